/*
 * Shows a grid of topic cards loaded from the backend for the user's current pregnancy week, and
 * saves each returned topic to a local cache. It also offers a playback toggle tied to a shared
 * audio player. create builds the views, registers a player listener and sends the first request;
 * ClassAction later reports back through responseAction with one of three result codes. On success
 * the parsed topics go into mList, the list the grid adapter was built on, and the loadType flag
 * decides whether that list is cleared or appended to first. Pull-to-refresh sends the request
 * again, and a delayed Handler message hides the spinner; destroy unregisters the player listener.
 */
package help.huhu.hhyy.classroom.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.adapter.TopicGridAdapter;
import help.huhu.hhyy.classroom.model.TopicModel;
import help.huhu.hhyy.classroom.widget.ObtainCurAudioIndex;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicActivity extends BaseActivity implements OnNavigationListener, ResponseActionHandler {

    private Context context;
    /**
     * Set to the newest activity in create so other code can reach the screen that is showing now.
     */
    public static TopicActivity instance = null;

    private TopicGridAdapter adapter;
    private GridView gridView;
    private ImageView backTopBtn;  //返回按钮
    private LocalCache cache; //本地缓存
    private AnimationDrawable anim; //动画的操作类
    private ProgressDialog waitDialog;  //加载中提示
    /**
     * Replaced by every successful parse, while mList holds what the grid shows; responseAction
     * clears and fills mList in place before notifyDataSetChanged.
     */
    private List<TopicModel> topicList; //本次请求返回的数据
    private List<TopicModel> mList; //用于适配器

    private ImageView frequenceAnim; //频率动画
    private LinearLayout noNetConnectlayout; //无网络链接时候提示
    private TopicModel mTopic;
    //刷新
    private SwipeRefreshLayout refreshLayout;

    private ClassAction action;

    //音频播放器
    private AudioPlayer audioPlayer = ServiceApplication.getAudioPlayer();
    private IXmPlayerStatusListener mPlayerStatusListener;
    private ObtainCurAudioIndex obtainCurAudioIndex = new ObtainCurAudioIndex();

    // 返回数据状态
    public static final int RESPONSE_REQUEST_SUCCESS = 1;
    public static final int RESPONSE_REQUEST_FAILURE = 2;
    public static final int RESPONSE_REQUEST_NO_NET = 3;

    //是否追加加载（false时先清空列表）
    boolean loadType = false;
    // GridView是否滑到底部
    boolean isLastItem = false;
    // 是否数据加载中
    boolean isLoading = false;
    // 是否全部数据加载完成
    boolean isComp = false;
    //数据分页的值
    private int dataPageCount = 0;
    //下拉刷新的文字
    private String pull_Load_More = "拖动加载";
    private String loading_Load_More = "加载中...";
    private String comp_Load_More = "加载完成";
    /**
     * Shown as a toast after a page that holds at least one topic; setTopicDataRequest and the
     * scroll listener set it to the drag-to-load text.
     */
    private String nowNormalText = "";

    @Override
    protected void create(Bundle savedInstanceState) {
        // The order matters: initViews needs the inflated layout, and setTopicDataRequest needs
        // both action and the waitDialog made in initViews.
        setContentView(R.layout.activity_topic);
        context = this;
        instance = this;
        action = new ClassAction(context, this);

        //初始化布局
        initViews();
        //设置监听
        setAudioPlayer();
        // 数据请求
        setTopicDataRequest();
    }

    /**
     * 更新播放状态
     */
    @Override
    protected void onResume() {
        // Brings the frequency animation in line with the app-wide playerState, which may have
        // changed while this screen was hidden.
        if (APPApplication.playerState) {
            anim.start();
        } else {
            anim.stop();
        }
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //弹出对话框（菊花转）
        waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        waitDialog.setIndeterminate(false);//设置进度条是否为不明确
        waitDialog.setCancelable(false);//设置进度条是否可以按退回键取消
        waitDialog.setCanceledOnTouchOutside(false);
        //初始化数据库操作
        cache = new LocalCache(context);
        //初始化list数据
        topicList = new ArrayList<>();
        mList = new ArrayList<>();
        //返回按钮控件
        backTopBtn = (ImageView) findViewById(R.id.iv_title_back_topic);
        //播放动画控件
        frequenceAnim = (ImageView) findViewById(R.id.audio_pragram_topic);
        // The view's background must be an AnimationDrawable, or this cast throws.
        anim = (AnimationDrawable) frequenceAnim.getBackground();
        //无网络连接提示
        noNetConnectlayout = (LinearLayout) findViewById(R.id.web_error_topic);
        noNetConnectlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network panel sends the same request again.
                setTopicDataRequest();
            }
        });
        //设置适配器
        adapter = new TopicGridAdapter(this, mList);
        gridView = (GridView) findViewById(R.id.gridview_pregnant);
        gridView.setAdapter(adapter);
        //点击切换播放/暂停
        frequenceAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the shared flags from APPApplication; this click only starts or stops the
                // animation and the player, and does not change those flags here.
                if (APPApplication.playerListIsEmpty) {
                    ToastUtils.showToast(context, "没有可播放的音频");
                } else {
                    if (APPApplication.playerState) {
                        anim.stop();
                        audioPlayer.pause();
                    } else {
                        anim.start();
                        audioPlayer.play();
                    }
                }
            }
        });
        backTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置GridView滑动监听
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(AbsListView absListView, int i) {
                                             // Append mode is switched on only when the bottom was
                                             // reached, scrolling has come to rest and no load is
                                             // running. isLastItem is reset so one trip to the
                                             // bottom arms it once.
                                             if (isLastItem && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                                                 isLastItem = false;
                                                 loadType = true;
                                                 nowNormalText = pull_Load_More;
                                             }
                                         }

                                         @Override
                                         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                             // For example, with 9 items, first visible 6 and 3
                                             // visible, 6 + 3 = 9, so the bottom counts as
                                             // reached; an empty grid (total 0) never does.
                                             if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                                                 isLastItem = true;
                                             }
                                         }
                                     }
        );

        //设置刷新
        initSwipeLayout();

    }

    /**
     * 设置播放监听
     */
    private void setAudioPlayer() {
        // The listener is kept in a field so destroy can remove this same instance from the shared
        // player.
        audioPlayer.addPlayerStatusListener(mPlayerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public boolean onError(XmPlayerException arg0) {
                return false;
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onPlayStop() {
            }

            @Override
            public void onBufferingStart() {
            }

            @Override
            public void onBufferingStop() {
            }

            @Override
            public void onBufferProgress(int progress) {
            }

            @Override
            public void onPlayProgress(int currPos, int duration) {
            }

            @Override
            public void onSoundPrepared() {
            }

            @Override
            public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
                //切歌统计播放次数
                int nNextMainListenIndex = obtainCurAudioIndex.getMainListenCurrRadioIndex((Track) curModel);
                int nNextMoreListenIndex = obtainCurAudioIndex.getMoreListenCurrRadioIndex((Track) curModel);
                int nNextEmphasisIndex = obtainCurAudioIndex.getEmphasisCurrRadioIndex((Track) curModel);

                if (nNextEmphasisIndex != -1 || nNextMainListenIndex != -1 || nNextMoreListenIndex != -1) {
                    action.upLoadPlayRecord(curModel.getDataId() + "");
                }

            }

            @Override
            public void onSoundPlayComplete() {
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void initSwipeLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_topic);
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        // SwipeRefreshLayout.LARGE 和 SwipeRefreshLayout.DEFAULT ，这两个属性通过修改半径的大小来区分是大的还是默认的
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden after 3000 ms by mHandler. The append flag is reset and the
                // first page is requested again.
                mHandler.sendEmptyMessageDelayed(0, 3000);
                loadType = false;
                setTopicDataRequest();
            }
        });
    }

    /**
     * Made during field setup on the activity's thread, so handleMessage runs on that thread and
     * may touch refreshLayout.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshLayout.setRefreshing(false);
        }
    };

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void drawView(int type, Object data) {
    }


    /**
     * 从后台获取数据
     */
    private void setTopicDataRequest() {
        // The dialog is cancelled in each of the three branches of responseAction.
        waitDialog.show();
        topicList.clear();
        nowNormalText = pull_Load_More;
        HashMap<String, Integer> map = new HashMap<>();
        // Every call sends the current pregnancy week, playCount 0 and a limit of 9, so each
        // request asks for the same first page of the current week.
        int week = AppUser.instance().getPregnancy().getCurrentWeek();
        int playCount = 0;
        int limitSize = 9;
        map.put("week", week);
        map.put("playCount", playCount);
        action.topicDataRequest(context, limitSize, map, this);
    }

    /**
     * 解析孕周，无法解析时返回null
     */
    private static Integer parseWeek(String week) {
        // "12" gives 12; "", "abc" or null give null, because Integer.valueOf throws
        // NumberFormatException on all of them.
        try {
            return Integer.valueOf(week);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void responseAction(int code, Object data) {
        switch (code) {
            case RESPONSE_REQUEST_SUCCESS:
                noNetConnectlayout.setVisibility(View.GONE);
                isLoading = false;

                Gson gson = new Gson();

                // A refresh or first load replaces the grid contents; append mode keeps the
                // earlier pages.
                if (!loadType) {
                    mList.clear();
                }

                try {
                    // The payload must be a JSON array. If it is not, the JSONException is caught,
                    // mList stays cleared or unchanged, and topicList is still the list emptied by
                    // the request.
                    JSONArray ja = new JSONArray(data.toString());
                    topicList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<TopicModel>>() {
                    }.getType());
                    mList.addAll(topicList);

                    if (topicList != null && topicList.size() > 0) {
                        //保存数据到本地数据库
                        cache.startTransaction();
                        for (int topicCount = 0; topicCount < topicList.size(); topicCount++) {
                            TopicModel topic = topicList.get(topicCount);
                            cache.execSQL("replace into t_author(author_id, author_name, author_head_img, author_content, updated_at) values(?, ?, ?, ?, ?)", topic.getAnchorId(), topic.getAnchorName(), topic.getAnchorHeadImg(), topic.getAnchorContent(), TimeUtils.getTime(topic.getUpdatedAt()));
                            cache.execSQL("replace into t_content(content_id, detail_url, updated_at) values(?,?,?)", topic.getContentId(), topic.getDetail(), TimeUtils.getTime(topic.getUpdatedAt()));
                            // The week goes through parseWeek, so a non-numeric week is stored as
                            // null and the insert does not fail.
                            cache.execSQL("replace into t_topic(topic_id, topic_title, low_img, top_img, author_id, audio_id, content_id, updated_at, week, play_count, default_color)values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", topic.getId(), topic.getTitle(), topic.getLowImg(), topic.getTopImg(), topic.getAnchorId(), topic.getAudioId(), topic.getContentId(), TimeUtils.getTime(topic.getUpdatedAt()), parseWeek(topic.getWeek()), topic.getPlayCount(), topic.getDefaultColor());
                        }
                        cache.commit();
                        cache.stopTransaction();

                        ToastUtils.showToast(context, nowNormalText);
                        isComp = false;
                    } else {
                        // An empty page is reported with the completion text.
                        ToastUtils.showToast(context, comp_Load_More);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //刷新数据源
                adapter.notifyDataSetChanged();
                waitDialog.cancel();

                for (int count = 0; count < topicList.size(); count++) {
                }

                //设置item点击监听，跳转
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        TopicModel topic = mList.get(position);
                        Bundle parameter = new Bundle();
                        parameter.putString("from", "topic");
                        parameter.putString("title", topic.getTitle());
                        parameter.putString("author_name", topic.getAnchorName());
                        parameter.putString("detail_url", topic.getDetail());
                        parameter.putString("topImg", topic.getTopImg());
                        parameter.putString("defaultColor", topic.getDefaultColor());
                        // Opens the detail screen with the topic's title, author, detail URL, top
                        // image and colour, plus "from" set to "topic".
                        UIswitch.bundle(context, TopicDetailActivity.class, parameter);
                    }
                });
                break;
            // On failure only a toast is shown and the grid keeps its items; the no-network panel
            // stays as it was.
            case RESPONSE_REQUEST_FAILURE:
                waitDialog.cancel();
                ToastUtils.showToast(context, "前四周没有数据……");
                break;
            case RESPONSE_REQUEST_NO_NET:
                ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
                // Shows the panel whose click sends the request again.
                noNetConnectlayout.setVisibility(View.VISIBLE);
                waitDialog.cancel();
                break;
        }
    }

    @Override
    public void onNavigationClick(View v, int type) {
        // Navigation type 0 closes the screen; other types are ignored.
        if (type == 0) {
            finish();
        }
    }

    @Override
    public void destroy() {
        // Removes the listener so the shared player stops calling into this activity after it is
        // gone.
        audioPlayer.removePlayerStatusListener(mPlayerStatusListener);
    }
}
