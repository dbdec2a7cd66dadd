/*
 * Renders one audio item (avatar, title, anchor name, play count, duration and played percentage)
 * and drives the shared AudioPlayer from its play button. SetDetail must run first: it stores the
 * model, type tag and flags that UpdatePlayStatus, onClick and Refresh read. The type tag picks
 * the first-screen layout (large image, no duration or percent) or the list layout.
 * UpdatePlayStatus receives status codes from the parent cell and updates the button icon, title
 * colour, buffering spinner and stored progress. The stored progress is then shown as a percentage
 * only after a pause or stop. Title colour encodes state: red while playing or paused, grey once
 * read, dark while unread.
 */
package help.huhu.hhyy.clazz.mother.cell.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.widget.CircleImageView;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.ToastUtils;

import java.text.DecimalFormat;

public class MotherListenCellDetail extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout mHeadImgLayout;
    private CircleImageView mAuthorHeadImg;
    private ImageView mPlay;
    private ProgressBar mBufferingProgress;
    private TextView mTitle;
    private CircleImageView mListenImg;
    private TextView mAuthorName;
    private TextView mDuration;
    private TextView mPlayPercent;
    private TextView mPlayCount;

    private MotherListenModel mMotherListen;
    private String mType;
    /**
     * Copied from SetDetail. bShowPercent gates every percentage display in UpdatePlayPercent.
     */
    private boolean bShowPlayBtn = false;
    private boolean bShowPercent = false;

    /**
     * Fetched only when the play button is shown. onClick depends on it, and the click listener is
     * attached only in that same branch.
     */
    private AudioPlayer gAudioPlayer = null;

    public MotherListenCellDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_mother_listen_cell_detail, this);
        mHeadImgLayout = (RelativeLayout) findViewById(R.id.mother_listen_image_Relayout);
        mAuthorHeadImg = (CircleImageView) findViewById(R.id.iv_mother_listen_head_img);
        mPlay = (ImageView) findViewById(R.id.iv_mother_listen_play_button);
        mBufferingProgress = (ProgressBar) findViewById(R.id.progress_mother_listen_buffering);
        mTitle = (TextView) findViewById(R.id.text_mother_listen_title);
        mListenImg = (CircleImageView) findViewById(R.id.mother_listen_img);
        mAuthorName = (TextView) findViewById(R.id.tv_mother_listen_author_name);
        mDuration = (TextView) findViewById(R.id.tv_mother_listen_duration);
        mPlayPercent = (TextView) findViewById(R.id.tv_mother_listen_percent);
        mPlayCount = (TextView) findViewById(R.id.tv_mother_listen_count);
    }

    /************************
     * 设置 view 内容
     *
     * @param curModel 目前显示 view 内容的模型
     */
    public void SetDetail(MotherListenModel curModel, String strType, boolean bShowPlayBtn,
                          boolean bShowPercent) {
        if (curModel == null)
            return;
        mType = strType;
        mMotherListen = curModel;

        ImageLoaderUtil.imgLoaderInit(mContext);
        // A tag matching neither constant leaves both image views as they were.
        if(mType.equals(APPApplication.sMotherListenFirstScreenTag)) {
            mHeadImgLayout.setVisibility(GONE);
            mListenImg.setVisibility(VISIBLE);
            ImageLoaderUtil.display("https://media.example:8085" + mMotherListen.getAnchorHeadImgURL() , mListenImg);
        } else if (mType.equals(APPApplication.sMotherListenListTag)) {
            mHeadImgLayout.setVisibility(VISIBLE);
            mListenImg.setVisibility(GONE);
            ImageLoaderUtil.display("https://media.example:8085" + mMotherListen.getAnchorHeadImgURL() , mAuthorHeadImg);
        }

        // A null title or anchor name is shown as empty text.
        mTitle.setText((mMotherListen.getTitle() == null ? "" : mMotherListen.getTitle()));

        mAuthorName.setText((mMotherListen.getAnchorName() == null ? "" : mMotherListen.getAnchorName()));

        int nReadCount = mMotherListen.getPlayCount();
        // Negative counts are shown as 0.
        String strReadCount = nReadCount < 0 ? "0" : String.valueOf(nReadCount);
        String strBase = "";
        DecimalFormat decimalFormat= new DecimalFormat("#.0");

        // Counts of ten thousand or more are shown in units of ten thousand with one decimal
        // place. For example, 12345 becomes 1.2345, which formats as "1.2" followed by the
        // ten-thousand unit. A count of 9999 stays "9999".
        if (nReadCount >= 10000) {
            strReadCount = String.valueOf(decimalFormat.format(nReadCount/10000.f));
            strBase = "万";
        }

        mPlayCount.setText(strReadCount + strBase);

        if (mType.equals(APPApplication.sMotherListenFirstScreenTag)) {
            mDuration.setVisibility(GONE);
            mPlayPercent.setVisibility(GONE);
        } else {
            // An empty duration counts as 0. The value is in seconds, so 125 shows as 2'5''.
            int nDuration = Integer.valueOf(mMotherListen.getAudioDuration().equals("") ? "0" : mMotherListen.getAudioDuration());
            mDuration.setVisibility(VISIBLE);
            mDuration.setText((nDuration / 60) + "'" + (nDuration % 60) + "''");
        }

        this.bShowPlayBtn = bShowPlayBtn;
        this.bShowPercent = bShowPercent;

        // Runs after the flags are set, because UpdatePlayPercent reads bShowPercent.
        UpdateReadStatus();
        UpdatePlayPercent();

        if (this.bShowPlayBtn) {
            gAudioPlayer = APPApplication.getAudioPlayer();
            mPlay.setVisibility(VISIBLE);
            mPlay.setOnClickListener(this);
        } else {
            mPlay.setVisibility(GONE);
        }

    }

    /**
     * nCurPos and nDuration are used only for status 10.
     */
    public void UpdatePlayStatus(int nPlayStatus, int nCurPos, int nDuration) {
        if (nPlayStatus == 1) {
            // 播放中
            mPlay.setImageResource(R.drawable.ketang_today_list_pause);
            mTitle.setTextColor(Color.parseColor("#ff5c5c"));
            mBufferingProgress.setVisibility(GONE);
            mPlayPercent.setVisibility(GONE);
            Log.i("XXXXXXXX" + "Start", mMotherListen.getTitle() + ", " + mMotherListen.getAudioURL());
        } else if (nPlayStatus == 2 || nPlayStatus == 3) {
            // 暂停或停止
            mPlay.setImageResource(R.drawable.ketang_today_list_play);
            // Stop restores the read or unread colour; pause keeps the playing red. Both show the
            // play icon and refresh the percentage.
            if (nPlayStatus == 3) {
                Log.i("XXXXXXXX" + "Stop", mMotherListen.getTitle() + ", " + mMotherListen.getAudioURL());
                UpdateReadStatus();
            } else {
                mTitle.setTextColor(Color.parseColor("#ff5c5c"));
                Log.i("XXXXXXXX" + "Pause", mMotherListen.getTitle() + ", " + mMotherListen.getAudioURL());
            }
            mBufferingProgress.setVisibility(GONE);
            // Made visible first; UpdatePlayPercent may hide it again depending on type, flag and
            // progress.
            mPlayPercent.setVisibility(VISIBLE);
            UpdatePlayPercent();
        } else if (nPlayStatus == 7) {
            // 缓冲开始
            mBufferingProgress.setVisibility(VISIBLE);
        } else if (nPlayStatus == 8) {
            // 缓冲结束
            mBufferingProgress.setVisibility(GONE);
        } else if (nPlayStatus == 10) {
            // 播放进度更新
            final float fPercent = (float)(nCurPos/1000) / (nDuration/1000);
            // Both values use whole seconds. For example, 45500 ms of 180000 ms gives 45/180 =
            // 0.25, and the threshold is 1 - 1/180 ≈ 0.994, so being within about a second of the
            // end counts as finished.
            final float fThreshold = 1.0f-1.0f / (nDuration/1000);
            // Kept on the model so that a later pause or stop can display it and the parent cell
            // can cache it.
            mMotherListen.setPlayPercent(fPercent);
            mMotherListen.setPercentThreshold(fThreshold);
        }
    }


    /**
     * 更新已读内容的色块
     */
    private void UpdateReadStatus() {
        // Does nothing before SetDetail has stored a model.
        if (mMotherListen != null) {
            if (mMotherListen.getIsRead()) {
                mTitle.setTextColor(Color.parseColor("#b2b2b2"));
            } else {
                mTitle.setTextColor(Color.parseColor("#323232"));
            }
        }
    }


    /**
     * 刷新播放阅读百分比
     */
    private void UpdatePlayPercent() {

        if (bShowPercent) {
            // Only the list type shows a percentage. For the first-screen type, visibility is left
            // as it is; SetDetail already hid it.
            if (mType.equals(APPApplication.sMotherListenListTag)) {
                final float fPercent = mMotherListen.getPlayPercent();
                // A value of 0.25 shows "played 25%". At or above the threshold, the label is
                // hidden and progress is reset to 0, so a finished item starts clean.
                if (fPercent <= 0.0f) {
                    mPlayPercent.setVisibility(GONE);
                } else if (fPercent >= mMotherListen.getPercentThreshold()){
                    mPlayPercent.setVisibility(GONE);
                    mMotherListen.setPlayPercent(0.0f);
                } else {
                    final int nPercent = (int)(100 * fPercent);
                    mPlayPercent.setVisibility(VISIBLE);
                    mPlayPercent.setText("已播" + nPercent + "%");
                }
            }
        } else {
            mPlayPercent.setVisibility(GONE);
        }
    }


    /**
     * 播放按钮的点击事件回调，进行播放，停止控制
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mother_listen_play_button :
                // Items without a non-negative playlist index ignore clicks.
                if (mMotherListen != null && mMotherListen.getPlayListIndex() >= 0) {
                    // If the player holds a different list, any playback is paused and this item's
                    // list is loaded at its index. A false result means the audio data isn't
                    // ready, and a "waiting for audio data" toast is shown.
                    if (!gAudioPlayer.getCurPlayListTag().equals(mType)) {

                        if (gAudioPlayer.isPlaying()) {
                            gAudioPlayer.pause();
                        }

                        if(!gAudioPlayer.setPlayList(mType, mMotherListen.getPlayListIndex())) {
                            ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                        }

                    } else {

                        PlayableModel curPlayModel = gAudioPlayer.getCurrSound();
                        // Same list and this track is current: the click pauses, or resumes by
                        // loading the list again at the same index.
                        if (isCurListen(curPlayModel)) {

                            if (gAudioPlayer.isPlaying()) {
                                gAudioPlayer.pause();
                            } else {
                                if (!gAudioPlayer.setPlayList(mType, mMotherListen.getPlayListIndex())) {
                                    ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                                }
                            }
                        } else {

                            // Same list but a different track: the click switches playback to this
                            // item.
                            if(!gAudioPlayer.setPlayList(mType, mMotherListen.getPlayListIndex())) {
                                ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                            }

                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Uses the same matching as the parent cell's check.
     */
    private boolean isCurListen(PlayableModel curModel) {
        boolean ret = false;
        if (curModel != null && curModel instanceof Track && mMotherListen != null) {
            Track info = (Track) curModel;
            if (String.valueOf(info.getDataId()).equals(mMotherListen.getAudioURL()))
                ret = true;
        }
        return ret;
    }


    /**
     * 刷新 View 内容的公共接口
     */
    public void Refresh() {
        // Redraws only the play count, with the same formatting as SetDetail. It reads the model
        // without a null check, so SetDetail must have run first.
        int nReadCount = mMotherListen.getPlayCount();
        String strReadCount = nReadCount < 0 ? "0" : String.valueOf(nReadCount);
        String strBase = "";
        DecimalFormat decimalFormat= new DecimalFormat("#.0");
        if (nReadCount >= 10000) {
            strReadCount = String.valueOf(decimalFormat.format(nReadCount/10000.f));
            strBase = "万";
        }

        mPlayCount.setText(strReadCount + strBase);
    }

}
