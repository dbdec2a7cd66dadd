/*
 * Renders the audio card on a lesson detail page: author name, intro text, avatar, duration text
 * and a play progress bar, plus a play/pause button tied to the app-wide audio player. SetPlayer
 * fills the static fields. UpdatePlayerStatus receives a player status code with position and
 * duration, swaps the button icon, shows or hides the buffering spinner and advances the bar. A
 * tap on the button pauses the shared player or starts a play list on it.
 */
package help.huhu.hhyy.classroom.widget.ClassroomDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.widget.CircleImageView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.ToastUtils;

public class ClassroomDetailPlayer extends RelativeLayout implements View.OnClickListener{
    private TextView mDuration = null;
    private ProgressBar mProgressBar = null;
    private ProgressBar mBufferingProgress = null;
    private TextView mAuthorName = null;
    private TextView mContentHead = null;
    private TextView mBabyAge = null;
    private CircleImageView mAuthorHead = null;
    private Context mContext = null;
    private View mSeparate = null;
    private AudioPlayer gAudioPlayer = null;
    private ImageView mPlayBtn = null;
    public ClassroomDetailPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.classroom_detail_player, this);
        mProgressBar = (ProgressBar) findViewById(R.id.audio_progress_detail);
        mDuration = (TextView) findViewById(R.id.audio_time_detail);

        mAuthorName = (TextView) findViewById(R.id.text_author_name);
        mSeparate = (View) findViewById(R.id.view_separate);
        mAuthorHead = (CircleImageView) findViewById(R.id.detail_author_head);
        mContentHead = (TextView) findViewById(R.id.text_detail_content_head);
        mPlayBtn = (ImageView) findViewById(R.id.image_player_detail);
        mBufferingProgress = (ProgressBar) findViewById(R.id.progress_classroom_detail_buffering);
        mBabyAge = (TextView) findViewById(R.id.tv_baby_age);
        gAudioPlayer = APPApplication.getAudioPlayer();
        mPlayBtn.setOnClickListener(this);
    }

    public void SetPlayer(String strAuthorName, String strAuthorContent, String strHeadImg, String strDuration, float fPlayPercent) {
        boolean bAuthorContentShow = false;
        // Name and intro are shown whenever they are non-null, even if empty; the separator below
        // follows the intro's visibility.
        if (strAuthorName != null) {
            mAuthorName.setVisibility(View.VISIBLE);
            mAuthorName.setText(strAuthorName);
        }else{
            mAuthorName.setVisibility(View.GONE);
        }
        if (strAuthorContent != null) {
            bAuthorContentShow = true;
            mContentHead.setVisibility(View.VISIBLE);
            mContentHead.setText(strAuthorContent);
        } else {
            mContentHead.setVisibility(View.GONE);
        }
        if (strHeadImg != null && !strHeadImg.equals("")) {
            mAuthorHead.setVisibility(View.VISIBLE);
            // The image loader is initialised with this context before each display call.
            ImageLoaderUtil.imgLoaderInit(mContext);
            ImageLoaderUtil.display("https://api.example:8085"+strHeadImg, mAuthorHead);
        }else{
            mAuthorHead.setVisibility(View.GONE);
        }
        if (!bAuthorContentShow) {
            mSeparate.setVisibility(View.GONE);
        }else{
            mSeparate.setVisibility(View.VISIBLE);
        }
        // strDuration must hold a whole number of seconds, or Integer.valueOf throws; 125 displays
        // as 2'5'' because seconds are not zero-padded.
        int nDuration = Integer.valueOf(strDuration);
        mDuration.setText((nDuration/60)+"'"+(nDuration%60)+"''");
        // A negative percent leaves the bar untouched; 0.25 sets progress to 25.
        if (fPlayPercent >= 0) {
            mProgressBar.setProgress((int)(100*fPlayPercent));
        }
    }

    public void UpdatePlayerStatus(int nPlayerStatus, int nCurPos, int nDuration) {
        // Code 1 shows the pause icon and codes 2 and 3 the play icon, and all three hide the
        // buffering spinner; 7 only shows the spinner and 8 only hides it; other codes change
        // nothing here.
        switch (nPlayerStatus) {
            case 1: {
                mBufferingProgress.setVisibility(View.GONE);
                mPlayBtn.setImageResource(R.drawable.player_pause);
                break;
            }
            case 2: {
                mBufferingProgress.setVisibility(View.GONE);
                mPlayBtn.setImageResource(R.drawable.player_play);
                break;
            }
            case 3: {
                mBufferingProgress.setVisibility(View.GONE);
                mPlayBtn.setImageResource(R.drawable.player_play);
                break;
            }

            case 7: {
                mBufferingProgress.setVisibility(View.VISIBLE);
                break;
            }
            case 8: {
                mBufferingProgress.setVisibility(View.GONE);
                break;
            }

            default:
               break;
        }

        // Position 0 or a non-positive duration leaves the bar as it is; with nCurPos 29 and
        // nDuration 60 the bar becomes (int)(100*30/60) = 50.
        if (nDuration > 0 && nCurPos > 0) {
            mProgressBar.setProgress((int)(100*(float)(nCurPos+1)/nDuration));
        }
    }

    @Override
    public void onClick(View view) {  //点击事件的监听
        switch (view.getId()) {
            case R.id.image_player_detail: {
                // While playing, a tap pauses. Otherwise, with no current play list the last list
                // is started at index 0, or a "no playable audio" toast shows if there is none;
                // with a current list, setPlayList gets -1 instead. A false return from
                // setPlayList shows a "waiting for audio data" toast.
                if (gAudioPlayer != null) {
                    if (gAudioPlayer.isPlaying()) {  //点击播放图标
                        gAudioPlayer.pause();
                    } else {
                        String strTag = gAudioPlayer.getCurPlayListTag();
                        if (strTag.equals("")) {
                            strTag = gAudioPlayer.getLastPlayListTag();
                            if (!strTag.equals("")) {
                                if (!gAudioPlayer.setPlayList(strTag, 0)) {
                                    ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                                }
                            }else{
                                ToastUtils.showToast(mContext, "没有可播放的音频");
                            }
                        }else {
                            if (!gAudioPlayer.setPlayList(strTag, -1)) {
                                ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
