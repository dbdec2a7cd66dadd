/*
 * Shows a paged list of weekly key-topic audio entries and lets each row start or pause a shared
 * audio player. create wires the views and registers a player status listener, then sends the
 * first page request through ClassAction. responseAction parses each JSON page with Gson and
 * appends it to list, which the adapter displays. It also writes every entry into local SQL tables
 * inside one transaction and rebuilds a comma-joined audio id string. That string is used to fetch
 * a BatchTrackList, and row taps later hand this list to the player with the row position as the
 * track index. Player callbacks and the nested adapter share list, mListView and the current Track
 * to switch row play/pause icons, while isLoading, loadType and dataPageCount coordinate
 * pull-to-refresh and scroll-to-end paging.
 */
package help.huhu.hhyy.classroom.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.ClassFlowLayout;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.EmphasisModel;
import help.huhu.hhyy.classroom.widget.ObtainCurAudioIndex;
import help.huhu.hhyy.classroom.widget.ProgressWheel;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能 ：本周重点界面
 */
public class EmphasisActivity extends BaseActivity implements ResponseActionHandler, View.OnClickListener{
    private Context context;
    private ListView mListView;
    private WeekEmphasisAdapter adapter;
    private ClassAction action;
    private ProgressDialog waitDialog;
    private ImageView backImg, audioPragram;
    private TextView titleTopTxt;
    private AudioPlayer audioPlayer;
    private IXmPlayerStatusListener mPlayerStatusListener;
    /**
     * Maps each row's audio id string to its row position; cleared by setEmphasisDataRequest and
     * refilled from the whole of list after every successful response.
     */
    private Map<String, Integer> audioListMap;
    /**
     * Holds a single "ids" entry, the comma-joined audio ids of all rows, which getTrackList sends
     * as the batch track query.
     */
    private Map<String, String> audioDataIdMap;
    private StringBuffer emphasisStrBuffer;
    /**
     * Comma-joined audio ids of every row, rebuilt on each success and passed to the detail screen
     * under "audioMap".
     */
    private String emphasisStrMap;
    private AnimationDrawable anim;
    /**
     * Set to the most recently created instance in create; nothing in this class clears it.
     */
    public static EmphasisActivity instance;

    /**
     * 当前播放的音频，Track 是 PlayableModel 的实现
     */
    private PlayableModel model;
    /**
     * Last Track read from the player; when the current sound is not a Track, the previous value
     * is kept, so it can be stale or null.
     */
    private Track info = null;
    private boolean isRunning = false;

    /**
     * 上拉加载更多相关实例
     */
    private int dataPageCount = 0;
    /**
     * loadType is true after a scroll-triggered page request and false after a pull-to-refresh;
     * responseAction clears emphasisList only when it is false. isLastItem is set by onScroll when
     * the last item is on screen.
     */
    boolean loadType = false, isLastItem, isLoading, isComp;
    /**
     * Footer texts; nowNormalText starts empty and becomes the drag hint once a page has been
     * requested, and it is shown after each non-empty response.
     */
    private String pull_Load_More = "拖动加载", loading_Load_More = "加载中...", comp_Load_More = "加载完成", nowNormalText = "";
    LocalCache cache;
    private EmphasisModel mEmphasis;
    /**
     * emphasisList holds only the most recently parsed page, while list accumulates every page and
     * is the same object the adapter reads.
     */
    private List<EmphasisModel> emphasisList;
    private ArrayList<EmphasisModel> list;
    private View listview_footer_view;
    private ProgressBar id_pull_to_refresh_load_progress;
    private TextView id_pull_to_refresh_loadmore_text;
    private LinearLayout noNetConnectlayout;
    private RelativeLayout id_rl_loading;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until getBatchTracks succeeds; play actions pass it to playList with an adapter row
     * position used unchanged as the track index.
     */
    private BatchTrackList mBatchTrackList = null;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Used in onSoundSwitch to look up the next track's position in the other listening lists.
     */
    private ObtainCurAudioIndex obtainCurAudioIndex = new ObtainCurAudioIndex();

    /**
     * 返回结果常量
     */
    public static final int RESPONSE_REQUEST_SUCCESS = 1;
    public static final int RESPONSE_REQUEST_FAILURE = 2;
    public static final int RESPONSE_REQUEST_NO_NET = 3;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emphasis);
        context = this;
        instance = this;
        action = new ClassAction(context, this);
        cache = new LocalCache(context);
        backImg = (ImageView) findViewById(R.id.iv_title_back_emphasis);
        titleTopTxt = (TextView) findViewById(R.id.title_emphasis);
        audioPragram = (ImageView) findViewById(R.id.audio_pragram_emphasis);
        // The image's background must be an AnimationDrawable or this cast throws; the animation
        // mirrors the shared playing state.
        anim = (AnimationDrawable) audioPragram.getBackground();

        backImg.setOnClickListener(this);
        audioPragram.setOnClickListener(this);
        audioDataIdMap = new HashMap<String, String>();
        audioListMap = new HashMap<String, Integer>();
        audioPlayer = ServiceApplication.getAudioPlayer();
        emphasisList = new ArrayList<>();
        list = new ArrayList<>();

        // Inflated with no parent and hidden (INVISIBLE) so it still takes space; it only becomes
        // visible when a response comes back empty.
        listview_footer_view = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        listview_footer_view.setVisibility(View.INVISIBLE);
        id_rl_loading = (RelativeLayout) listview_footer_view.findViewById(R.id.id_rl_loading);
        id_pull_to_refresh_load_progress = (ProgressBar) listview_footer_view.findViewById(R.id.id_pull_to_refresh_load_progress);
        id_pull_to_refresh_load_progress.setVisibility(View.GONE);
        id_pull_to_refresh_loadmore_text = (TextView) listview_footer_view.findViewById(R.id.id_pull_to_refresh_loadmore_text);
        id_pull_to_refresh_loadmore_text.setClickable(false);

        noNetConnectlayout = (LinearLayout) findViewById(R.id.web_error_emphasis);
        noNetConnectlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmphasisDataRequest();
            }
        });

        mListView = (ListView) findViewById(R.id.list_view_emphasis);
        // Adding the footer as non-selectable means it counts in totalItemCount during onScroll
        // but cannot fire the item click listener.
        mListView.addFooterView(listview_footer_view, null, false);
        adapter = new WeekEmphasisAdapter(list, EmphasisActivity.this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is requested only when scrolling comes to rest with the last row showing
                // and no page request is pending. isLoading is set by loadMore and cleared by
                // setEmphasisDataRequest and by each response.
                if (isLastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Setting loadType here, after loadMore has sent its request, still happens
                    // before the response arrives, so that response is treated as an appended
                    // page.
                    if (!isLoading) {
                        loadMore();
                        isLastItem = false;
                        loadType = true;
                        nowNormalText = pull_Load_More;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is included in totalItemCount. For example, 10 rows plus the footer
                // give 11 items, and with firstVisibleItem 4 and 7 visible items the sum is 11, so
                // the end counts as reached.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastItem = true;
                }
            }

        });

        // Non-cancelable spinner, shown by setEmphasisDataRequest and cancelled in each of the
        // three handled response cases.
        waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);

        // The listener is registered before the first request, and waitDialog must already exist
        // because setEmphasisDataRequest calls show on it.
        setAudioPlayer();
        setEmphasisDataRequest();
        regisistBroadcast();
        initSwipeLayout();
    }

    /**
     * 初始化下拉listview
     */
    private void initSwipeLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_emphasis);
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mHandler stops the spinner after 3000 ms, and loadType false marks the response
                // to the request sent here as a fresh load rather than a page.
                mHandler.sendEmptyMessageDelayed(0, 3000);
                loadType = false;
                setEmphasisDataRequest();
            }
        });
    }

    /**
     * Any message, whatever its what value, stops the refresh spinner; responseAction sends one at
     * once on success, and onRefresh queues one 3 seconds later as a fallback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 刷新完毕更改刷新状态
            super.handleMessage(msg);
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * 加载更多
     */
    private void loadMore() {
        // Shows the footer's loading state, marks a page request as pending, and asks for 20 weeks
        // ending further back. For example, with current week 30, the first call sends limitWeek
        // 10 and the second sends -10.
        id_rl_loading.setVisibility(View.VISIBLE);
        id_pull_to_refresh_loadmore_text.setText(loading_Load_More);
        id_pull_to_refresh_loadmore_text.setClickable(false);
        id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);
        isLoading = true;
        dataPageCount++;
        int currWeek = AppUser.instance().getPregnancy().getCurrentWeek();
        int weekSize = 20;
        int limitWeek = currWeek - (dataPageCount * 20);
        action.emphasisDataRequest(context, weekSize, limitWeek, EmphasisActivity.this);
    }

    @Override
    protected void resume() {
        super.resume();
        // Restarts the title animation if the shared flag says audio is playing, so the icon
        // matches state changes made on other screens.
        if (APPApplication.playerState) anim.start();
    }

    /**
     * 获取当前正在播放的音频信息
     * @return
     */
    private Track getCurTrackData() {
        // Returns info, which keeps its earlier value (possibly null) when the player's current
        // sound is not a Track.
        model = audioPlayer.getCurrSound();
        if (model instanceof Track) {
            info = (Track) model;
        }
        return info;
    }

    /**
     * 设置播放器实例
     */
    private void setAudioPlayer() {
        audioPlayer = ServiceApplication.getAudioPlayer();
        // The listener is kept in mPlayerStatusListener so destroy can remove the same object from
        // the shared player.
        audioPlayer.addPlayerStatusListener(mPlayerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                // viewHolder holds whichever row getView bound last, not necessarily the row being
                // played, and is null until getView has bound a row.
                if (adapter.viewHolder != null) {
                    adapter.viewHolder.progressWheel.stopSpinning();
                    adapter.viewHolder.progressWheel.setVisibility(View.GONE);
                }
                APPApplication.playerState = true;
                anim.start();
                // Requires MainActivity.mainIntance to have been set, otherwise this line throws.
                MainActivity.mainIntance.getAnim().start();
                // A null current sound casts to null, and getCurrentRadioIndex then returns -1, so
                // no row is updated.
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1)
                    adapter.onUpDataItem(nCurIndex, true);
            }

            @Override
            public void onPlayPause() {
                APPApplication.playerState = false;
                anim.stop();
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1)
                    adapter.onUpDataItem(nCurIndex, false);
            }

            @Override
            public void onPlayStop() {
                APPApplication.playerState = false;
                anim.stop();
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1)
                    adapter.onUpDataItem(nCurIndex, false);
            }

            @Override
            public void onSoundPlayComplete() {
                APPApplication.playerState = false;
                anim.stop();
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1)
                    adapter.onUpDataItem(nCurIndex, false);
                APPApplication.playerState = false;
            }

            @Override
            public void onSoundPrepared() {
            }

            @Override
            public void onSoundSwitch(PlayableModel playableModelPre, PlayableModel playableModelNext) {
                // Both models may be null (for example the first track has no predecessor);
                // getCurrentRadioIndex maps null to -1.
                int nPreIndex = adapter.getCurrentRadioIndex((Track)playableModelPre);
                int nNextIndex = adapter.getCurrentRadioIndex((Track)playableModelNext);
                int nNextMainListenIndex = obtainCurAudioIndex.getMainListenCurrRadioIndex((Track)playableModelNext);
                int nNextMoreListenIndex = obtainCurAudioIndex.getMoreListenCurrRadioIndex((Track)playableModelNext);
                obtainCurAudioIndex.getEmphasisCurrRadioIndex((Track)playableModelNext);
                if (nPreIndex != -1)
                    adapter.onUpDataItem(nPreIndex, false);
                if (nNextIndex != -1) {
                    adapter.onUpDataItem(nNextIndex, true);
                    // A switch to a track in this list uploads a play record, and the row is
                    // marked as listened in memory so getView hides its not-listened icon.
                    action.upLoadPlayRecord(playableModelNext.getDataId() + "");
                    // 标记为已听
                    adapter.list.get(nNextIndex).setIsRead("1");
                }
                // A track found in the main or more-listen lists also uploads a record, so a track
                // present in this list and another list uploads twice.
                if (nNextMainListenIndex != -1 || nNextMoreListenIndex != -1) {
                    action.upLoadPlayRecord(playableModelNext.getDataId() + "");
                }
            }

            @Override
            public void onBufferingStart() {
            }

            @Override
            public void onBufferingStop() {
            }

            @Override
            public void onBufferProgress(int i) {
            }

            @Override
            public void onPlayProgress(int i, int i1) {
            }

            @Override
            public boolean onError(XmPlayerException e) {
                return false;
            }
        });
    }

    /**
     * 判断是否是请求过来的播放列表
     * @param info
     * @return
     */
    private boolean isEmphasisList(Track info) {
        // Linear scan of the latest page only; each audio string is parsed as an int and compared
        // with the track's data id.
        boolean result = false;
        for (EmphasisModel weekEmphasis:emphasisList){
            if (Integer.parseInt(weekEmphasis.getAudio()) == info.getDataId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 获取重点音频的信息
     */
    private void setEmphasisDataRequest() {
        // Requests the first page, the 20 weeks up to the current week. Clearing isLoading lets
        // scrolling trigger loadMore again, and the two maps are emptied because responseAction
        // rebuilds them.
        waitDialog.show();
        isLoading = false;
        audioDataIdMap.clear();
        audioListMap.clear();
        int weekSize = 20;
        int limitWeek = AppUser.instance().getPregnancy().getCurrentWeek();
        action.emphasisDataRequest(context, weekSize, limitWeek, EmphasisActivity.this);
    }

    /**
     * 判断是否播放过重点音频
     * @return
     */
    private boolean isAudioListEmpty() {
        // Returns true when the shared flag says the player already has a list, and in that case
        // also refreshes info from the current sound.
        boolean result = false;
        if (!APPApplication.playerListIsEmpty) {
            model = audioPlayer.getCurrSound();
            if (model instanceof Track) {
                info = (Track) model;
            }
            result = true;
        }
        return result;
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 注册广播
     */
    private void regisistBroadcast() {
        // Listens for the same action string that onClick sends for the title audio icon, so
        // tapping that icon round-trips through myReceiver. The back button, onBackPressed and
        // destroy unregister it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("hhyy.fm.broadcast.play.state");
        localBroadcastManager.registerReceiver(myReceiver, filter);
    }

    /**
     * 监听APP当前播放器运行状态
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra reports the state before the tap: true (was playing) pauses, false or
            // missing resumes.
            isRunning = intent.getBooleanExtra("isRunning", false);
            model = audioPlayer.getCurrSound();
            if (model instanceof  Track) {
                info = (Track) model;
            }
            if(isRunning) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        }
    };

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // Cleared first for every action code, so a failed or offline request does not block later
        // page loads.
        isLoading = false;
        switch (actionCode) {
            case RESPONSE_REQUEST_SUCCESS:
                noNetConnectlayout.setVisibility(View.GONE);
                // The app-wide list is cleared and then refilled with only this response's page,
                // not the accumulated rows.
                APPApplication.emphasisList.clear();
                Gson gson = new Gson();
                if (!loadType) {
                    emphasisList.clear();
                }
                // The parsed page replaces emphasisList and is appended to list, so pages
                // accumulate in the adapter whatever loadType is.
                emphasisList = gson.fromJson(data.toString(), new TypeToken<ArrayList<EmphasisModel>>(){}.getType());
                list.addAll(emphasisList);
                APPApplication.emphasisList.addAll(emphasisList);
                // All replace statements for this page commit together. In SQLite, "replace into"
                // overwrites a row whose unique key already exists instead of failing.
                cache.startTransaction();
                String sql;
                if (emphasisList != null && emphasisList.size() > 0) {
                    for (int count = 0; count < emphasisList.size(); count++) {
                        mEmphasis = emphasisList.get(count);
                        sql = "replace into t_audio(audio_id, audio_url, updated_at) values(?, ?, ?)";
                        cache.execSQL(sql, mEmphasis.getAudioId(), mEmphasis.getAudioId(), mEmphasis.getUpdatedAt());

                        sql = "replace into t_author(author_id, author_name, author_head_img,author_content, updated_at) values(?, ?, ?, ?, ?)";
                        cache.execSQL(sql, mEmphasis.getAnchorId(), mEmphasis.getAnchorName(), mEmphasis.getAnchorHeadImg(), mEmphasis.getAnchorContent(), mEmphasis.getUpdatedAt());

                        sql = "replace into t_content(content_id, detail_url, updated_at) values(?,?,?)";
                        cache.execSQL(sql, mEmphasis.getContentId(), mEmphasis.getDetail(), mEmphasis.getUpdatedAt());

                        sql = "replace into t_week_emphasis(emphasis_id, low_img, top_img, author_id, audio_id, " +
                                "content_id, updated_at, week, default_color)values(?, ?, ?, ?, ?, ?, ?, ?, ?)";
                        // Unlike the three tables above, which store the raw updated string, this
                        // table and the two below store TimeUtils.getTime of it.
                        cache.execSQL(sql, mEmphasis.getId(), mEmphasis.getLowImg(), mEmphasis.getTopImg(), mEmphasis.getAnchorId(),
                                mEmphasis.getAudioId(), mEmphasis.getContentId(), TimeUtils.getTime(mEmphasis.getUpdatedAt()),
                                mEmphasis.getWeek(), mEmphasis.getDefaultColor());

                        if (mEmphasis.getLabelColor() != null && mEmphasis.getLabelColor().size() > 0 && mEmphasis.getLabelColor().size() > 0) {
                            String colorId, color;
                            // color_id is the color's position within this entry (0, 1, 2 …), not
                            // an id unique across entries.
                            for (int colorCount = 0; colorCount < mEmphasis.getLabelColor().size(); colorCount++) {
                                color = mEmphasis.getLabelColor().get(colorCount);
                                colorId = String.valueOf(colorCount);

                                sql = "replace into t_label_color(color_id, color, updated_at) values(?, ?, ?)";
                                cache.execSQL(sql, colorId, color, TimeUtils.getTime(mEmphasis.getUpdatedAt()));
                            }
                        }

                        if (mEmphasis.getLabel() != null && mEmphasis.getLabel().size() > 0 && mEmphasis.getLabel().size() > 0) {
                            String label, id;
                            // tag_id is likewise the label's position within this entry, stored
                            // together with the entry's emphasis_id.
                            for (int labelCount = 0; labelCount < mEmphasis.getLabel().size() ; labelCount++) {
                                label = mEmphasis.getLabel().get(labelCount);
                                id = String.valueOf(labelCount);

                                sql = "replace into t_week_tag(tag_id, label_name, emphasis_id, updated_at) values(?, ?, ?,?)";
                                cache.execSQL(sql, id, label, mEmphasis.getId(), TimeUtils.getTime(mEmphasis.getUpdatedAt()));
                            }
                        }
                    }
                    // A non-empty page restores the footer text: empty on the first load and the
                    // drag hint after any paging.
                    id_pull_to_refresh_loadmore_text.setText(nowNormalText);
                    isComp = false;
                    id_pull_to_refresh_loadmore_text.setClickable(true);
                } else {
                    // An empty page means no more data, so the footer becomes visible with the
                    // completion text and is not clickable.
                    id_pull_to_refresh_loadmore_text.setClickable(false);
                    id_pull_to_refresh_loadmore_text.setText(comp_Load_More);
                    listview_footer_view.setVisibility(View.VISIBLE);
                }
                cache.commit();
                cache.stopTransaction();
                id_pull_to_refresh_load_progress.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                // Stops the pull-to-refresh spinner at once instead of waiting for the delayed
                // message.
                mHandler.sendEmptyMessage(0);
                // The listener is replaced on every success. Because there is no header view,
                // position i indexes list directly. The whole accumulated list and the position go
                // to the detail screen.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        APPApplication.playerPlayType = "emphasis";
                        EmphasisModel emphasis = list.get(i);
                        Bundle parameter = new Bundle();
                        parameter.putString("from", "emphasis");
                        parameter.putString("audio_url", emphasis.getAudio());
                        parameter.putString("duration", "100");
                        parameter.putString("author_name", emphasis.getAnchorName());
                        parameter.putString("detail_url", emphasis.getDetail());
                        parameter.putString("week", emphasis.getWeek());
                        parameter.putString("default_color", emphasis.getIsRead());
                        parameter.putString("topImg", emphasis.getTopImg());
                        parameter.putSerializable("list", list);
                        parameter.putString("audioMap", emphasisStrMap);
                        parameter.putInt("position", i);
                        UIswitch.bundle(context,TopicDetailActivity.class,parameter);
                    }
                });

                // Builds the id string and position map from all accumulated rows. For example,
                // audios "11", "12" and "13" give "11,12,13" and the map {11→0, 12→1, 13→2}; an
                // empty list gives an empty string.
                emphasisStrBuffer = new StringBuffer();
                if (list != null && list.size() > 0) {
                    int count = 0;
                    for (EmphasisModel weekEmphasis:list){
                        audioListMap.put(weekEmphasis.getAudio(), count);
                        count++;
                        if (count == list.size()) {
                            emphasisStrBuffer.append(weekEmphasis.getAudio());
                        } else {
                            emphasisStrBuffer.append(weekEmphasis.getAudio()).append(",");
                        }
                    }
                }
                emphasisStrMap = emphasisStrBuffer.toString();
                audioDataIdMap.put("ids", emphasisStrMap);
                // The batch fetch is asynchronous; until onSuccess runs, mBatchTrackList keeps its
                // previous value or null.
                getTrackList(audioDataIdMap);
                waitDialog.cancel();
                break;
            case RESPONSE_REQUEST_FAILURE:
                waitDialog.cancel();
                noNetConnectlayout.setVisibility(View.GONE);
                ToastUtils.showToast(context, "前四周没有数据……");
                break;
            case RESPONSE_REQUEST_NO_NET:
                ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
                // Shows the error panel; tapping it calls setEmphasisDataRequest again.
                noNetConnectlayout.setVisibility(View.VISIBLE);
                waitDialog.cancel();
                break;
        }
    }

    public void getTrackList(Map<String, String> map){
        // On error mBatchTrackList is left unchanged, so play actions keep using the older track
        // list.
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList object) {
                mBatchTrackList = object;
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back_emphasis://返回按钮
                localBroadcastManager.unregisterReceiver(myReceiver);
                finish();
                break;
            case R.id.audio_pragram_emphasis:
                // Toggles playback indirectly by broadcasting the current state; myReceiver does
                // the pause or play.
                if (!APPApplication.playerListIsEmpty) {
                    Intent intent = new Intent("hhyy.fm.broadcast.play.state");
                    if (APPApplication.playerState) {//正在播放
                        intent.putExtra("isRunning", true);
                    } else {
                        intent.putExtra("isRunning", false);
                    }
                    localBroadcastManager.sendBroadcast(intent);
                } else {
                    ToastUtils.showToast(context, "没有可播放的音频");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters the receiver before finishing; super.onBackPressed also finishes the
        // activity.
        localBroadcastManager.unregisterReceiver(myReceiver);
        finish();
        super.onBackPressed();
    }

    @Override
    public void destroy() {
        // Removing the listener stops player callbacks from touching this screen's views and
        // adapter after it is gone.
        localBroadcastManager.unregisterReceiver(myReceiver);
        audioPlayer.removePlayerStatusListener(mPlayerStatusListener);
    }

    /**
     * 功能：展示本周重点的adapter
     */
    class WeekEmphasisAdapter extends BaseAdapter {
        public List<EmphasisModel> list;
        private Context context = null;
        /**
         * Holder of whichever row getView bound most recently; onPlayStart reads it.
         */
        public ViewHolder viewHolder = null;
        private PlayableModel model;
        private Track info = null;
        private EmphasisModel emphasis;
        /**
         * key and index are written only by handler from the message data.
         */
        private int key = 0, index;

        public WeekEmphasisAdapter(List<EmphasisModel> list, Context context) {
            this.list = list;
            this.context = context;
        }

        public Handler getHandler() {
            return handler;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * 暂停
         * @param nIndex
         */
        private void stopPlay(int nIndex) {
            // The index is ignored; this pauses whatever is playing.
            audioPlayer.pause();
        }

        /**
         * 播放
         * @param nCurIndex
         * @param nNextIndex
         */
        private void startPlay(int nCurIndex, int nNextIndex) {
            // nCurIndex is not used; this pauses, then plays the batch track list from the tapped
            // row's position.
            audioPlayer.pause();
            audioPlayer.playList(mBatchTrackList, nNextIndex);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows reuse the holder stored as the view's tag, so every field below must
            // be set again for the new position.
            if (view == null) {
                view = View.inflate(this.context, R.layout.view_emphasis, null);
                viewHolder = new ViewHolder();
                viewHolder.author = (TextView) view.findViewById(R.id.week_focus_pass_expert_name);
                viewHolder.flowlayout = (ClassFlowLayout) view.findViewById(R.id.flow_layout);
                viewHolder.headImgView = (ImageView) view.findViewById(R.id.week_focus_head_img);
                viewHolder.week = (TextView) view.findViewById(R.id.text_week_focus_pass_pregnance_num);
                viewHolder.imgpaly = (ImageView) view.findViewById(R.id.week_focus_head_play);
                viewHolder.noListenIconl = (ImageView) view.findViewById(R.id.image_no_listen);
                viewHolder.progressWheel = (ProgressWheel)view.findViewById(R.id.progress_wheel_classroom_emphasis);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            emphasis = list.get(i);
            info = (Track)audioPlayer.getCurrSound();
            int nCurPlayIndex = getCurrentRadioIndex(info);
            // Only the row matching the player's current track shows the pause icon, and only
            // while the shared state says playing; all others show play.
            if (nCurPlayIndex != i) {
                viewHolder.imgpaly.setImageResource(R.drawable.ketang_week_list_play);
            } else {
                viewHolder.imgpaly.setImageResource(R.drawable.ketang_week_list_play);
                if (APPApplication.playerState) {
                    viewHolder.imgpaly.setImageResource(R.drawable.ketang_week_list_pause);
                }
            }
            // An isRead value of "1" hides the not-listened marker.
            if (emphasis.getIsRead().equals("1")) {
                viewHolder.noListenIconl.setVisibility(View.GONE);
            } else {
                viewHolder.noListenIconl.setVisibility(View.VISIBLE);
            }
            viewHolder.author.setText(emphasis.getAnchorName());
            ImageLoaderUtil.imgLoaderInit(context);
            ImageLoaderUtil.bigDisplay("https://app.example:8085" + emphasis.getLowImg(), viewHolder.headImgView);
            viewHolder.week.setText("孕" + emphasis.getWeek() + "周");
            List<String> tabs;
            int colorCount = 0;
            tabs = emphasis.getLabel();
            viewHolder.flowlayout.removeAllViews();
            // Five colors are cycled, and the background uses the counter after it has advanced.
            // For example, label 0 gets flow_tag2, label 3 gets flow_tag5, and label 4 wraps to
            // flow_tag1.
            for (int index = 0; index < tabs.size(); index++) {
                TextView tv = creatTextView(tabs.get(index), tabColor[colorCount]);
                colorCount++;
                if (colorCount == tabColor.length) {
                    colorCount = 0;
                }
                // Replaces the tv_bg background set in creatTextView; setBackground needs API 16,
                // which is what the TargetApi annotation on getView covers.
                tv.setBackground(ContextCompat.getDrawable(context, tabColor[colorCount]));
                tv.setTextColor(tv.getResources().getColor(R.color.white));
                viewHolder.flowlayout.addView(tv);
            }
            final int tempPos = i;
            viewHolder.imgpaly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    APPApplication.playerPlayType = "emphasis";
                    model = audioPlayer.getCurrSound();
                    if (model instanceof Track) {
                        info = (Track) model;
                    }
                    // If the shared flag says nothing is loaded, start the batch list at this row.
                    // Otherwise, while playing, the same row pauses and another row in the list
                    // restarts from the tapped row. When paused, any row in the list plays from
                    // the tapped row, and a current track not in this list always falls back to
                    // playIndicateAudio.
                    if (APPApplication.playerListIsEmpty) {
                        playIndicateAudio(audioDataIdMap, tempPos);
                        APPApplication.playerListIsEmpty = false;
                    } else {
                        int nCurIndex = getCurrentRadioIndex(info);
                        if (audioPlayer.isPlaying()) {
                            if (nCurIndex != -1) {
                                if (nCurIndex == tempPos) {
                                    stopPlay(nCurIndex);
                                } else {
                                    startPlay(nCurIndex, tempPos);
                                }
                            } else {
                                playIndicateAudio(audioDataIdMap, tempPos);
                            }
                        } else {
                            if (nCurIndex != -1) {
                                if (nCurIndex == tempPos) {
                                    startPlay(-1, tempPos);
                                } else {
                                    startPlay(nCurIndex, tempPos);
                                }
                            } else {
                                playIndicateAudio(audioDataIdMap, tempPos);
                            }
                        }
                    }
                }
            });
            return view;
        }

        /**
         * 获取当前播放音频在列表中的位置，不在列表中返回-1
         * @param info
         * @return
         */
        public int getCurrentRadioIndex(Track info) {
            // Linear search that parses each row's audio string and compares it with the data id
            // narrowed to int. For example, with audios "11" and "12", data id 12 gives 1, and 99
            // runs the loop to 2, which is at least the size, so it returns -1.
            if (info == null) {
                return -1;
            }
            int nIndex = 0;
            for (; nIndex < list.size(); nIndex++) {
                if (Integer.parseInt(list.get(nIndex).getAudio()) == (int) info.getDataId()) {
                    break;
                }
            }
            if (nIndex >= list.size()) {
                return -1;
            }
            return nIndex;
        }

        private ViewHolder getPreViewHolder(int audioId) {
            // getChildAt takes a position among the currently attached children, not an adapter
            // position.
            View preView = mListView.getChildAt(audioId);
            ViewHolder preViewHolder = (ViewHolder) preView.getTag();
            return preViewHolder;
        }

        /**
         * 播放列表中指定位置的音频
         * @param audioMap
         * @param mIndex
         */
        public void playIndicateAudio(Map<String, String> audioMap, int mIndex) {
            // audioMap is not read; playback uses the fetched batch track list with mIndex as the
            // track index.
            audioPlayer.playList(mBatchTrackList, mIndex);
        }

        /**
         * 更新列表项的播放状态
         * @param index
         * @param state
         */
        public void onUpDataItem(int index,Boolean state){
            // Converts the adapter index to a child index. For example, with the first visible
            // position 3, index 5 is child 2. Rows off screen are skipped, and getView repaints
            // them from the player state when they scroll in.
            if (index >= 0){
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                int lastVisiblePosition = mListView.getLastVisiblePosition();
                if(index>=firstVisiblePosition && index<=lastVisiblePosition) {
                    View view = mListView.getChildAt(index-firstVisiblePosition);
                    if (view != null) {
                        ViewHolder holder = (ViewHolder) view.getTag();
                        if (state) {
                            holder.imgpaly.setImageResource(R.drawable.ketang_week_list_pause);
                            // Starting playback hides the not-listened marker only when isRead is
                            // "0"; the stored value itself is not changed here.
                            if (list.get(index).getIsRead().equals("0")) {
                                holder.noListenIconl.setVisibility(View.GONE);
                            }
                        } else
                            holder.imgpaly.setImageResource(R.drawable.ketang_week_list_play);
                    }
                }
            }
        }

        /**
         * 标签属性
         */
        int[] tabColor = {R.color.flow_tag1,R.color.flow_tag2,R.color.flow_tag3,R.color.flow_tag4,R.color.flow_tag5};

        /**
         * 生成TextView
         * @param text
         * @param color
         * @return
         */
        private TextView creatTextView(String text,int color){
            // Margins are in pixels, and setTextSize with one argument uses sp; the tv_bg
            // background is later replaced in getView.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.setMargins(5,5,5,10);
            TextView tv = new TextView(context);
            tv.setLayoutParams(params);
            tv.setTextSize(12); // sp
            tv.setTextColor(tv.getResources().getColor(R.color.text_white));
            tv.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv.setBackground(ContextCompat.getDrawable(context, R.drawable.tv_bg));
            } else {
                tv.setBackgroundResource(R.drawable.tv_bg);
            }

            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        /**
         * Stores the "radioId" and "key" ints from each message's data bundle into index and key.
         */
        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                index = msg.getData().getInt("radioId");
                key = msg.getData().getInt("key");
            }
        };

        /**
         * Child views of one row, cached as the row view's tag so they are looked up once per
         * inflated view.
         */
        class ViewHolder {
            TextView author, week;
            ImageView imgpaly, headImgView, noListenIconl;
            ClassFlowLayout flowlayout;
            ProgressWheel progressWheel;
        }
    }
}
