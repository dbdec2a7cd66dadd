/*
 * Shows a paged list of daily listening items, caches each item in local SQL tables, and drives a
 * shared audio player from the list rows and from an animated floating button. create wires the
 * views, registers a player status listener and a local broadcast receiver, and then issues the
 * first data request through ClassAction with this activity as the handler. Results come back in
 * responseAction, which either replaces or extends beanList and dayList depending on loadType,
 * writes the cache, and then asks for a batch track list keyed by the comma-joined audio ids. Row
 * play buttons hand that batch list and a row position to the player. Player callbacks map the
 * current track back to a row by matching its data id against each item's audio string.
 * dataPageCount sets the day offset of each further page.
 */
package help.huhu.hhyy.classroom.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.tools.UIswitch;
import com.cicue.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.ListenJson;
import help.huhu.hhyy.classroom.widget.ObtainCurAudioIndex;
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

import org.json.JSONArray;
import org.json.JSONException;

public class ListenActivity extends Base2Activity  implements OnNavigationListener,View.OnClickListener,ResponseActionHandler {

    private Context context;
    private ClassAction action;
    private LocalCache cache;
    private ListView mListView;
    private String listenmStrMap;
    private View listview_footer_view;
    private ImageView backTopBtn,audioPragram;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the items of the day entry currently being walked in responseAction; it is reassigned
     * for each day.
     */
    private ArrayList<ListenJson.ItemsBean> itemsBean;
    private LinearLayout noNetConnectlayout;
    /**
     * Flattened items across all loaded days, shared by reference with the adapter as myData, so
     * clearing or appending here changes what the list shows after notifyDataSetChanged.
     */
    private ArrayList<ListenJson.ItemsBean> beanList;
    private ListenPastAdapter adapter;
    private ProgressBar id_pull_to_refresh_load_progress;
    private AnimationDrawable anim;
    private RelativeLayout id_rl_loading;
    private ProgressDialog waitDialog;
    private PlayableModel model;
    /**
     * One day string per loaded day entry; the same list object is handed to the adapter.
     */
    private List<String> dayList;
    private Track info = null;
    /**
     * Holds a single "ids" entry with the comma-joined audio ids of all loaded rows, passed to
     * getTrackList.
     */
    private Map<String, String> audioDataIdMap;
    /**
     * Maps each row's audio string to its position in beanList; it is rebuilt after every
     * successful response.
     */
    private Map<String, Integer> audioListMap;
    private ListenJson.ItemsBean listenItem;
    private StringBuffer listenStrBuffer;
    /**
     * False makes the next successful response replace the lists (pull refresh); true makes it
     * append (paging). loadMore's scroll trigger sets it true, and the swipe refresh sets it
     * false.
     */
    boolean loadType = false;
    /**
     * Set by onScroll when the last adapter position, footer included, is on screen; it is
     * consumed by onScrollStateChanged.
     */
    boolean isLastItem = false;
    /**
     * Blocks another page request while one is pending; it is cleared when a success arrives and
     * when a refresh starts.
     */
    boolean isLoading = false;
    boolean isComp = false;
    /**
     * Number of pages requested so far; loadMore increments it before computing the day offset.
     */
    private int dataPageCount = 0;
    private TextView id_pull_to_refresh_loadmore_text;
    private String pull_Load_More = "拖动加载";
    private String scroll_Load_More = "加载中...";
    private String loading_Load_More = "加载中...";
    private String comp_Load_More = "加载完成";
    /**
     * Footer text shown after a non-empty response; it starts empty and becomes the drag hint once
     * paging has begun.
     */
    private String nowNormalText = "";
    private List<ListenJson> jsonList;
    private AudioPlayer audioPlayer;
    private IXmPlayerStatusListener mPlayerStatusListener;
    private LocalBroadcastManager localBroadcastManager;
    private boolean isRunning = false;
    private ObtainCurAudioIndex obtainCurAudioIndex = new ObtainCurAudioIndex();
    /**
     * Only stops the swipe refresh spinner; the message content is ignored. It is created on the
     * thread that builds the activity, so the spinner is touched on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshLayout.setRefreshing(false);
        }
    };
    /**
     * Filled asynchronously by getTrackList and null until the first batch arrives; play actions
     * pass whatever value it holds at that moment.
     */
    private BatchTrackList mBatchTrackList = null;
    /**
     * Result codes that responseAction switches on.
     */
    public static final int RESPONSE_REQUEST_SUCCESS = 1;
    public static final int RESPONSE_REQUEST_FAILURE = 2;
    public static final int RESPONSE_REQUEST_NO_NET = 3;


    /**
     * Order matters: initView creates the adapter and the refresh layout that the player listener
     * and requestListenData use, so it must run before setAudioPlayer and the first request.
     */
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_listen);
        context = this;
        action = new ClassAction(context, this);
        initView();
        setAudioPlayer();
        regisistBroadcast();
        requestListenData();
    }

    /**
     * Restarts the floating button animation when the shared player flag says audio is playing, so
     * the screen reflects playback started elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (APPApplication.playerState) {
            anim.start();

        }

    }

    public void initView(){

        waitDialog = new ProgressDialog(context);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        waitDialog.setIndeterminate(false);// 设置进度条是否为不明确
        waitDialog.setCancelable(false);// 设置进度条是否可以按退回键取消
        waitDialog.setCanceledOnTouchOutside(false);

        cache =new LocalCache(context);

        dayList = new ArrayList<>();
        beanList = new ArrayList<>();
        itemsBean = new ArrayList<ListenJson.ItemsBean>();
        backTopBtn = (ImageView) findViewById(R.id.iv_title_back_listen);
        backTopBtn.setOnClickListener(this);
        noNetConnectlayout = (LinearLayout)findViewById(R.id.web_error_listen);
        noNetConnectlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestListenData();
            }
        });

        // Inflated without a parent and kept invisible until an empty response makes it show the
        // completion text.
        listview_footer_view = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        listview_footer_view.setVisibility(View.INVISIBLE);
        id_rl_loading = (RelativeLayout)listview_footer_view.findViewById(R.id.id_rl_loading);
        id_pull_to_refresh_load_progress = (ProgressBar)listview_footer_view.findViewById(R.id.id_pull_to_refresh_load_progress);
        id_pull_to_refresh_load_progress.setVisibility(View.GONE);
        id_pull_to_refresh_loadmore_text = (TextView)listview_footer_view.findViewById(R.id.id_pull_to_refresh_loadmore_text);
        id_pull_to_refresh_loadmore_text.setClickable(false);

        audioDataIdMap = new HashMap<String, String>();
        audioListMap = new HashMap<String, Integer>();
        audioPragram = (ImageView)findViewById(R.id.audio_pragram_listen);
        audioPragram.setOnClickListener(this);
        anim = (AnimationDrawable) audioPragram.getBackground();
        mListView = (ListView) findViewById(R.id.list_view_listen);
        // The footer is added as a non-selectable item before setAdapter, which older ListView
        // versions require.
        mListView.addFooterView(listview_footer_view, null, false);
        adapter = new ListenPastAdapter(context, beanList, dayList);
        mListView.setAdapter(adapter);
        // Paging trigger: onScroll flags the end when the first visible position plus the visible
        // count reaches the total, e.g. 3 + 7 = 10 of 10. When scrolling then settles idle with no
        // page pending, loadMore runs.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                    loadMore();
                    // Clears the flag so one idle event fires one page, and marks the next result
                    // as an append.
                    isLastItem = false;
                    loadType = true;
                    nowNormalText = pull_Load_More;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    isLastItem = true;
                }
            }
        });

        initSwipeLayout();
    }

    /**
     * Registers one listener that keeps the floating animation, the global playerState flag and
     * the row icons in step with the player; it is kept in a field so destroy can remove it.
     */
    private void setAudioPlayer(){
        audioPlayer = ServiceApplication.getAudioPlayer();
        audioPlayer.addPlayerStatusListener(mPlayerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                APPApplication.playerState = true;
                anim.start();
                //播放开始所有相关显示的悬浮球图标都加载为播放的动画
                MainActivity.mainIntance.getAnim().start();
                info = (Track)audioPlayer.getCurrSound();
                // getCurrentRadioIndex returns -1 for a null track or one not in beanList; such
                // tracks leave the rows untouched.
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1) {
                    adapter.onUpDataItem(nCurIndex, true);
                }
            }

            @Override
            public void onPlayPause() {
                APPApplication.playerState = false;
                anim.stop();
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1) {
                    adapter.onUpDataItem(nCurIndex, false);
                }
            }

            @Override
            public void onPlayStop() {
                anim.stop();
                APPApplication.playerState = false;
                // Marks the global list empty, so the next row tap goes through playIndicateAudio
                // and the floating button reports nothing to play.
                APPApplication.playerListIsEmpty = true;
                MainActivity.mainIntance.getAnim().stop();
                //播完整体列表后再重置播放器
                audioPlayer.resetPlayList();
                //清理播放器缓存
                audioPlayer.clearPlayCache();
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1) {
                    adapter.onUpDataItem(nCurIndex, false);
                }
            }

            @Override
            public void onSoundPlayComplete() {
                APPApplication.playerState = false;
                anim.stop();
                info = (Track)audioPlayer.getCurrSound();
                int nCurIndex = adapter.getCurrentRadioIndex(info);
                if (nCurIndex != -1) {
                    if (beanList.size() != nCurIndex) {
                        adapter.onUpDataItem(nCurIndex, false);
                    } else {
                        adapter.onUpDataItem(nCurIndex+1, false);
                    }
                }
            }

            @Override
            public void onSoundPrepared() {
            }

            @Override
            public void onSoundSwitch(PlayableModel playableModelPre, PlayableModel playableModelNext) {
                // Clears the previous row and highlights the next one. A play record is uploaded
                // when the next track is found in this list, or in the main-listen or emphasis
                // lists as reported by obtainCurAudioIndex.
                int nPreIndex = adapter.getCurrentRadioIndex((Track)playableModelPre);
                int nNextIndex = adapter.getCurrentRadioIndex((Track)playableModelNext);
                int nNextMainListenIndex = obtainCurAudioIndex.getMainListenCurrRadioIndex((Track)playableModelNext);
                obtainCurAudioIndex.getMoreListenCurrRadioIndex((Track)playableModelNext);
                int nNextEmphasisIndex = obtainCurAudioIndex.getEmphasisCurrRadioIndex((Track)playableModelNext);
                if (nPreIndex != -1) {
                    adapter.onUpDataItem(nPreIndex, false);
                }
                if (nNextIndex != -1) {
                    adapter.onUpDataItem(nNextIndex, true);
                    action.upLoadPlayRecord(playableModelNext.getDataId()+"");
                } else {
                    // onUpDataItem returns at once for a negative position, so this call does
                    // nothing when the next track is not in this list.
                    adapter.onUpDataItem(nNextIndex, false);
                }
                if ((-1 != nNextEmphasisIndex) || (-1 != nNextMainListenIndex)) {
                    action.upLoadPlayRecord(playableModelNext.getDataId()+"");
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
     * A pull gesture resets loadType so the coming response replaces the list instead of appending
     * to it.
     */
    private void initSwipeLayout(){
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_listen);
        refreshLayout.setColorSchemeResources(R.color.app_main_color);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadType = false;
                requestListenData();

            }
        });
    }

    /**
     * Shows the footer spinner and then requests the next block of days. Example: with current day
     * 100, the first call gives dataPageCount 1, skip 10 and start day 90; the second gives start
     * day 80.
     */
    private void loadMore() {
        id_rl_loading.setVisibility(View.VISIBLE);
        id_pull_to_refresh_loadmore_text.setText(loading_Load_More);
        id_pull_to_refresh_loadmore_text.setClickable(false);
        id_pull_to_refresh_load_progress.setVisibility(View.VISIBLE);// 亮出那个圈圈圈
        isLoading = true;
        dataPageCount++;
        int daySize = 10;//每次最大请求天数
        int nSkipCount = 10 * dataPageCount;//当前已加载天数
        int currentDay = AppUser.instance().getPregnancy().getCurrentDay();
        int limitDay = currentDay - nSkipCount; // 请求起始天数
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("playCount",0);
        action.listenDataRequest(context,daySize,limitDay,map,this);

    }


    /**
     * Refresh request, also used by the no-network layout's click. It starts at currentDay + 1
     * (e.g. 101 for day 100) and asks for at most 10 days. It clears isLoading so paging can run
     * again afterwards.
     */
    public void requestListenData(){
        refreshLayout.setRefreshing(true);
        //刷新
        isLoading = false;
        int daySize = 10;//每次最大请求天数
        int currentDay = AppUser.instance().getPregnancy().getCurrentDay();
        int limitDay = currentDay + 1;   //请求起始天数
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("playCount",0);
        action.listenDataRequest(context, daySize, limitDay, map, this);

    }

    /**
     * Listens for the same action string that onClick sends from the floating button. The receiver
     * is unregistered on the title back button, on onBackPressed and in destroy.
     */
    private void regisistBroadcast(){
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hhyy.fm.broadcast.play.state");
        localBroadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Toggles playback: an isRunning extra of true means the sender saw audio playing, so the
     * player pauses; otherwise it plays. The extra defaults to false, which means play.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,Intent intent) {
            isRunning = intent.getBooleanExtra("isRunning", false);
            model = audioPlayer.getCurrSound();
            if (model instanceof Track){
                info = (Track)model;

            }
            if (isRunning){
                audioPlayer.pause();
            }else {
                audioPlayer.play();
            }
        }
    };

    /**
     * Asynchronous batch track lookup. On success the result replaces mBatchTrackList; errors are
     * ignored, which leaves the previous list (or null) in place.
     */
    public void getTrackList(Map<String, String> map) {
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {

            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                mBatchTrackList = batchTrackList;
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Handles the result of each data request. On success it parses the day entries, replaces or
     * appends rows, caches every item and then requests the batch track list. Failure and
     * no-network codes only stop the spinners and show a toast.
     */
    @Override
    public void responseAction(int _code, Object _data) {
        switch (_code) {
            case RESPONSE_REQUEST_SUCCESS:
                noNetConnectlayout.setVisibility(View.GONE);
                // This global list is cleared on every success, including appends, and is refilled
                // with only this response's items.
                APPApplication.listenMoreList.clear();
                isLoading = false;
                Gson gson = new Gson();
                JSONArray ja = null;
                try {
                    // The payload must parse as a JSON array, or the JSONException is caught below
                    // and the lists stay as they were. Gson then maps each element to one
                    // ListenJson day entry.
                    ja = new JSONArray(_data.toString());
                    jsonList = gson.fromJson(ja.toString(),new TypeToken<ArrayList<ListenJson>>() {
                    }.getType());
                    if (loadType == false) {
                        dayList.clear();
                        beanList.clear();
                    }
                    if (jsonList != null && jsonList.size() > 0) {
                        for (int i = 0; i < jsonList.size(); i++) {
                            String tempDay = jsonList.get(i).getDay();
                            dayList.add(tempDay);
                            itemsBean = jsonList.get(i).getItems();
                            //缓存
                            cache.startTransaction();
                            for (int j = 0; j < itemsBean.size(); j++) {
                                beanList.add(itemsBean.get(j));
                                listenItem = itemsBean.get(j);
                                APPApplication.listenMoreList.add(itemsBean.get(j));
                                cache.execSQL("replace into t_audio(audio_id, audio_url, updated_at) values(?, ?, ?)",listenItem.getAudioId(),listenItem.getAudio(),listenItem.getUpdatedAt());
                                cache.execSQL("replace into t_author(author_id, author_name, author_head_img,author_content, updated_at) values(?, ?, ?, ?, ?)",listenItem.getAnchorId(),listenItem.getAnchorName(),listenItem.getAnchorHeadImg(),listenItem.getAnchorContent(),listenItem.getUpdatedAt());
                                cache.execSQL("replace into t_content(content_id, detail_url, updated_at) values(?,?,?)",listenItem.getContentId(),listenItem.getDetail(),listenItem.getUpdatedAt());
                                // updated_at is converted through TimeUtils.getTime, and the week
                                // goes through parseWeek, which stores null when the text is not a
                                // number.
                                cache.execSQL("replace into t_listen(listen_id, listen_title, author_id, content_id, audio_id, updated_at, day, week, top_img, default_color)values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",listenItem.getId(),listenItem.getTitle(),listenItem.getAnchorId(),listenItem.getContentId(),listenItem.getAudioId(),TimeUtils.getTime(listenItem.getUpdatedAt()),listenItem.getDay(),parseWeek(listenItem.getWeek()),listenItem.getTopImg(),listenItem.getDefaultColor());
                            }
                            cache.commit();
                            cache.stopTransaction();
                        }
                        // Restores the footer text to nowNormalText and re-enables its click after
                        // a non-empty page.
                        id_pull_to_refresh_loadmore_text.setText(nowNormalText);
                        isComp = false;
                        id_pull_to_refresh_loadmore_text.setClickable(true);
                    } else {
                        // 将底部显示为加载成功
                        id_pull_to_refresh_loadmore_text.setClickable(false);
                        id_pull_to_refresh_loadmore_text.setText(comp_Load_More);
                        listview_footer_view.setVisibility(View.VISIBLE);
                    }
                    id_pull_to_refresh_load_progress.setVisibility(View.GONE); // 把那个圈圈圈隐藏了.
                    adapter.notifyDataSetChanged();
                    // Stops the swipe refresh indicator once the adapter has been notified.
                    mHandler.sendEmptyMessage(0);
                    audioListMap.clear();
                    listenStrBuffer = new StringBuffer();
                    // Rebuilds the position map and the comma list from the whole beanList in row
                    // order. Example: audios "11", "12", "13" give "11,12,13" and positions 0, 1,
                    // 2; row positions are later passed as indexes into the returned batch list.
                    if(null != beanList && beanList.size() > 0){
                        int index = 0;
                        for (ListenJson.ItemsBean bean : beanList) {
                            audioListMap.put(bean.getAudio(), index++);
                            if (index == beanList.size()) {
                                listenStrBuffer.append(bean.getAudio());
                            } else {
                            listenStrBuffer.append(bean.getAudio()).append(",");

                            }
                        }
                    }
                    listenmStrMap = listenStrBuffer.toString();
                    audioDataIdMap.clear();
                    audioDataIdMap.put("ids", listenmStrMap);
                    getTrackList(audioDataIdMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // The toast says the first four weeks have no data; the dialog is cancelled and the
            // refresh spinner stopped.
            case RESPONSE_REQUEST_FAILURE:
                waitDialog.cancel();
                mHandler.sendEmptyMessage(0);
                ToastUtils.showToast(context, "前四周没有数据……");
                break;
            // Shows the no-network layout, whose click retries requestListenData.
            case RESPONSE_REQUEST_NO_NET:
                ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
                noNetConnectlayout.setVisibility(View.VISIBLE);
                waitDialog.cancel();
                mHandler.sendEmptyMessage(0);
                break;
        }
    }

    @Override
    public void drawView(int _code, Object _data) {

    }

    /**
     * 导航点击
     *
     * @param view
     * @param _code
     */
    @Override
    public void onNavigationClick(View view, int _code) {
        // Code 0 is the navigation back action.
        switch (_code) {
            case 0:
                // 返回
                finish();
                break;
        }
    }

    /**
     * The title back button unregisters the receiver before finishing. The floating button sends
     * the current playing state to the receiver and flips its own animation right away, before any
     * player callback arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back_listen:
                localBroadcastManager.unregisterReceiver(myReceiver);
                finish();
                break;
            case R.id.audio_pragram_listen:
                // With an empty global player list there is nothing to toggle, so only a toast is
                // shown.
                if (APPApplication.playerListIsEmpty == true)
                {
                    ToastUtils.showToast(context,"没有可播放的音频");
                }
                else
                {
                    //悬浮球控制音频是通过本地广播
                    Intent intent = new Intent("hhyy.fm.broadcast.play.state");
                    if (APPApplication.playerState){
                        intent.putExtra("isRunning", true);
                        anim.stop();
                    }else {
                        intent.putExtra("isRunning", false);
                        anim.start();
                    }
                    localBroadcastManager.sendBroadcast(intent);
                }

                break;
        }
    }

    /**
     * True when any row's audio string parses to the track's data id; Integer.parseInt throws
     * NumberFormatException for a non-numeric audio string.
     */
    private boolean isCurrentListRadio(Track info){
        for (ListenJson.ItemsBean bean : beanList) {
            if(Integer.parseInt(bean.getAudio()) == info.getDataId()){
                return true;
            }
        }
        return false;
    }

    // 周数文本转为整数，无法解析时为 null
    private static Integer parseWeek(String week) {
        try {
            // A null week also ends in the catch, since Integer.valueOf throws
            // NumberFormatException for null; e.g. "12" gives 12 and "abc" gives null.
            return Integer.valueOf(week);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Unregisters the receiver before finishing, as the title back button does.
     */
    @Override
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(myReceiver);
        finish();
        super.onBackPressed();
    }

    /**
     * Removes the player listener so later player callbacks stop touching this activity's views
     * and adapter.
     */
    @Override
    public void destroy() {
        localBroadcastManager.unregisterReceiver(myReceiver);
        audioPlayer.removePlayerStatusListener(mPlayerStatusListener);
    }

    /**
     * Row adapter over the same list object as beanList. Its index lookups scan beanList, so
     * positions in myData and in the lookups match.
     */
    class ListenPastAdapter extends BaseAdapter {
        private Context context;

        public ArrayList<ListenJson.ItemsBean> myData;

        private List<String> dayList;
        private ViewHolder viewHolder = null;
        public ListenJson.ItemsBean bean=null;
        public ListenPastAdapter(Context context, ArrayList<ListenJson.ItemsBean> list, List<String> dayList) {
            this.context = context;
            this.myData = list;
            this.dayList = dayList;
        }

        @Override
        public int getCount() {
            return myData == null ? 0 : myData.size();
        }

        @Override
        public Object getItem(int i) {
            return myData.get(i);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Pauses the player whatever index is passed.
         */
        private void stopPlay(int nIndex){
            audioPlayer.pause();
        }

        /**
         * Pauses, then restarts the player on the whole batch list at row nNextIndex and marks
         * that row read.
         */
        private void startPlay(int nCurIndex, int nNextIndex)
        {
            audioPlayer.pause();
            audioPlayer.playList(mBatchTrackList, nNextIndex);
            myData.get(nNextIndex).setIsRead("1");
        }

        /**
         * Recycles rows through the ViewHolder stored as the view tag. The title colour is chosen
         * in three checks whose order lets "current" override "read" and "read" override the
         * default. The play icon shows pause only for the current track while playerState is true.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (null == view) {
                view = View.inflate(context, R.layout.view_listen, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.tv_listen_title);
                viewHolder.authorName = (TextView)view.findViewById(R.id.tv_listen_authorname);
                viewHolder.degree = (TextView)view.findViewById(R.id.tv_listen_degree);
                viewHolder.weekListen  = (TextView)view.findViewById(R.id.week_listen_show);
                viewHolder.weekDay = (TextView)view.findViewById(R.id.week_day_listen_show);
                viewHolder.imgpaly = (ImageView) view.findViewById(R.id.iv_listen_play_button);
                viewHolder.headImg = (CircleImageView)view.findViewById(R.id.iv_listen_head_img);
                viewHolder.detailShow = (RelativeLayout)view.findViewById(R.id.listen_everyday_detail_show);
                viewHolder.weekdayShow = (LinearLayout)view.findViewById(R.id.listen_everyday_weekday_show);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            bean = myData.get(i);
            info = (Track)audioPlayer.getCurrSound();
            int nCurPlayIndex = getCurrentRadioIndex(info);
            if(nCurPlayIndex != i){
                viewHolder.imgpaly.setImageResource(R.drawable.ketang_today_list_play);
            }else {
                viewHolder.imgpaly.setImageResource(R.drawable.ketang_today_list_play);
                if (APPApplication.playerState){
                    viewHolder.imgpaly.setImageResource(R.drawable.ketang_today_list_pause);
                }
            }
            if (nCurPlayIndex !=i){
                viewHolder.title.setTextColor(Color.parseColor("#090909"));
            }
            if (bean.getIsRead().equals("1")) {
                viewHolder.title.setTextColor(Color.parseColor("#8e8e8e"));
            }
            if (nCurPlayIndex == i)
            {
                viewHolder.title.setTextColor(Color.parseColor("#ff5c5c"));
            }
            // Day header: shown on the first row and wherever the day differs from the previous
            // row, hidden otherwise. Example: day 15 gives 15 % 7 = 1 and 15 / 7 = 2, so week 2
            // day 1; day 14 gives remainder 0, so day 7, and week 14 / 7 - 1 = 1.
            if(i == 0){
                // 第一个星期和天数的显示
                viewHolder.weekdayShow.setVisibility(View.VISIBLE);
                int getSecondDay = bean.getDay()%7;
                int getFirstWeek = bean.getDay()/7;
                if(0 == getSecondDay ){
                    getSecondDay = 7;
                }
                if(7 == getSecondDay){
                    getFirstWeek = getFirstWeek-1;
                }
                viewHolder.weekListen.setText(""+getFirstWeek);
                viewHolder.weekDay.setText(""+getSecondDay);
            }
            if(i!=0){
                int currentDay = bean.getDay();
                int priviousDay = myData.get(i-1).getDay();
                if (currentDay != priviousDay) {
                    // 第一个星期和天数的显示
                    viewHolder.weekdayShow.setVisibility(View.VISIBLE);
                    int getSecondDay = bean.getDay()%7;
                    int getFirstWeek = bean.getDay()/7;
                    if(0 == getSecondDay ){
                        getSecondDay = 7;
                    }
                    if(7 == getSecondDay){
                        getFirstWeek = getFirstWeek-1;
                    }
                    viewHolder.weekListen.setText(""+getFirstWeek);
                    viewHolder.weekDay.setText(""+getSecondDay);
                }else {
                    viewHolder.weekdayShow.setVisibility(View.GONE);
                }
            }
            viewHolder.imgpaly.setVisibility(View.VISIBLE);
            viewHolder.title.setText(bean.getTitle());
            viewHolder.degree.setText(bean.getAnchorContent());
            viewHolder.authorName.setText(bean.getAnchorName());
            // The head image path is prefixed with a fixed media server address before loading.
            ImageLoaderUtil.imgLoaderInit(context);
            ImageLoaderUtil.display("https://media-server.example:8085" + bean.getAnchorHeadImg(), viewHolder.headImg);
            // The click listeners re-read the row from myData by this captured position, because
            // the shared bean field is overwritten by later getView calls.
            final int tempPos = i;
            viewHolder.detailShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPApplication.playerPlayType = "listen";
                    bean = myData.get(tempPos);
                    Bundle parameter = new Bundle();
                    parameter.putString("from", "listen");
                    parameter.putString("author_name", bean.getAnchorName());
                    parameter.putString("author_content", bean.getAnchorContent());
                    parameter.putString("title", bean.getTitle());
                    parameter.putString("author_head_img", bean.getAnchorHeadImg());
                    parameter.putString("audio_url", bean.getAudio());
                    parameter.putString("detail_url", bean.getDetail());
                    parameter.putString("default_color", bean.getDefaultColor());
                    parameter.putString("topImg", bean.getTopImg());
                    // The detail screen receives the whole row list, the comma-joined audio ids
                    // and this row's position.
                    parameter.putSerializable("list", myData);
                    parameter.putString("audioMap", listenmStrMap);
                    parameter.putInt("position", tempPos);

                    UIswitch.bundle(context, TopicDetailActivity.class, parameter);
                }
            });
            // Play tap logic. If the global player list is empty, the batch is played from this
            // row and the flag is cleared. If the current track is not in this list, the batch is
            // played from this row. If this row is current and playing, the player pauses. Any
            // other case restarts the batch at this row through startPlay, including resuming a
            // paused current row.
            viewHolder.imgpaly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APPApplication.playerPlayType = "listen";
                    model = audioPlayer.getCurrSound();
                    if (model instanceof Track) {
                        info = (Track) model;
                    }
                    if (APPApplication.playerListIsEmpty)
                    {
                        playIndicateAudio(audioDataIdMap, tempPos);
                        APPApplication.playerListIsEmpty = false;
                        myData.get(tempPos).setIsRead("1");
                    }
                    else
                    {
                        int nCurIndex = getCurrentRadioIndex(info);

                        if (audioPlayer.isPlaying()) {
                            if (nCurIndex != -1) {
                                if (nCurIndex == tempPos) {
                                    stopPlay(nCurIndex);
                                } else {
                                    startPlay(nCurIndex, tempPos);
                                }
                            } else {
                                {
                                    playIndicateAudio(audioDataIdMap, tempPos);
                                }
                            }
                        } else {
                            if (nCurIndex != -1) {
                                if (nCurIndex == tempPos) {
                                    startPlay(-1, tempPos);
                                } else {
                                    startPlay(nCurIndex, tempPos);
                                }
                            } else {
                                {
                                    playIndicateAudio(audioDataIdMap, tempPos);
                                }
                            }
                        }
                    }

                }
            });

            return view;
        }

        /**
         * Updates only rows that are on screen; the child index is position minus the first
         * visible position, e.g. position 7 with first visible 5 is child 2. On pause, the title
         * stays red while the row is still current, except on the last row, and turns grey
         * otherwise.
         */
        public void onUpDataItem(int position, Boolean isPlay) {
            if (position < 0){
                return;
            }
            //得到第一个可显示控件的位置，
            int visiblePosition = mListView.getFirstVisiblePosition();
            //只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (position >= visiblePosition && position <= lastVisiblePosition) {
                //获取指定位置view对象
                View view = mListView.getChildAt(position - visiblePosition);
                if (null != view) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (isPlay) {
                        holder.imgpaly.setImageResource(R.drawable.ketang_today_list_pause);
                        holder.title.setTextColor(Color.parseColor("#ff5c5c"));
                    } else {
                        holder.imgpaly.setImageResource(R.drawable.ketang_today_list_play);
                        info = (Track)audioPlayer.getCurrSound();
                        int nCurPlayIndex = getCurrentRadioIndex(info);
                        if(nCurPlayIndex == position){
                            holder.title.setTextColor(Color.parseColor("#ff5c5c"));
                            if (nCurPlayIndex == beanList.size()-1){
                                holder.title.setTextColor(Color.parseColor("#8e8e8e"));
                            }
                        }else {
                            holder.title.setTextColor(Color.parseColor("#8e8e8e"));
                        }
                    }
                }
            }
        }

        /**
         * Linear scan comparing each row's audio string, parsed as int, with the track's data id
         * cast to int. Example: audios "11", "12" and track id 12 give 1; id 99 leaves the index
         * at 2, which is at least the size, so -1 is returned.
         */
        public int getCurrentRadioIndex(Track info) {
            int nIndex = -1;
            if (null == info){
                return nIndex;
            }

            for (nIndex = 0; nIndex < beanList.size(); nIndex++) {
                if (Integer.parseInt(beanList.get(nIndex).getAudio()) == (int)info.getDataId()) {
                    break;
                }
            }
            //没有找到，即-1,
            if (nIndex >= beanList.size()) {
                nIndex = -1;
            }
            return nIndex;
        }
        /**
         * Starts the player on the current batch list at row mIndex.
         */
        public void playIndicateAudio(Map<String , String> map,int mIndex){
            audioPlayer.playList(mBatchTrackList, mIndex);
        }

        /**
         * Reads the holder of the visible child at the given child index.
         */
        private ViewHolder getPreViewHolder(int audioId){
            ViewHolder preViewHolder=(ViewHolder)mListView.getChildAt(audioId).getTag();
            return preViewHolder;
        }
        /**
         * Caches one row's views so getView and onUpDataItem can reach them through the view tag.
         */
        class ViewHolder {
            TextView title,authorName,degree,weekListen,weekDay;
            ImageView imgpaly;
            CircleImageView headImg;
            RelativeLayout detailShow;
            LinearLayout weekdayShow;
        }
    }
}
