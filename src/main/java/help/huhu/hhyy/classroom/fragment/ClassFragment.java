/*
 * Builds the classroom screen: a baby info board, title bar and fig-leaf driven by scrolling
 * through BabyInfoHUD, plus first-screen sections for emphasis, listen and topic courses. Data
 * moves in two loops. A ClazzJSONParser posts coded messages to mHandler, which loads from or
 * writes to ClassCacheAction. The cache and ClassAction report back through responseAction with
 * their own codes, which update the sections. Completion codes chain the requests: finishing the
 * topic cache starts the main-data request, and receiving label colors starts the read-status
 * request. On resume the screen refreshes its title and the late-pregnancy reminder, and it
 * reloads data only when the pregnancy day has changed.
 */
package help.huhu.hhyy.classroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cicue.tools.UIswitch;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.fragment.BaseFragment;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.action.ClazzJSONParser;
import help.huhu.hhyy.classroom.logicalGroup.BabyInfoHUD;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.classroom.view.ClassScrollView;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.BabyInfoBoard;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.ClazzEmphasisFirstScreenShow;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.ClazzFigLeaf;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.ClazzListenFirstScreenShow;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.ClazzTopicFirstScreenShow;
import help.huhu.hhyy.my.activity.BabyDataActivity;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.util.HashMap;
import java.util.List;

/**
 * 教室界面
 *
 */
public class ClassFragment extends BaseFragment implements DrawViewHandler, ResponseActionHandler, View.OnClickListener {

    // 当前的界面状态
    private int mCurViewStatusCode = HuHu1_2017.HuHu1_22_2017.Pregnancy.getUseCode();
    private View mFragment;
    private Context mContext;
    private Handler mHandler;
    private ClassCacheAction mClazzCache;
    private ClassAction mRemote;
    private ClazzJSONParser mParser;
    /**
     * Alias of this that the anonymous Handler passes as the callback target to the cache; destroy
     * clears it.
     */
    private ClassFragment mThat;
    private AppTitleBar mTitleBar;
    private BabyInfoBoard mBabyInfoBoard;
    private ClazzEmphasisFirstScreenShow mClazzEmphasis;
    private ClazzListenFirstScreenShow mClazzListen;
    private ClazzTopicFirstScreenShow mClazzTopic;
    private ClazzFigLeaf mFigLeaf;
    private BabyInfoHUD mBabyInfoHUD;
    /**
     * Pregnancy day the loaded data belongs to; ReloadDataFromCache compares the current day
     * against it to decide whether to reload.
     */
    private int mCurPregnancyDay;

    private RelativeLayout reminderView;// 提醒去补充孕期信息

    @Override
    public PermissionGroup registerPermission() {
        // Declares no permission group for this screen.
        return null;
    }

    @Override
    public void requestPermission(int i, RequestPermission requestPermission) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragment = View.inflate(getActivity(), R.layout.fragment_main_class, null);
        reminderView = (RelativeLayout) mFragment.findViewById(R.id.reminder_tip_layout);
        reminderView.setOnClickListener(this);

        mBabyInfoBoard = (BabyInfoBoard) mFragment.findViewById(R.id.classroom_baby_info_board);
        mTitleBar = (AppTitleBar) mFragment.findViewById(R.id.classroom_tile_bar);
        mFigLeaf = (ClazzFigLeaf) mFragment.findViewById(R.id.class_baby_fig_leaf);
        // Recording the day here means a resume on the same day does not trigger
        // ReloadDataFromCache.
        mCurPregnancyDay = AppUser.instance().getPregnancy().getCurrentDay();
        mTitleBar.SetTitleBar("Normal", AppUser.instance().getPregnancy().getCurrentWeekDay(), null, null);

        mBabyInfoHUD = new BabyInfoHUD();
        mBabyInfoHUD.SetHUDView(mBabyInfoBoard, mTitleBar, mFigLeaf);

        ClassScrollView classScroll = (ClassScrollView) mFragment.findViewById(R.id.class_scroll);
        classScroll.SetAlphaAreaHeight(220, 48);
        // Registers the HUD under the key "HUD" so it receives the scroll changes of classScroll.
        classScroll.AddScrollListener("HUD", mBabyInfoHUD);

        mClazzEmphasis = (ClazzEmphasisFirstScreenShow) mFragment.findViewById(R.id.clazz_focus_first_screen_show);
        mClazzListen = (ClazzListenFirstScreenShow) mFragment.findViewById(R.id.clazz_listen_first_screen_show);
        mClazzTopic = (ClazzTopicFirstScreenShow) mFragment.findViewById(R.id.clazz_topic_first_screen_show);
        // mClazzCache is built in create, so create must already have run here or the sections
        // receive null.
        mClazzEmphasis.SetLocalCache(mClazzCache);
        mClazzListen.SetLocalCache(mClazzCache);

        mThat = this;
        // A Handler made with no Looper argument binds to the thread running createView, so the
        // cache loads and writes triggered by parser messages run on that thread and not on the
        // parser's.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 8010: // 从缓存中加载数据
                        LoadDataFromCache();
                        break;

                    case 8011:
                        // arg1 equal to 1 becomes the boolean flag for the emphasis cache update.
                        mClazzCache.UpdateClassroomFirstScreenEmphasisCacheNew(msg.obj, msg.arg1 == 1, mThat, true);//缓存第一屏重点胎教新数据
                        break;

                    case 8012://缓存第一屏听胎教数据
                        mClazzCache.UpdateClassroomFirstScreenListenCache(msg.obj, mThat, true);
                        break;

                    case 8013://缓存第一屏胎教话题数据
                        mClazzCache.UpdateClassroomFirstScreenTopicCache(msg.obj, mThat, true);
                        break;

                    case 8034: //缓存类型颜色
                        // 8035 matches the responseAction case that stores the label colors and
                        // then requests read status from the server.
                        mClazzCache.UpdateLabelColorCacheData(msg.obj, mThat, 8035);
                        break;

                    case 8015://缓存文章读取状态数据
                        mClazzCache.UpdateArticleReadStatusCacheData(msg.obj, mThat, 8036);
                        break;

                    case 8040:
                        // Passes 8040, the code whose responseAction case stores the read flags as
                        // list data.
                        mClazzCache.UpdateArticleReadStatusCacheData(msg.obj, mThat, 8040);//数据开始缓存本地
                        break;

                    default:
                        break;
                }
            }
        };
        // The parser reports only through mHandler. It also receives the server replies from
        // responseAction through OnMainDataRequestSucceed and OnIsReadListRequestSucceed.
        mParser = new ClazzJSONParser(mHandler);
        mParser.start();
        return mFragment;
    }

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        mContext = getActivity();
        // Both helpers get this as their ResponseActionHandler, so their results arrive in
        // responseAction.
        mClazzCache = new ClassCacheAction(mContext, this);
        mRemote = new ClassAction(mContext, this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void resume() {
        super.resume();
        mTitleBar.onResume();
        mBabyInfoHUD.onResume();
        mClazzEmphasis.onResume();
        mClazzListen.onResume();
        // The reminder to fill in pregnancy details is shown only from week 38 onward and hidden
        // otherwise.
        if (AppUser.instance().getPregnancy().getCurrentWeek() > 37) {
            reminderView.setVisibility(View.VISIBLE);
        } else {
            reminderView.setVisibility(View.GONE);
        }

        //判断切换状态，重置解析器
        if (APPApplication.PRE_PREGNANT_STATE != APPApplication.CUR_PREGNANT_STATE //判断前后状态是否相等
                && mCurViewStatusCode == AppUser.instance().getStage().getUseCode()) {//判断当前状态是否为Pregnancy
            APPApplication.PRE_PREGNANT_STATE = APPApplication.CUR_PREGNANT_STATE; //更新前后状态
            // A new parser bound to the same handler starts after a pregnancy-state change while
            // this screen is in the pregnancy stage. Syncing PRE to CUR first means this runs once
            // per change.
            mParser = new ClazzJSONParser(mHandler);
            mParser.start();
        }

        mTitleBar.SetTitle(AppUser.instance().getPregnancy().getCurrentWeekDay());
        // Data reloads only if the pregnancy day has moved on since the last load.
        ReloadDataFromCache(); // 从缓存中加载数据

    }

    @Override
    public void pause() {
        super.pause();
        mTitleBar.onPause();
        mClazzEmphasis.onPause();
        mClazzListen.onPause();
    }

    @Override
    public void destroy() {
        if (mHandler != null) {
            // Clearing queued messages keeps pending parser results from reaching the cache or the
            // views after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mParser != null) {
            mParser.ReleaseParser();
        }
        mThat = null;
    }


    @Override
    public void attach(Context context) {
        super.attach(context);
    }

    @Override
    public void drawView(int drawCode, Object drawData) {

    }

    @Override
    public void responseAction(int nActionCode, Object data) {
        switch (nActionCode) {
            case 601://主页信息请求成功
                // The raw server reply goes to the parser instead of being parsed on this thread.
                mParser.OnMainDataRequestSucceed(data);
                break;

            case 8003://重点胎教缓存数据加载完毕
                mClazzEmphasis.UpdateEmphasisListForCache((List) data);
                break;

            case 8004://听胎教缓存数据加载完毕
                mClazzListen.UpdateListenListForCache((List) data);
                break;

            case 8005://胎教话题缓存数据加载完毕，然后请求主页数据
                mClazzTopic.UpdateTopicListForCache((List) data);
                RequestDataFromServer();
                break;

            case 8006://类型颜色缓存数据加载完毕
                ClassroomModelData.setLabelColorListForCache((List) data);
                break;

            case 8007://胎儿周信息缓存数据加载完毕
                mBabyInfoBoard.UpdateFetusWeekInfo((List) data);
                break;

            case 8008://胎儿日信息缓存数据加载完毕
                mBabyInfoBoard.UpdateFetusDayInfo((List) data);
                // Index 0 and index 1 of the week-day array fill the board header next to the
                // total day count.
                int[] weekDayArray = AppUser.instance().getPregnancy().getCurrentWeekDayArray();//更新胎儿日信息后，刷新顶部怀孕天数
                mBabyInfoBoard.UpdatePregnancy(weekDayArray[0], weekDayArray[1], AppUser.instance().getPregnancy().getCurrentDay());
                break;

            case 8009://更新重点胎教列表
                mClazzEmphasis.UpdateEmphasisList((List) data);
                break;

            case 8016://更新听胎教列表
                mClazzListen.UpdateListenList((List) data);
                break;

            case 8017://更新胎教话题列表
                mClazzTopic.UpdateTopicList((List) data);
                break;

            case 8035: //读取类型颜色
                ClassroomModelData.setLabelColorListForList((List) data);
                RequestIsReadDataFromServer();
                break;

            case 8038: //文章读取状态的最后更新时间

                List<HashMap<String, String>> listRead = (List) data;

                // A null or empty reply leaves the stored last-update time as it was.
                if (listRead == null || listRead.size() == 0) {
                    break;
                }
                // Only the first row's updated_at value is kept.
                String strUpdate = listRead.get(0).get("updated_at");//文章阅读状态的更新时间
                ClassroomModelData.setIsReadLastUpdateTime(strUpdate);

                break;

            case 8039:
                //文章读取的状态保存到对象内存中
                ClassroomModelData.setIsReadDataForCache((List) data);
                break;

            case 8040:
                //文章读取的状态保存到对象内存中
                ClassroomModelData.setIsReadDataForList((List) data);
                break;

            case 8041:
                //文章阅读状态列表请求成功，交给解析线程处理
                mParser.OnIsReadListRequestSucceed(data);
                break;

            default:
                break;
        }
    }

    /**
     * 从缓存中加载初始数据
     */
    private void LoadDataFromCache() {

        // Read-status data, fetus info and label colors load before the first-screen lists. Topic
        // loads last; its 8005 completion is what starts the main-data request.
        mClazzCache.LoadArticleReadStatusLastUpdateTime(this);       // 加载文章阅读数据的时间
        mClazzCache.LoadArticleReadStatus(this);         // 加载文章阅读的状态

        mClazzCache.LoadFetusWeekInfoFromCache(this);    // 加载胎儿周信息
        mClazzCache.LoadFetusDayInfoFromCache(this);     // 加载胎儿日信息
        mClazzCache.LoadClazzLabelColorFromCache(-1, this);//读取类型颜色
        mClazzCache.LoadFirstScreenClazzEmphasisFromCacheNew(AppUser.instance().getPregnancy().getCurrentWeek(), this);  // 加载重点胎教
        // The listen list is keyed by the current day, while emphasis above is keyed by the
        // current week.
        mClazzCache.LoadFirstScreenClazzListenFromCacheNew(AppUser.instance().getPregnancy().getCurrentDay(), 6, this);   // 加载听胎教
        mClazzCache.LoadFirstScreenClazzTopicFromCacheNew(6, this);                                                   // 加载胎教话题
    }

    /**
     * 从缓存中加载数据
     */
    private void ReloadDataFromCache() {
        int nCurDay = AppUser.instance().getPregnancy().getCurrentDay();
        // On a new day, playback pauses and both first-screen playlists are removed before the
        // lists reload, so the player no longer holds the old day's first-screen playlists.
        if (nCurDay != mCurPregnancyDay) {
            mCurPregnancyDay = nCurDay;
            AudioPlayer gAudio = APPApplication.getAudioPlayer();
            if (gAudio != null) {
                if (gAudio.isPlaying()) {
                    gAudio.pause();
                }
                gAudio.removePlayList(APPApplication.sEmphasisFirstScreenTag);
                gAudio.removePlayList(APPApplication.sListenFirstScreenTag);
            }
            LoadDataFromCache();
        }
    }

    /**
     * 请求主页数据
     */
    private void RequestDataFromServer() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The request carries the current pregnancy day under the key "day".
        map.put("day", String.valueOf(AppUser.instance().getPregnancy().getCurrentDay()));
        mRemote.mainDataRequest(mContext, map, this);
    }

    private void RequestIsReadDataFromServer() {
        // Sends the last read-status update time that case 8038 stored in ClassroomModelData.
        mRemote.isReadListRequest(mContext, ClassroomModelData.getIsReadLastUpdateTime(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reminder_tip_layout:
                Bundle bundle = new Bundle();
                // The "from" extra is set to "clazz" for BabyDataActivity.
                bundle.putString("from", "clazz");
                UIswitch.bundle(mContext, BabyDataActivity.class, bundle);
                break;
        }

    }
}
