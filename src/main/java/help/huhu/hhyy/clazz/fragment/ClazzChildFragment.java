/*
 * Builds the classroom screen, which has a title bar, an auto-cycling carousel, a fading scroll
 * view and three first-screen sections. It fills them first from local cache and then from the
 * server. The action objects are built in create and the views in onCreateView, and both must
 * exist before the first callback or handler message arrives. Cache and remote actions report back
 * through responseAction with numeric codes that update the widgets. Server responses go to a
 * ClazzChildJSONParser, whose results come back as Handler messages that are written into the
 * cache, so each refresh runs the cycle server, parser, cache, widget.
 */
package help.huhu.hhyy.clazz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.fragment.BaseFragment;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.check.action.CheckCacheAction;
import help.huhu.hhyy.check.widget.CarouselViewPager;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.classroom.view.ClassScrollView;
import help.huhu.hhyy.clazz.action.ClassCacheAction;
import help.huhu.hhyy.clazz.action.ClazzChildJSONParser;
import help.huhu.hhyy.clazz.childwidget.ClassFigLeafLayout;
import help.huhu.hhyy.clazz.logicalGroup.CarouselHUD;
import help.huhu.hhyy.clazz.widget.ExpertFirstScreen.ClazzExpertFirstScreenShow;
import help.huhu.hhyy.clazz.widget.ExpertFirstScreen.ClazzMomListenFirstScreenShow;
import help.huhu.hhyy.clazz.widget.ExpertFirstScreen.ClazzParentingTopicFirstScreenShow;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Serves as its own ResponseActionHandler, so every cache and remote action created here reports
 * to responseAction unless another handler is passed explicitly.
 */
public class ClazzChildFragment extends BaseFragment implements DrawViewHandler, ResponseActionHandler {

    /**
     * Set to the hosting activity in create; used by the actions, the toast and the footer
     * inflation.
     */
    private Context mContext;
    /**
     * Bound to the thread running onCreateView and given to the parser; its queue is emptied in
     * destroy.
     */
    private Handler mHandler;

    private View mFragment;

    private AppTitleBar mTitleBar;
    private ClassScrollView mClassScroll;
    private SwipeRefreshLayout mRefreshLayout;      // 刷新布局
    /**
     * Inflated in InitSwipeRefresh; UpdateLoadStatus switches its children between states.
     */
    private View mListViewFooter;
    private CarouselViewPager mCarouselViewPager;   // 轮播图
    private ClassFigLeafLayout mFigLeafLayout;      // 无花果 ViewGroup

    /**
     * 专家新闻首屏数据显示
     */
    private ClazzExpertFirstScreenShow mClazzExpert;
    /**
     * 妈妈聆听首屏数据显示
     */
    private ClazzMomListenFirstScreenShow mClazzMomListen;
    /**
     * 育儿话题首屏数据显示
     */
    private ClazzParentingTopicFirstScreenShow mClazzParenting;

    private CarouselHUD mCarouselHUD;        // 功能

    // 加载更多View部分
    public  static int sLoadCompleted =  0;       // 正常加载完毕
    public  static int sLoading   = 1;       // 正在加载
    public  static int sLoadEmpty = 2;       // 加载为空
    public  static int sLoadError = 3;       // 加载失败
    public  static int sLoadDefault = -1;       // 默认
    private ProgressBar mLoadProgress;
    private TextView mLoadMoreText;
    private RelativeLayout mLoadingLayout;


    private int mCurViewStatusCode = HuHu1_2017.HuHu1_22_2017.Parenting.getUseCode();

    /**
     * Worker started in onCreateView and released in destroy; it receives server data and posts
     * parsed results to mHandler.
     */
    private ClazzChildJSONParser mParser;

    private ClassAction mRemote;
    private CheckCacheAction mCheckCache;
    private ClassCacheAction mClazzCache;

    /**
     * Lets the anonymous Handler pass this fragment as the callback, because inside that class
     * `this` is the Handler.
     */
    private ClazzChildFragment mThat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not resolved against
        // the container.
        mFragment = View.inflate(getActivity(), R.layout.fragment_clazz_child, null);

        mCarouselViewPager = (CarouselViewPager) mFragment.findViewById(R.id.class_child_carouse_view_pager);
        mTitleBar = (AppTitleBar) mFragment.findViewById(R.id.classroom_child_tile_bar);
        mClassScroll = (ClassScrollView) mFragment.findViewById(R.id.class_child_scroll);
        mRefreshLayout = (SwipeRefreshLayout) mFragment.findViewById(R.id.fragment_swipe_refresh_data_list);
        mFigLeafLayout = (ClassFigLeafLayout) mFragment.findViewById(R.id.class_child_fig_leaf_layout);
        mFigLeafLayout.SetMaskAreaView(mCarouselViewPager);

        // 设置默认的标题
        mTitleBar.SetTitleBar("Normal", "课堂", null, null);

        // 顶部功能栏的轮播图
        mCarouselHUD = new CarouselHUD();
        // The HUD receives both the carousel and the title bar and is registered below as a scroll
        // listener, so scrolling drives both.
        mCarouselHUD.SetHUDView(mCarouselViewPager, mTitleBar);

        // 设置Scroll组件
        mClassScroll.SetAlphaAreaHeight(160, 48);
        mClassScroll.AddScrollListener("CarouselHUD", mCarouselHUD);
        mClassScroll.AddViewGroup(mFigLeafLayout);

        // 首屏数据显示控件初始化
        mClazzExpert = (ClazzExpertFirstScreenShow) mFragment.findViewById(R.id.clazz_expert_first_screen_show);
        mClazzMomListen = (ClazzMomListenFirstScreenShow) mFragment.findViewById(R.id.clazz_mom_first_screen_show);
        mClazzParenting = (ClazzParentingTopicFirstScreenShow) mFragment.findViewById(R.id.clazz_parenting_topic_first_screen_show);

        mThat = this;

        // A Handler built without a Looper uses the current thread's looper, so these cases run on
        // the UI thread even when the parser posts from its own thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what)
                {
                    // Starts the full cache load; its results arrive in responseAction.
                    case 8010:
                        LoadDataFromCache();
                        break;
                    case 8053:
                        // Stores the server date string globally for other screens to read.
                        APPApplication.sServerDate = (String) msg.obj;
                        break;
                    case 8052:         // 主轮播图
                        // Each parsed payload is written to cache with the fragment as callback,
                        // so the cache action's follow-up codes reach responseAction.
                        mClazzCache.UpdateCarousePicListCache(msg.obj,mThat);
                        break;
                    case 8050:
                        // The 4 matches the count used when this section is loaded from cache.
                        mClazzCache.UpdateClassroomFirstScreenMotherListenCache(msg.obj, 4, mThat, true);
                        break;
                    case 8051:              // 育儿话题
                        mClazzCache.UpdateClassroomFirstRaiseCache(msg.obj, mThat, true);
                        break;
                    case 8040:
                        // Passes 8040 as the reply code, and responseAction's 8040 case stores the
                        // list in ClassroomModelData.
                        mClazzCache.UpdateArticleReadStatusCacheData(msg.obj, mThat, 8040);
                        break;
                    case 8049:          // 名家说
                        mClazzCache.UpdateSpecialistSpeakFirstScreenCache(msg.obj, mThat, true);
                        break;
                }
            }
        };

        // 设置轮播图切换周期
        mCarouselViewPager.SetCarouselCycle(APPApplication.sCheckCarouselSwitchDelay, APPApplication.sCheckCarouselSwitchDelay, TimeUnit.SECONDS);

        // The parser must get the Handler before it starts, because its results are delivered only
        // as messages on it.
        mParser = new ClazzChildJSONParser(mHandler);
        mParser.start();

        // 初始化下拉刷新以及上拉刷新
        InitSwipeRefresh();

        return mFragment;
    }

    /**
     * 下拉刷新、加载更多初始化
     */
    private void InitSwipeRefresh(){
        // Relies on mContext being set by create; inflated with no parent.
        mListViewFooter = LayoutInflater.from(mContext).inflate(R.layout.listview_footer, null);

        mLoadingLayout = (RelativeLayout) mListViewFooter.findViewById(R.id.id_rl_loading);
        mLoadProgress = (ProgressBar) mListViewFooter.findViewById(R.id.id_pull_to_refresh_load_progress);
        mLoadMoreText = (TextView) mListViewFooter.findViewById(R.id.id_pull_to_refresh_loadmore_text);

        // 更新加载数据状态
        UpdateLoadStatus(sLoadDefault);

        mRefreshLayout.setColorSchemeResources(R.color.app_main_color);

        // 刷新圆圈样式设置
        mRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        // 下拉刷新事件
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // 显示刷新过程
                mRefreshLayout.setRefreshing(true);

                // The spinner shown here is turned off only by responseAction codes 3, 601 and
                // 602.
                RequestDataFromServe();
            }
        });

    }

    /**
     * 加载数据状态
     */
    public void UpdateLoadStatus(int nLoadStatus){
        // Chooses the branch by comparing against the static status values; a value matching none
        // of them leaves the views unchanged.
        if ( nLoadStatus == sLoadCompleted )
        {
            // The loaded state shows the "drag to load" text as clickable and hides the progress
            // bar.
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("拖动加载");
            mLoadMoreText.setClickable(true);
            mLoadProgress.setVisibility(View.GONE);
        }else if ( nLoadStatus == sLoading )
        {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadMoreText.setText("加载中...");
            mLoadMoreText.setClickable(false);
            mLoadProgress.setVisibility(View.VISIBLE);
        }else if ( nLoadStatus == sLoadEmpty )
        {
            mLoadingLayout.setVisibility(View.VISIBLE);

            mLoadMoreText.setText("加载完成");
            mLoadMoreText.setClickable(false);
            mLoadProgress.setVisibility(View.GONE);
        }else if ( nLoadStatus == sLoadError )
        {
            mLoadingLayout.setVisibility(View.VISIBLE);

            mLoadMoreText.setText("加载失败");
            mLoadMoreText.setClickable(false);
            mLoadProgress.setVisibility(View.GONE);
        }else if ( nLoadStatus == -1 )
        {
            // The footer becomes INVISIBLE, keeping its space. The other branches make only
            // mLoadingLayout visible, not the footer itself.
            mListViewFooter.setVisibility(View.INVISIBLE);

            mLoadProgress.setVisibility(View.GONE);
            mLoadMoreText.setClickable(false);
        }
    }


    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);

        mContext = getActivity();

        // All three actions take this fragment as their default callback.
        mRemote = new ClassAction(mContext,this);
        mClazzCache = new ClassCacheAction(mContext,this);
        mCheckCache = new CheckCacheAction(mContext,this);
    }

    @Override
    public void resume() {
        super.resume();

        // Cache results on resume go to mReloadHandler, which only refreshes the three sections
        // and never starts a server request.
        ReloadDataFromCache();

        mTitleBar.onResume();

        mCarouselHUD.onResume();

        // 妈妈聆听
        mClazzMomListen.onResume();
    }

    @Override
    public void pause() {
        super.pause();

        mTitleBar.onPause();

        mClazzMomListen.onPause();
    }

    @Override
    public void destroy() {
        super.destroy();

        // Drops every pending message, so no case runs against torn-down views after destroy.
        if(mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if ( mParser != null )
        {
            mParser.ReleaseParser();
        }
    }


    /**
     * 请求授权
     *
     * @param requestCode
     * @param requestPermission
     */
    @Override
    public void requestPermission(int requestCode, RequestPermission requestPermission) {

    }


    @Override
    public PermissionGroup registerPermission() {
        // Null means the fragment registers no permission group.
        return null;
    }


    @Override
    public void drawView(int code, Object data) {

    }

    /**
     * Loads the read-status update time and read list first, then the carousel and the three
     * sections with counts 3, 4 and 6. The 8058 reply for parenting topics then triggers
     * RequestDataFromServe, so one 8010 message leads to a server refresh.
     */
    private void LoadDataFromCache(){
        mClazzCache.LoadArticleReadStatusLastUpdateTime(this);
        mClazzCache.LoadArticleReadStatus(this);
        // 加载轮播图缓存数据
        mClazzCache.LoadCarousePicListFromCache(this);

        mClazzCache.LoadFirstScreenClazzExpertFromCache(3, this);
        mClazzCache.LoadFirstScreenClazzMotherListenFromCache(4, this);
        mClazzCache.LoadFirstScreenClazzRaiseFromCache(6, this);
    }

    /**
     * 刷新缓存数据：专家、妈妈聆听、育儿话题
     */
    private void ReloadDataFromCache(){
        mClazzCache.LoadFirstScreenClazzExpertFromCache(3, mReloadHandler);
        mClazzCache.LoadFirstScreenClazzMotherListenFromCache(4, mReloadHandler);
        mClazzCache.LoadFirstScreenClazzRaiseFromCache(6, mReloadHandler);
    }

    private void RequestDataFromServe(){
        // The request is sent with an empty parameter map.
        HashMap<String,String> data = new HashMap<>();
        mRemote.babyMainClazzDataRequest(mContext, data, this);

    }


    /**
     * 刷新View控件的缓存回调
     */
    private ResponseActionHandler mReloadHandler = new ResponseActionHandler() {
        @Override
        public void responseAction(int nActionCode, Object data) {
            switch(nActionCode){
                case 8057:
                    mClazzMomListen.UpdateListenListForCache((List) data);
                    break;
                case 8058:
                    mClazzParenting.UpdateRaiseChildrenListForCache((List) data);
                    break;
                case 8046:
                    mClazzExpert.UpdateExpertListForCache((List) data);
                    break;
            }
        }
    };

    @Override
    public void responseAction(int nActionCode, Object data) {
        switch(nActionCode){
            // Network failure shows a toast and stops the refresh spinner.
            case 3:                                  // 网络连接失败
                Toast.makeText(mContext, "连接失败，请检查你的网络后再试", Toast.LENGTH_SHORT).show();
                mRefreshLayout.setRefreshing(false);
                break;
            case 601:
                // The raw response goes to the parser thread. Its parsed pieces return as Handler
                // messages 8049 to 8053 and are written to cache.
                mParser.OnMainDataRequestSucceed(data);
                mRefreshLayout.setRefreshing(false);
                break;
            case 602:
                mRefreshLayout.setRefreshing(false);
                break;
            case 8000:
            // Codes 8000 and 8001 both replace the carousel's image list.
            case 8001:              // 主轮播图
                List imgList = (List) data;

                mCarouselViewPager.UpdateCarouseDataList(imgList);
                break;
            case 8046:
                mClazzExpert.UpdateExpertListForCache((List) data);
                break;
            case 8057:
                mClazzMomListen.UpdateListenListForCache((List) data);
                break;
            case 8067:
                mClazzMomListen.UpdateMomList((List) data);
                break;
            case 8068:
                mClazzExpert.UpdateExpertList((List) data, true);
                break;
            case 8058:           // 育儿话题
                mClazzParenting.UpdateRaiseChildrenListForCache((List) data);
                // Parenting topics come last in LoadDataFromCache, so this request starts after
                // all cached sections have been shown.
                RequestDataFromServe();
                break;
            case 8041:       // 检测文章是否已读
                // The read-status response is handed to the parser like the main data.
                mParser.OnIsReadListRequestSucceed(data);
                break;
            case 8040:
                ClassroomModelData.setIsReadDataForList((List) data);
                break;
            // Only the first row's "updated_at" is kept, for example [{updated_at: T}] stores T. A
            // null or empty list leaves the stored time unchanged.
            case 8038:      // 只更新最后一次更新时间
                List<HashMap<String, String>> list  = (List) data;
                if ( list != null && list.size() != 0 )
                {
                    String strUpdate = list.get(0).get("updated_at");
                    ClassroomModelData.setIsReadLastUpdateTime(strUpdate);
                }
                break;
            case 8039:     // 更新完本地缓存数据接口
                ClassroomModelData.setIsReadDataForCache((List) data);
                break;
            case 8052:             // 更新轮播图在填充的时候，回调
                // The data must be a JSONArray here, unlike the List payloads of the other cases.
                mCheckCache.UpdateCarouselImgListCache((JSONArray)data, this);
                break;

            case 8066:                 // 缓存中的育儿话题数据
                // 点击的文章是否已读
                RequestIsReadDataFromServer();

                mClazzParenting.UpdateRasieChildrenList((List) data);
                break;
        }
    }


    /**
     * Sends the last-update time stored by case 8038. Replies come back as code 8041.
     */
    private void RequestIsReadDataFromServer(){
        // 缓存数据已更新，开始网络请求文章阅读状态
        mRemote.isReadListRequest(mContext, ClassroomModelData.getIsReadLastUpdateTime(), this);
    }
}
