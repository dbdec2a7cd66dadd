/*
 * A grid of classroom items inside a pull-to-refresh layout that is inflated from a layout
 * resource. Filling the grid is delegated to a bound ClassroomListDataAdapter, which also receives
 * the lifecycle calls. When scrolling stops at the last item, message 8028 is sent to a bound
 * Handler so that the owner can load more and hand the results to AppendModelList. Pulling down
 * only runs the spinner for three seconds.
 */
package help.huhu.hhyy.classroom.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListDataAdapter;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.List;

//网格形式的课堂内容列表
public class ClassroomContentGridList extends RelativeLayout {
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
    private GridView         mDataGridView;
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新

    public ClassroomContentGridList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is inflated into this view, so the two lookups that follow depend on those
        // ids being in that layout.
        LayoutInflater.from(mContext).inflate(R.layout.classroom_content_grid_list, this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_grid_list);
        mDataGridView = (GridView) findViewById(R.id.grid_view_data_list);

        // Must run after both views are found, since it installs listeners on them.
        InitSwipeRefresh();
    }
    //初始化下拉刷新
    private void InitSwipeRefresh(){
        // For the grid, the default status has no visible effect; the call only sets the starting
        // state.
        UpdateLoadStatus(sLoadDefault);

        //滚动监听
        mDataGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // True each time scrolling comes to rest with the last item visible; for
                        // example, with 20 items and position 19 on screen, the notification fires
                        // again on every stop at the bottom.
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
    //绑定自定义Adapter
    public void BindListDataAdapter(ClassroomListDataAdapter listDataAdapter){
        mListDataAdapter = listDataAdapter;
        if(null != mListDataAdapter){
            // The adapter is given the grid to attach to; passing null clears the binding without
            // any call.
            mListDataAdapter.InitListDataAdapter(mContext , mDataGridView);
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
    //更新加载状态，只有全部加载完成时给出提示
    public void UpdateLoadStatus(int listLoadStatus) {
        // Only status 2 (all loaded) has an effect here, a toast; every other value, including
        // unknown ones, is ignored.
        if (listLoadStatus == sLoadCompleted) {//可继续加载
        } else if (listLoadStatus == sLoading) {//加载中
        } else if (listLoadStatus == sLoadEmpty) {//加载完成
            ToastUtils.showToast(mContext , "加载完成");
        } else if (listLoadStatus == sLoadError) {//加载失败
        } else if (listLoadStatus == sLoadDefault) {//默认
        }
    }
    //-------------------------------------------
    //刷新通知
    private void RefreshNotify(){
        if(null != mNotifyHandler){
            // Message.obtain takes a message from the shared pool instead of allocating a new one
            // each time.
            Message refreshMsg = Message.obtain();
            // 8028 is the code the bound handler must check for in order to start loading the next
            // page.
            refreshMsg.what = 8028;//--通知刷新--
            mNotifyHandler.sendMessage(refreshMsg);
        }
    }
}
