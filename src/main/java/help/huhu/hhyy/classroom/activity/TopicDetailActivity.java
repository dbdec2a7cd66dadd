/*
 * Shows the detail page for one classroom item opened as "topic", "emphasis" or "listen". It fills
 * the header and an HTML detail page in a WebView from the launching intent's extras, and for the
 * two audio kinds it also drives a shared audio player. create calls getBundleValues first because
 * initViews, setPlayerState and setWebViewParameter all read the fields it fills. After that, a
 * player status listener keeps the play button, top animation, progress text and header in step
 * with playback, and a local broadcast receiver on "hhyy.fm.broadcast.play.state" pauses or
 * resumes the player. Playback state is shared through APPApplication.playerState and
 * playerListIsEmpty, which this class both reads and writes.
 */
package help.huhu.hhyy.classroom.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.widget.CircleImageView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.EmphasisModel;
import help.huhu.hhyy.classroom.model.ListenJson;
import help.huhu.hhyy.classroom.widget.CustomerScrollView;
import help.huhu.hhyy.classroom.widget.ObtainCurAudioIndex;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.web.text.TextWebClient;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专题的详情页
 */
public class TopicDetailActivity extends BaseActivity {
    private ImageView backBtn;
    private CircleImageView circleView;
    private TextView authorName;
    private TextView topicAuthorName;
    private View separateLine;
    private TextView blankSpace;
    private RelativeLayout playerItem;

    private ImageView playerBtn;
    private ImageView headerImage;
    private TextView headerTitle;
    private TextView authorContent;
    private CustomerScrollView scrollView;
    private ImageView topAnim;
    private AnimationDrawable anim;
    private TextView audioTimeShow;
    private ProgressBar audioProgress;
    private WebView webView;

    private Context context;
    private String week;
    private String title;
    private String authorNameStr;
    private String authorContentStr;
    private String headImgUrl;
    private String themeActivity;
    /**
     * Index within the batch track list at which playList starts when this page loads its audio.
     */
    private int position;
    /**
     * Holds the numeric track id as a string; it is set only for emphasis and listen pages, and it
     * is compared with Track.getDataId after Integer.parseInt.
     */
    private String audioUrl;
    private String defaultColor;
    private String detailUrl;
    private String topImg;
    /**
     * Id list sent as the "ids" parameter of the batch track request; getBundleValues copies it
     * into map.
     */
    private String audioMap;
    private ArrayList<EmphasisModel> emphasisArrayList;
    private ArrayList<ListenJson.ItemsBean> listenArrayList;
    private boolean isRunning = false;
    private TextView mAudioTimeListen;
    private StringBuffer durationSb;
    /**
     * The player instance comes from ServiceApplication when the activity is constructed, so
     * playback state outlives this page.
     */
    private AudioPlayer audioPlayer = ServiceApplication.getAudioPlayer();
    private IXmPlayerStatusListener mPlayerStatusListener;
    private PlayableModel model;
    private Track track;
    /**
     * Sends page-view and play-record uploads from onSoundSwitch.
     */
    private ClassAction action;//应用请求数据方法的调用类
    /**
     * Request parameters for getBatchTracks; getBundleValues puts the single "ids" entry here.
     */
    private Map<String, String> map = new HashMap<>();
    private LocalBroadcastManager localBroadcastManager;//本地广播管理器
    private LinearLayout errLinearLayout = null;
    private LinearLayout loadLinearLayout = null;
    /**
     * Answers whether a track belongs to the main-listen, more-listen or emphasis lists;
     * onSoundSwitch uses it to decide on uploading a play record.
     */
    private ObtainCurAudioIndex obtainCurAudioIndex = new ObtainCurAudioIndex();
    private ProgressDialog waitDialog;


    @Override
    public PermissionGroup registerPermission() {
        // Returns no permission group for this screen.
        return null;
    }


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_topic_detail);
        context = TopicDetailActivity.this;
        action = new ClassAction(context, this);
        // Must run first: themeActivity, audioUrl, detailUrl and the lists it sets are read by
        // every later step.
        getBundleValues();//获取传递的数据，初始化参数
        initViews();//初始化基本控件
        setPlayerState();//根据播放状态设置相应的控件
        setWebViewParameter(detailUrl);//设置webView参数
        regisistBroadcast();//注册广播
        // Closes the spinner dialog that initViews opened, once the setup steps in create have
        // run.
        waitDialog.cancel();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //根据播放状态设置相应的控件
    private void setPlayerState() {
        // Puts the shared player into list play mode before this page starts or inspects playback.
        audioPlayer.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        // If something is already playing and it is this page's track, only the pause icon and
        // animation are shown. If another track is playing, it is paused and setAudioPlayerState
        // decides whether to resume or load this page's batch.
        if (APPApplication.playerState) {//判断当前是否在播放,true 是在播放状态
            model = audioPlayer.getCurrSound();//音频播放器的当前播放音频对象
            if (model instanceof Track)
                track = (Track) model;
            // Topic pages carry no audio id, so they skip the comparison and leave the controls
            // untouched.
            if (themeActivity.equals("emphasis") || themeActivity.equals("listen")) {
                if (track.getDataId() == Integer.parseInt(audioUrl)) {//判断当前的播放音频跟选定的音频是通一个id
                    playerBtn.setImageResource(R.drawable.player_pause);
                    anim.start();
                } else {
                    audioPlayer.pause();
                    setAudioPlayerState();
                }
            }
        } else {
            setAudioPlayerState();//设置音频播放
        }
        playerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAudioPlayerState();
            }
        });

        // The animated icon does not touch the player directly. It broadcasts the current state,
        // and myReceiver (plus any other receiver of this action) pauses when isRunning is true or
        // resumes when it is false; the animation is toggled right away.
        topAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (APPApplication.playerListIsEmpty) {
                    ToastUtils.showToast(context, "没有可播放的音频");
                } else {
                    Intent intent = new Intent("hhyy.fm.broadcast.play.state");
                    if (APPApplication.playerState) {
                        intent.putExtra("isRunning", true);
                        anim.stop();

                    } else {
                        intent.putExtra("isRunning", false);
                        anim.start();
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

        //初始化监听事件
        audioPlayer.addPlayerStatusListener(mPlayerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                anim.start();
                APPApplication.playerState = true;
                playerBtn.setImageResource(R.drawable.player_pause);
            }

            @Override
            public void onPlayPause() {
                anim.stop();
                playerBtn.setImageResource(R.drawable.player_play);
                APPApplication.playerState = false;
            }

            @Override
            public void onPlayStop() {
                anim.stop();
                playerBtn.setImageResource(R.drawable.player_play);
                APPApplication.playerState = false;
                // A stop also marks the list as empty, so the next setAudioPlayerState call
                // fetches the batch again instead of resuming.
                APPApplication.playerListIsEmpty = true;
            }

            @Override
            public void onSoundPlayComplete() {
                playerBtn.setImageResource(R.drawable.player_play);
                anim.stop();
                APPApplication.playerState = false;
            }

            @Override
            public void onSoundPrepared() {

            }

            @Override
            public void onSoundSwitch(PlayableModel playableModelPre, PlayableModel playableModelNext) {
                // next is the track's index in this page's own list; the other three indexes come
                // from ObtainCurAudioIndex and only gate the play-record upload below.
                int next = getCurrentRadioIndex((Track) playableModelNext, emphasisArrayList, listenArrayList);
                int mainListenIndex = obtainCurAudioIndex.getMainListenCurrRadioIndex((Track) playableModelNext);
                int moreListenIndex = obtainCurAudioIndex.getMoreListenCurrRadioIndex((Track) playableModelNext);
                int emphasisIndex = obtainCurAudioIndex.getEmphasisCurrRadioIndex((Track) playableModelNext);
                // The page content follows the player only when the new track belongs to this
                // page's list. The header, author, detail web page and page-view upload are then
                // switched to that item.
                if (next != -1) {
                    switch (themeActivity) {
                        case "emphasis":
                            // The loop acts only at i == next, so the result is the same as
                            // reading element next directly.
                            for (int i = 0; i < emphasisArrayList.size(); i++) {
                                if (i == next) {
                                    EmphasisModel model;
                                    model = emphasisArrayList.get(i);
                                    headerTitle.setText("孕" + model.getWeek() + "周重点");
                                    separateLine.setVisibility(View.GONE);
                                    circleView.setVisibility(View.GONE);
                                    authorName.setText(model.getAnchorName());
                                    setWebViewParameter(model.getDetail());
                                    action.uploadPageView(playableModelNext.getDataId() + "", "weekNotice");
                                }
                            }
                            break;
                        case "listen":
                            for (int i = 0; i < listenArrayList.size(); i++) {
                                if (i == next) {
                                    ListenJson.ItemsBean itemsBean;
                                    itemsBean = listenArrayList.get(i);
                                    headerTitle.setText(itemsBean.getTitle());
                                    authorContent.setText(itemsBean.getAnchorContent());
                                    authorName.setText(itemsBean.getAnchorName());
                                    ImageLoaderUtil.imgLoaderInit(context);
                                    ImageLoaderUtil.display("https://app.example:8085" + itemsBean.getAnchorHeadImg(), circleView);
                                    setWebViewParameter(itemsBean.getDetail());
                                    action.uploadPageView(playableModelNext.getDataId() + "", "todayListen");
                                }
                            }
                            break;
                    }
                }
                // Upload happens when the track is found in any of the three lists tracked by
                // ObtainCurAudioIndex, even if it is not on this page.
                if (emphasisIndex != -1 || mainListenIndex != -1 || moreListenIndex != -1) {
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
            public void onPlayProgress(int curPosition, int duration) {
                // Example: curPosition 30000 and duration 120000 give 30000*100/120000 = 25
                // percent. The multiplication is done in int before the float cast, and a zero
                // duration leaves the bar unchanged.
                audioTimeShow.setText(TimeUtils.formatTime(curPosition) + "/" + TimeUtils.formatTime(duration));
                if (duration != 0) {
                    audioProgress.setProgress((int) (((float) (curPosition * 100)) / duration));
                }
            }

            @Override
            public boolean onError(XmPlayerException e) {
                // Returning false reports the error as not handled here.
                return false;
            }
        });
    }

    //获取当前播放音频在列表中的位置,没有则返回-1
    private int getCurrentRadioIndex(Track info, ArrayList<EmphasisModel> emphasisArrayList, ArrayList<ListenJson.ItemsBean> itemsBeanArrayList) {
        // Searches linearly for the list entry whose parsed audio id equals the track's data id.
        // For example, ids "11","12","13" and track 12 give 1. It returns -1 for a null track or
        // no match; on a topic page neither branch runs, so 0 is returned.
        int index = 0;
        if (info == null) {
            return -1;
        } else {
            if (themeActivity.equals("emphasis")) {
                while (index < emphasisArrayList.size()) {
                    // getDataId is cast to int before the comparison with the parsed string id.
                    if (Integer.parseInt(emphasisArrayList.get(index).getAudio()) == (int) info.getDataId()) {
                        break;
                    }
                    ++index;
                }
                if (index >= emphasisArrayList.size())
                    index = -1;
            }
            if (themeActivity.equals("listen")) {
                while (index < itemsBeanArrayList.size()) {
                    if (Integer.parseInt(itemsBeanArrayList.get(index).getAudio()) == (int) info.getDataId()) {
                        break;
                    }
                    ++index;
                }
                if (index >= itemsBeanArrayList.size())
                    index = -1;
            }

        }
        return index;
    }

    /**
     * Acts as a play/pause toggle. If the list is empty, it loads this page's batch. If this
     * page's track is playing, it pauses; if it is paused, it resumes. If any other track is
     * current, it loads this page's batch. Topic pages never load audio.
     */
    private void setAudioPlayerState() {
        if (APPApplication.playerListIsEmpty) {
            if (!themeActivity.equals("topic")) {
                palyCurDetailAudio();
            }
        } else {
            model = audioPlayer.getCurrSound();
            if (model instanceof Track)
                track = (Track) model;
            if (audioPlayer.isPlaying()) {//判断是否正在播放
                if ((track.getDataId() == Integer.parseInt(audioUrl))) {//如果有同一个正在播放,关闭播放
                    audioPlayer.pause();
                } else {
                    palyCurDetailAudio();
                }
            } else {
                // When nothing is playing and the current sound is not a Track, or the page is a
                // topic page, no action is taken.
                if (track != null && !themeActivity.equals("topic")) {
                    if ((track.getDataId() == Integer.parseInt(audioUrl))) {//如果有暂停在当前音频,就继续播放
                        audioPlayer.play();
                    } else {
                        palyCurDetailAudio();
                    }
                }
            }
        }
    }

    /**
     * Fetches the tracks named in map["ids"] and plays them from position. A failed request is
     * ignored, so the controls stay as they were until a listener callback arrives.
     */
    private void palyCurDetailAudio() {
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                audioPlayer.playList(batchTrackList, position);


            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    private void initViews() {
        // Shown here and cancelled at the end of create.
        waitDialog = new ProgressDialog(context);     //等待对话框
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);//表示精确的显示进度
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        backBtn = (ImageView) findViewById(R.id.iv_detail_title_top_back);
        audioProgress = (ProgressBar) findViewById(R.id.audio_progress_detail);
        circleView = (CircleImageView) findViewById(R.id.roundimg_ditail_head);
        authorName = (TextView) findViewById(R.id.text_author_name);
        separateLine = findViewById(R.id.view_separate);
        topicAuthorName = (TextView) findViewById(R.id.text_topic_detail_title);
        blankSpace = (TextView) findViewById(R.id.detail_blank);
        playerItem = (RelativeLayout) findViewById(R.id.linear_player_detail);
        playerBtn = (ImageView) findViewById(R.id.image_player_detail);
        headerImage = (ImageView) findViewById(R.id.image_topic_header);
        headerTitle = (TextView) findViewById(R.id.text_topic_title);
        authorContent = (TextView) findViewById(R.id.text_listen_content_head);
        scrollView = (CustomerScrollView) findViewById(R.id.scrollView_topic);
        topAnim = (ImageView) findViewById(R.id.animation_img);
        // The animation is the background drawable of topAnim, so the layout must give that view
        // an AnimationDrawable background.
        anim = (AnimationDrawable) topAnim.getBackground();
        audioTimeShow = (TextView) findViewById(R.id.audio_time_detail);
        webView = (WebView) findViewById(R.id.webview_topic);
        // Looks up the same id as audioTimeShow, but within playerItem, and resets it to zero
        // time.
        mAudioTimeListen = (TextView) playerItem.findViewById(R.id.audio_time_detail);
        mAudioTimeListen.setText("0\'00\'\'");
        durationSb = new StringBuffer();
        // Topic pages hide the player, avatar and separator and show the author in the topic title
        // view; emphasis pages build a week title; listen pages load the author avatar from the
        // server prefix plus headImgUrl.
        if (themeActivity.equals("topic")) {
            circleView.setVisibility(View.GONE);
            headerTitle.setText(title);
            playerItem.setVisibility(View.GONE);
            separateLine.setVisibility(View.GONE);
            topicAuthorName.setVisibility(View.VISIBLE);
            topicAuthorName.setText(authorNameStr);

        } else if (themeActivity.equals("emphasis")) {
            headerTitle.setText("孕" + week + "周重点");
            separateLine.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            authorName.setText(authorNameStr);
        } else if (themeActivity.equals("listen")) {
            headerTitle.setText(title);
            authorContent.setText(authorContentStr);
            authorName.setText(authorNameStr);
            ImageLoaderUtil.imgLoaderInit(context);
            ImageLoaderUtil.display("https://app.example:8085" + headImgUrl, circleView);
        }
        // The header image is requested only when the topImg extra is non-empty.
        if (!topImg.equals("")) {
            ImageLoaderUtil.detailHeadDisplay("https://app.example:8085" + topImg, headerImage);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregisters the receiver before finishing, matching what onBackPressed does.
                localBroadcastManager.unregisterReceiver(myReceiver);
                finish();
            }
        });

    }

    /**
     * Reads the intent extras according to the "from" value. Emphasis and listen differ in keys:
     * only listen reads author content and head image, only emphasis reads week. Each sets the
     * list of the other kind to null, which is safe because every reader chooses its list by
     * themeActivity.
     */
    private void getBundleValues() {
        emphasisArrayList = new ArrayList<>();
        listenArrayList = new ArrayList<>();
        themeActivity = getIntent().getExtras().getString("from");
        if (themeActivity.equals("emphasis")) {
            week = getIntent().getExtras().getString("week");
            title = getIntent().getExtras().getString("title");
            audioMap = getIntent().getExtras().getString("audioMap");
            position = getIntent().getExtras().getInt("position");
            emphasisArrayList = (ArrayList<EmphasisModel>) getIntent().getExtras().getSerializable("list");
            audioUrl = getIntent().getExtras().getString("audio_url");
            listenArrayList = null;
        } else if (themeActivity.equals("listen")) {
            authorContentStr = getIntent().getExtras().getString("author_content");
            headImgUrl = getIntent().getExtras().getString("author_head_img");
            title = getIntent().getExtras().getString("title");
            audioMap = getIntent().getExtras().getString("audioMap");
            position = getIntent().getExtras().getInt("position");
            listenArrayList = (ArrayList<ListenJson.ItemsBean>) getIntent().getExtras().getSerializable("list");
            audioUrl = getIntent().getExtras().getString("audio_url");
            emphasisArrayList = null;
        } else if (themeActivity.equals("topic")) {
            title = getIntent().getExtras().getString("title");
        }
        authorNameStr = getIntent().getExtras().getString("author_name");
        detailUrl = getIntent().getExtras().getString("detail_url");
        // Falls back to "#ff5c5c" when no color extra is given.
        defaultColor = getIntent().getExtras().getString("default_color", "#ff5c5c");
        topImg = getIntent().getExtras().getString("topImg");
        // On topic pages audioMap was never read, so "ids" is stored with a null value.
        map.put("ids", audioMap);

    }


    /**
     * Every detail path is relative and is prefixed with the fixed server root before loading.
     */
    private void setWebViewParameter(final String webUri) {
        webView.loadUrl("https://app.example:8085" + webUri);
        final String url = "https://app.example:8085" + webUri;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        final WebSettings webSettings = webView.getSettings();
        // JavaScript is on, but pages may not open windows on their own, and file access is off.
        webSettings.setJavaScriptEnabled(true);  // 支持javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false); // 不允许js自动打开窗口
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false); // 禁止访问文件
        webSettings.setNeedInitialFocus(false); // 不需要初始焦点
        webSettings.setBuiltInZoomControls(false); // 不显示内置缩放控件
        webSettings.setSupportZoom(false);  // 不支持缩放
        webSettings.setUseWideViewPort(false); // 不使用宽视口
        webSettings.setLoadWithOverviewMode(true);  //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //布局方式
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        errLinearLayout = (LinearLayout) findViewById(R.id.web_text_err_topic);
        errLinearLayout.setClickable(true);
        // Tapping the error layout swaps it for the loading layout and reloads the same page.
        errLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLinearLayout.setVisibility(View.VISIBLE);
                errLinearLayout.setVisibility(View.GONE);
                webView.loadUrl("https://app.example:8085" + webUri);
            }
        });
        loadLinearLayout = (LinearLayout) findViewById(R.id.web_text_load_topic);
        // TextWebClient receives the loading and error layouts so it can switch between them as
        // the page loads or fails.
        webView.setWebViewClient(new TextWebClient(loadLinearLayout, errLinearLayout));
        webView.loadUrl(url);

    }

    /**
     * Listens for the same action that the topAnim click sends, so a tap here reaches this
     * receiver as well.
     */
    private void regisistBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("hhyy.fm.broadcast.play.state");
        localBroadcastManager.registerReceiver(myReceiver, filter);
    }

    @Override
    public void drawView(int whatValue, Object o) {

    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isRunning reports what the sender saw: true means playback was running, so this side
            // pauses; false (also the default) means it resumes.
            isRunning = intent.getBooleanExtra("isRunning", false);
            model = audioPlayer.getCurrSound();
            if (model instanceof Track)
                track = (Track) model;

            // With no current Track nothing changes, including the global playerState flag.
            if (track != null) {
                if (isRunning) {
                    // The button icon changes only when the current track is this page's own
                    // track; topic pages skip this because they have no audioUrl.
                    if (!themeActivity.equals("topic")) {
                        if (track.getDataId() == Integer.parseInt(audioUrl)) {
                            playerBtn.setImageResource(R.drawable.player_play);
                        }
                    }
                    audioPlayer.pause();
                    APPApplication.playerState = false;

                } else {
                    if (!themeActivity.equals("topic")) {
                        if (track.getDataId() == Integer.parseInt(audioUrl)) {
                            playerBtn.setImageResource(R.drawable.player_pause);
                        }
                    }
                    audioPlayer.play();
                    APPApplication.playerState = true;
                }
            }
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers the case where create stopped before regisistBroadcast ran.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(myReceiver);
        }
        // Detaches the listener from the shared player so callbacks no longer reach this
        // activity's views after it is destroyed.
        audioPlayer.removePlayerStatusListener(mPlayerStatusListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unregisters the receiver as soon as the user goes back, before the activity finishes.
        localBroadcastManager.unregisterReceiver(myReceiver);
        finish();
        super.onBackPressed();
    }
}
