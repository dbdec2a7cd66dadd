/*
 * Title bar view that inflates one layout holding three alternative bars (Normal, Click and
 * Service) and shows one of them, chosen by SetTitleBar. The chosen type is kept in mTitleType so
 * that SetTitle, GetTitle and SetTitleDownSignIsShow act on the visible bar. It also has a small
 * player button with a frequency animation: onResume registers a status listener built around this
 * bar with the shared AudioPlayer, onPause removes it, and OnPlayerStatusChange shows, hides and
 * animates the button. Calls to onAlphaChanged fade the background in, and while it stays nearly
 * transparent a tap over the mask view opens BabyShapeActivity.
 */
package help.huhu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.tools.UIswitch;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.activity.BabyShapeActivity;
import help.huhu.hhyy.classroom.adapter.ClassroomTitleBarPlayerStatusListener;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetAlphaListener;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ToastUtils;

public class AppTitleBar extends RelativeLayout implements ClazzWidgetAlphaListener, View.OnTouchListener, View.OnClickListener {

    /**
     * Defaults to Normal, so SetTitle and GetTitle act on the normal bar until SetTitleBar picks
     * another type; unrecognized type strings are never stored here.
     */
    private String mTitleType = "Normal";
    /**
     * Last clamped value from onAlphaChanged, from 0 to 255; onTouch only acts on a release while
     * it is below 50.
     */
    private int mCurAlpha;

    private RelativeLayout mTitleBarNormal;
    private TextView mNormalTitle;
    private RelativeLayout mNormalGoBack;

    private RelativeLayout mTitleBarClick;
    private TextView mClickTitle;
    private RelativeLayout mClickGoBack;
    private ImageView mClickMoreSign;

    private RelativeLayout mTitleBarService;
    private TextView mServiceTitle;

    private Context mContext;

    /**
     * Set through SetMaskAreaView; while it is null, onTouch never opens the class page.
     */
    private View mMaskView;

    private AnimationDrawable mFrequencyAnim;
    private ImageView mFrequencyImg;
    private RelativeLayout mPlayerClickArea;
    private ClassroomTitleBarPlayerStatusListener mPlayerStatusListener;
    /**
     * Taken once from ServiceApplication at construction; it may be null, and every use checks for
     * that.
     */
    private AudioPlayer gAudioPlayer;

    public AppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // 加载整个布局
        LayoutInflater.from(mContext).inflate(R.layout.app_title_bar, this);

        mTitleBarNormal = (RelativeLayout) findViewById(R.id.title_bar_normal);
        mTitleBarClick = (RelativeLayout) findViewById(R.id.title_bar_click);
        mTitleBarService = (RelativeLayout) findViewById(R.id.title_bar_service);

        mNormalTitle = (TextView) findViewById(R.id.class_navigation_title);
        mNormalGoBack = (RelativeLayout) findViewById(R.id.class_navigation_back);
        mClickTitle = (TextView) findViewById(R.id.title_bar_check_tv);
        mClickGoBack = (RelativeLayout) findViewById(R.id.check_navigation_back);
        mClickMoreSign = (ImageView) findViewById(R.id.title_bar_more_data_sign);
        mServiceTitle = (TextView) findViewById(R.id.serve_text_change_city);

        mPlayerClickArea = (RelativeLayout) findViewById(R.id.class_navigation_player_layout);
        mFrequencyImg = (ImageView) findViewById(R.id.class_navigation_player);
        // The cast requires the player image's background in the layout to be an
        // AnimationDrawable; UpdateFrequencyState starts and stops it.
        mFrequencyAnim = (AnimationDrawable) mFrequencyImg.getBackground();

        gAudioPlayer = ServiceApplication.getAudioPlayer();

        // The listener is given this bar; onResume registers it with the player and onPause
        // unregisters it.
        mPlayerStatusListener = new ClassroomTitleBarPlayerStatusListener(this);

        mPlayerClickArea.setOnClickListener(this);
    }

    //按照标准的生命周期，这些方法都需要根据目标Activity实现
    public void onResume() {
        // Refresh runs before registering, on each resume; the host must pair every onResume with
        // onPause so the listener is not left registered.
        if (gAudioPlayer != null && mPlayerStatusListener != null) {
            mPlayerStatusListener.Refresh();
            gAudioPlayer.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    public void onPause() {
        // Stops the animation first, so it does not keep running while no status updates arrive.
        UpdateFrequencyState(false);
        if (gAudioPlayer != null && mPlayerStatusListener != null) {
            gAudioPlayer.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    // strType : Normal, Click, Service
    // strTitle : 标题
    // goBackListener : 返回按钮的回调，NULL表示不显示
    // otherListener : 可点击部分的点击事件回调，NULL表示不设置
    public void SetTitleBar (String strType, String strTitle, OnClickListener goBackListener, OnClickListener otherListener) {
        // A null strType throws NullPointerException; an unrecognized type leaves both mTitleType
        // and the visible bar unchanged.
        if (strType.equals("Normal")) {
            mTitleType = strType;
            SetNormalTitleBar(strTitle, goBackListener, otherListener);
        } else if (strType.equals("Click")) {
            mTitleType = strType;
            SetClickTitleBar(strTitle, goBackListener, otherListener);
        } else if (strType.equals("Service")) {
            mTitleType = strType;
            SetServiceTitleBar(strTitle, goBackListener, otherListener);
        }
    }

    /**
     * Writes only the TextView of the current type; the hidden bars keep their old text.
     */
    public void SetTitle (String strTitle) {
        if (mTitleType.equals("Normal"))
            mNormalTitle.setText(strTitle);
        else if (mTitleType.equals("Click"))
            mClickTitle.setText(strTitle);
        else if (mTitleType.equals("Service"))
            mServiceTitle.setText(strTitle);
    }

    /**
     * The empty default would only survive if no type matched, but mTitleType only ever holds one
     * of the three names, so a bar's text is always read.
     */
    public String GetTitle () {
        String strTitle = "";
        if (mTitleType.equals("Normal"))
            strTitle = mNormalTitle.getText().toString();
        else if (mTitleType.equals("Click"))
            strTitle = mClickTitle.getText().toString();
        else if (mTitleType.equals("Service"))
            strTitle = mServiceTitle.getText().toString();

        return strTitle;
    }

    public void SetTitleDownSignIsShow (boolean isShow) {
        // The sign appears only when the Click bar is active and isShow is true; any other call
        // hides it.
        if (mTitleType.equals("Click") && isShow)
            mClickMoreSign.setVisibility(View.VISIBLE);
        else
            mClickMoreSign.setVisibility(View.GONE);
    }

    // 区域的View
    public void SetMaskAreaView (View view) {
        mMaskView = view;
    }

    /**
     * Clamps into 0 to 255 before building the colour: 300 becomes 255, giving opaque white text,
     * and -5 becomes 0, giving invisible text. Only the Normal bar's title is tinted.
     */
    public void SetTitleAlpha (int mAlpha) {
        int nAlpha = mAlpha;

        if (nAlpha < 0)
            nAlpha = 0;
        else if (nAlpha > 255)
            nAlpha = 255;

        // 文字也要设置，半透明
        mNormalTitle.setTextColor(Color.argb  (nAlpha, 0xFF, 0xFF, 0xFF));
    }

    // 实现透明度改变
    @Override
    public void onAlphaChanged(int mAlpha) {
        // 更新View的透明度
        // 限定范围
        int nAlpha = mAlpha;
        // Example: 128 gives a half-transparent background of argb(128, 255, 92, 92) and the same
        // alpha on the normal title text.
        if (nAlpha < 0)
            nAlpha = 0;
        else if (nAlpha > 255)
            nAlpha = 255;
        // Stored for onTouch, which only opens the class page while this value is below 50.
        mCurAlpha = nAlpha;
        // 设置背景色
        this.setBackgroundColor(Color.argb  (mCurAlpha, 255, 92, 92));

        SetTitleAlpha (mCurAlpha);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the gesture, so the later ACTION_UP reaches this
        // listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 判断是否需要弹回班级展示
                if (mCurAlpha < 50) {
                    // 判断一下是不是真的点到了Icon内部
                    if (mMaskView != null) {
                        int [] nMaskPosition = new int[2];
                        // Vertical bounds come from the mask's on-screen top plus its height,
                        // while horizontal bounds use its left and right within its parent; both
                        // are compared with the raw screen coordinates of the touch.
                        mMaskView.getLocationOnScreen(nMaskPosition);
                        // 是否点击在了头像的矩形区域内
                        if (event.getRawX() > mMaskView.getLeft()
                                && event.getRawX() < mMaskView.getRight()
                                && event.getRawY() > nMaskPosition[1]
                                && event.getRawY() < (nMaskPosition[1] + mMaskView.getBottom() - mMaskView.getTop())) {
                            // 点中了头像的内部，可以跳转班级展示
                            UIswitch.single(mContext, BabyShapeActivity.class);
                        }
                        // With a mask set and alpha below 50, the release falls through to return
                        // true, whether or not it landed on the mask.
                        break;
                    }
                }
                // Reached when the bar is too opaque or no mask is set, which leaves the release
                // unconsumed.
                return false;
            case MotionEvent.ACTION_DOWN: {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_navigation_player_layout:
                if (null == gAudioPlayer) {
                    Log.d("==AppTitleBar", "AudioPlayer is NULL.");
                    break;
                }
                String strCurListTag = gAudioPlayer.getCurPlayListTag();
                String strLastListTag = gAudioPlayer.getLastPlayListTag();

                // Both tags null or empty means there is nothing to play, and a toast reports it.
                if ((null == strCurListTag || strCurListTag.isEmpty())
                        && (null == strLastListTag || strLastListTag.isEmpty())) {
                    ToastUtils.showToast(mContext, "没有可播放的音频");
                    break;
                } else {
                    // A non-empty current list wins: it is paused if playing, otherwise restarted.
                    // When only the last tag is non-empty, that list starts from index 0.
                    if (null != strCurListTag && !strCurListTag.isEmpty()) {

                        if (gAudioPlayer.isPlaying()) {
                            gAudioPlayer.pause();
                        } else {
                            // If the current list cannot be set, playback falls back to the last
                            // list from index 0; if that also fails, a toast says audio data is
                            // still awaited.
                            if (!gAudioPlayer.setPlayList(strCurListTag, -1)) {
                                // 如果当前列表不能播放，则加载上一个可播放列表
                                if (!gAudioPlayer.setPlayList(strLastListTag, 0))
                                    ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                            }
                        }
                    } else {
                        // 播放 Last 列表的第一个
                        gAudioPlayer.setPlayList(strLastListTag, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void SetNormalTitleBar (String strTitle, OnClickListener goBackListener, OnClickListener otherListener) {
        mTitleBarNormal.setVisibility(View.VISIBLE);
        mTitleBarClick.setVisibility(View.GONE);
        mClickGoBack.setVisibility(View.GONE);
        mTitleBarService.setVisibility(View.GONE);

        mNormalTitle.setText(strTitle);

        // The touch listener is attached only in this method, so the mask tap in onTouch can only
        // start once the Normal bar has been chosen.
        this.setOnTouchListener(this);

        // A null goBackListener hides the back button rather than leaving it visible with an older
        // listener.
        if (goBackListener != null) {
            mNormalGoBack.setVisibility(View.VISIBLE);
            mNormalGoBack.setOnClickListener(goBackListener);
        } else {
            mNormalGoBack.setVisibility(View.GONE);
        }
    }

    private void SetClickTitleBar (String strTitle, OnClickListener goBackListener, OnClickListener otherListener) {
        mTitleBarNormal.setVisibility(View.GONE);
        mTitleBarClick.setVisibility(View.VISIBLE);
        mClickGoBack.setVisibility(View.GONE);
        mTitleBarService.setVisibility(View.GONE);

        mClickTitle.setText(strTitle);

        // Click mode paints a fixed opaque background, replacing any alpha set by onAlphaChanged
        // until that is called again.
        int nCol = Color.parseColor("#FA5858");
        this.setBackgroundColor(nCol);

        // The back button was hidden above and is shown again only when a listener is given.
        if (goBackListener != null) {
            mClickGoBack.setVisibility(View.VISIBLE);
            mClickGoBack.setOnClickListener(goBackListener);
        }

        // The listener goes on the whole Click bar, so a tap anywhere on it fires it.
        if (otherListener != null) {
            mTitleBarClick.setOnClickListener(otherListener);
        }
    }

    private void SetServiceTitleBar (String strTitle, OnClickListener goBackListener, OnClickListener otherListener) {
        mTitleBarNormal.setVisibility(View.GONE);
        mTitleBarClick.setVisibility(View.GONE);
        mClickGoBack.setVisibility(View.GONE);
        mTitleBarService.setVisibility(View.VISIBLE);

        mServiceTitle.setText(strTitle);

        // Fully transparent background.
        this.setBackgroundColor(Color.parseColor("#00000000"));

        if (goBackListener != null) {
            // In Service mode the back listener is set on the whole bar, not on a separate button.
            mTitleBarService.setOnClickListener(goBackListener);
        }
    }

    // nPlayerStatus is the player's status code
    public void OnPlayerStatusChange(int nPlayerStatus, int arg0, int arg1, PlayableModel lastModel, PlayableModel curModel) {
        // Code 1 shows the button and animates it; 2, 3 and 6 show it without animation; -100
        // stops the animation and hides the button; any other code changes nothing.
        switch (nPlayerStatus) {
            case 1:
                mPlayerClickArea.setVisibility(VISIBLE);
                UpdateFrequencyState(true);
                break;
            case 2:
            case 3:
                mPlayerClickArea.setVisibility(VISIBLE);
                UpdateFrequencyState(false);
                break;
            case 6:
                mPlayerClickArea.setVisibility(VISIBLE);
                UpdateFrequencyState(false);
                break;
            case -100:
                UpdateFrequencyState(false);
                mPlayerClickArea.setVisibility(GONE);
                break;
            default:

        }
    }

    /**
     * Drives the AnimationDrawable taken in the constructor; stop is also called when the
     * animation is not running.
     */
    public void UpdateFrequencyState (boolean bPlaying) {
        // 播放中
        if (bPlaying)
            mFrequencyAnim.start();
        else
            mFrequencyAnim.stop();
    }
}
