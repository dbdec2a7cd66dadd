/*
 * A list of classroom items inside a pull-to-refresh layout, with a footer row that shows the load
 * status. Filling the list is delegated to a bound ClassroomListDataAdapter, which also receives
 * the lifecycle calls. When scrolling stops on the last row, message 8028 is sent to a bound
 * Handler so that the owner can fetch more, pass it to AppendModelList and report progress through
 * UpdateLoadStatus. Pulling down only runs the spinner for three seconds.
 */
package help.huhu.hhyy.classroom.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListDataAdapter;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.List;

//列表形式的课堂内容列表，底部显示加载状态
public class ClassroomContentList extends RelativeLayout {
    //===============显示内容的状态：可继续加载|正在加载|加载完成|加载失败|默认===================
    public static int sLoadCompleted = 0;
    /**
     * Status values passed to UpdateLoadStatus: 0 means more can be loaded, 1 loading, 2 all
     * loaded, 3 failed and -1 the initial state.
     */
    public static int sLoading = 1;
    public static int sLoadEmpty = 2;
    public static int sLoadError = 3;
    public static int sLoadDefault = -1;

    //-------------数据通知----------------
    private Handler mNotifyHandler = null;
    /**
     * Created in InitSwipeRefresh with the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds this view.
     */
    private Handler mSwipeRefreshHandler = null;
    //-------------数据适配----------------
    private ClassroomListDataAdapter mListDataAdapter = null;
    //----------------------------------------------
    private Context mContext;
    private ListView         mDataListView;
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新

    //----------listview的footview的显示效果（在listview加载中、加载完成、加载失败）----------
    private View mListViewFooter;
    /**
     * The footer's inner row; the four active states make it visible, and the default state leaves
     * it as it was.
     */
    private RelativeLayout mLoadingLayout;
    private ProgressBar mLoadProgress;//加载进度
    private TextView mLoadMoreText;//加载状态文字

    public ClassroomContentList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is inflated into this view, so the lookups that follow depend on those ids
        // being in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.classroom_content_list, this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_data_list);
        mDataListView = (ListView) findViewById(R.id.list_view_data_list);

        // Must run after both views are found, since it builds the footer and installs listeners
        // on them.
        InitSwipeRefresh();
    }
    //初始化下拉刷新
    private void InitSwipeRefresh(){
        // Inflated with no parent, so it exists only as the list's footer row once it has been
        // added below.
        mListViewFooter = LayoutInflater.from(mContext).inflate(R.layout.listview_footer, null);
        mLoadingLayout = (RelativeLayout)mListViewFooter.findViewById(R.id.id_rl_loading);
        mLoadProgress = (ProgressBar)mListViewFooter.findViewById(R.id.id_pull_to_refresh_load_progress);
        mLoadMoreText = (TextView)mListViewFooter.findViewById(R.id.id_pull_to_refresh_loadmore_text);
        // The footer's child views must already be found here, because UpdateLoadStatus changes
        // them; the default state hides the footer before it is shown in the list.
        UpdateLoadStatus(sLoadDefault);
        // The footer counts as a row, so the bottom check below compares against the footer's
        // position rather than the last data item.
        mDataListView.addFooterView(mListViewFooter);

        //滚动监听
        mDataListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // With 10 data rows plus the footer, getCount is 11, so 8028 is sent
                        // whenever scrolling stops with position 10, the footer, on screen; this
                        // repeats on every such stop.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            //滚到了底部
                            RefreshNotify();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        //下拉刷新
        mSwipeRefreshHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Ends the spinner; this is the only thing the delayed message triggers.
                mRefreshLayout.setRefreshing(false);
            }
        };

        //刷新进度条的颜色与大小
        mRefreshLayout.setColorSchemeResources(R.color.app_main_color);
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mSwipeRefreshHandler != null) {
                    // A pull-down does not ask the owner for new data; it only schedules the
                    // spinner to stop after 3000 ms.
                    mSwipeRefreshHandler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        });
    }
    //-------------------------------------------
    //绑定列表的Adapter
    public void BindListDataAdapter(ClassroomListDataAdapter listDataAdapter){
        mListDataAdapter = listDataAdapter;
        if(null != mListDataAdapter){
            // The adapter is given the ListView to attach to; passing null clears the binding
            // without any call.
            mListDataAdapter.InitListDataAdapter(mContext , mDataListView);
        }
    }
    //绑定刷新事件的Handler
    public void BindRefreshNotifyHandler(Handler notifyHandler){
        // This handler receives the 8028 load-more message; if none is bound, reaching the bottom
        // does nothing.
        mNotifyHandler = notifyHandler;
    }
    //界面显示
    public void onResume() {
        if(null!=mListDataAdapter){
            // Only forwarded when an adapter is bound; otherwise the lifecycle call is ignored.
            mListDataAdapter.onResume();
        }
    }
    //界面离开
    public void onPause() {
        if(null!=mListDataAdapter){
            mListDataAdapter.onPause();
        }
    }
    //向列表中插入Model的List
    public void AppendModelList(List<?> modelList, BatchTrackList trackList){
        // A null or empty list shows a failure toast. A non-empty list with no adapter bound is
        // dropped without a toast, and a toast also follows when the adapter returns false.
        if(null != modelList && modelList.size() != 0){
            if(null != mListDataAdapter && !mListDataAdapter.AppendModelList(modelList , trackList)){
                ToastUtils.showToast(mContext , "加载数据失败");
            }
        }else{
            ToastUtils.showToast(mContext , "加载数据失败");
        }
    }
    //更新状态，动态控制列表底部加载栏的显示
    public void UpdateLoadStatus(int listLoadStatus) {
        // The states other than default set the footer and its inner layout visible. Only the
        // loading state shows the progress bar, and only the can-load-more state makes the text
        // clickable.
        if (listLoadStatus != sLoadDefault) {
            mListViewFooter.setVisibility(View.VISIBLE);
        }
        if (listLoadStatus == sLoadCompleted) {//可继续加载
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("拖动加载");
            // The text is made clickable only in this state, although no click listener is
            // attached to it here.
            mLoadMoreText.setClickable(true);
            mLoadProgress.setVisibility(View.GONE);
        } else if (listLoadStatus == sLoading) {//加载中
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("加载中...");
            mLoadMoreText.setClickable(false);
            // The progress bar appears only while loading; each other branch hides it again, so
            // switching states never leaves it spinning.
            mLoadProgress.setVisibility(View.VISIBLE);
        } else if (listLoadStatus == sLoadEmpty) {//加载完成
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("加载完成");
            mLoadMoreText.setClickable(false);
            mLoadProgress.setVisibility(View.GONE);
        } else if (listLoadStatus == sLoadError) {//加载失败
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("加载失败");
            mLoadMoreText.setClickable(false);
            mLoadProgress.setVisibility(View.GONE);
        } else if (listLoadStatus == sLoadDefault) {//默认
            // INVISIBLE rather than GONE keeps the footer's space in the list, so the bottom check
            // still finds the footer row at position getCount() - 1.
            mListViewFooter.setVisibility(View.INVISIBLE);
            mLoadProgress.setVisibility(View.GONE);
            mLoadMoreText.setClickable(false);
        }
    }
    //-------------------------------------------
    //刷新通知
    private void RefreshNotify(){
        if(null != mNotifyHandler){
            Message refreshMsg = Message.obtain();
            // 8028 is the code the bound handler must check for in order to start loading the next
            // page.
            refreshMsg.what = 8028;//--通知刷新--
            // sendMessage queues the message on the handler's own looper, so loading starts after
            // this scroll callback returns.
            mNotifyHandler.sendMessage(refreshMsg);
        }
    }
}
