/*
 * Renders one weekly-focus entry: cover, author, coloured label chips, duration, an optional
 * pregnancy-week title and an unheard marker, with a play button that drives the shared audio
 * player. SetItem binds a model and remembers the play-list tag it belongs to. Tapping play either
 * switches the player to that list at the model's index or pauses when this entry is already
 * current. Player status changes passed to OnPlayerStatusChange update the icon and spinner, and
 * the first recorded play marks the entry read locally and uploads a play record.
 */
package help.huhu.hhyy.classroom.widget.ClassroomEmphasis;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.ClassFlowLayout;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzLabelModelNew;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.LabelColorModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.List;

public class ClazzEmphasisItem extends LinearLayout implements View.OnClickListener {
    private ImageView mCover = null;
    private TextView mDuration = null;
    private TextView mEmphasisWeek = null;
    private ImageView mNoListenTip = null;
    private ProgressBar mProgressBar = null;
    private ImageView mPlay = null;
    private ClassFlowLayout mTagsFlow = null;
    private TextView mAuthorName = null;
    private ClazzEmphasisModel mEmphasis = null;
    private Context mContext = null;
    private AudioPlayer gAudioPlayer = null;
    private ClassAction mAction = null;
    /**
     * Play-list tag this entry plays from; compared with the player's current tag to choose
     * between switching lists and toggling.
     */
    private String mType = APPApplication.sEmphasisFirstScreenTag;
    /**
     * Read state already recorded by this view; once true it keeps the read-marking and upload in
     * the status callbacks from repeating.
     */
    private boolean bLastReadStatus = false;

    public ClazzEmphasisItem(Context context) {
        this(context, null);
    }

    public ClazzEmphasisItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_focus_item, this);

        mCover = (ImageView) findViewById(R.id.week_focus_cover_img);
        mEmphasisWeek = (TextView) findViewById(R.id.text_week_focus_pass_pregnance_num);
        mNoListenTip = (ImageView) findViewById(R.id.image_no_listen);
        mPlay = (ImageView) findViewById(R.id.week_focus_cover_play);
        mDuration = (TextView) findViewById(R.id.txt_emphasis_duration);
        mTagsFlow = (ClassFlowLayout) findViewById(R.id.flow_layout);
        mAuthorName = (TextView) findViewById(R.id.week_focus_author_name);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_emphasis_item);

        gAudioPlayer = ServiceApplication.getAudioPlayer();
        mAction= new ClassAction(mContext, null);
        mPlay.setOnClickListener(this);
    }

    public void onResume() {

    }

    public void Clear() {
    }
    public void SetItem(ClazzEmphasisModel emphasis, String strType, boolean bTitleShow) {
        // A null model leaves the view unchanged.
        if (emphasis != null) {
            mType = strType;
            mEmphasis = emphasis;
            UpdateReadStatus();
            ImageLoaderUtil.imgLoaderInit(mContext);
            ImageLoaderUtil.bigDisplay("https://api.example:8085" + mEmphasis.getLowImg(), mCover);
            mAuthorName.setText(mEmphasis.getAnchorName());
            int labelColorIndex = 0;
            mTagsFlow.removeAllViews();
            List<ClazzLabelModelNew> curLabels = mEmphasis.getLabels();
            if (curLabels != null) {
                for (int nIndex = 0; nIndex < curLabels.size(); nIndex++){
                    TextView labelText = CreateLabelTextView(curLabels.get(nIndex).getLabelName());
                    if (labelText != null) {
                        // Colours come from the shared label colour list and cycle: with three
                        // colours, five labels get indices 0,1,2,0,1. Labels with null or empty
                        // names produce no chip and do not advance the index. The list must be
                        // non-empty and hold strings Color.parseColor accepts, otherwise this
                        // throws.
                        int color =
                         Color.parseColor(((LabelColorModel) ClassroomModelData.getLabelColorList().get(labelColorIndex)).getColor());
                        labelText.setBackgroundColor(color);
                        mTagsFlow.addView(labelText);
                        labelColorIndex++;
                        if (labelColorIndex >= ClassroomModelData.getLabelColorList().size()) {
                            labelColorIndex = 0;
                        }
                    }
                }
            }
            // An empty duration counts as 0 seconds; 125 displays as 2'5''.
            int nDuration = Integer.valueOf(emphasis.getAudioDuration().equals("")?"0":emphasis.getAudioDuration());
            mDuration.setText((nDuration/60)+"'"+(nDuration%60)+"''");
            if (bTitleShow) {
                 mEmphasisWeek.setVisibility(View.VISIBLE);
                 mEmphasisWeek.setText("孕"+emphasis.getWeek()+"周");
            }
            // Seeds the recorded state from the model, so a status callback for an already-read
            // entry does not upload again, then refreshes the marker.
            bLastReadStatus = mEmphasis.getIsRead();
            UpdateReadStatus();
        }
    }

    /**
     * Returns null for a null or empty label; otherwise returns a centred 12sp white chip on the
     * tv_bg drawable with small margins.
     */
    private TextView CreateLabelTextView (String strLabel) {
        TextView ltvLable = null;
        if (strLabel != null && !strLabel.isEmpty()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5,5,5,10);
            ltvLable = new TextView(mContext);
            ltvLable.setLayoutParams(layoutParams);
            ltvLable.setTextSize(12);
            ltvLable.setTextColor(ltvLable.getResources().getColor(R.color.white));
            ltvLable.setGravity(Gravity.CENTER);
            // setBackground needs API 16; older releases take the resource id instead.
            if (Build.VERSION.SDK_INT >= 16) {
                ltvLable.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tv_bg));
            } else {
                ltvLable.setBackgroundResource(R.drawable.tv_bg);
            }
            ltvLable.setText(strLabel);
        }
        return ltvLable;
    }

    private void UpdateReadStatus() {
        // The unheard marker shows for an unread model and also when no model has been bound.
        if (mEmphasis !=null && mEmphasis.getIsRead()) {
            mNoListenTip.setVisibility(View.GONE);
        }else {
            mNoListenTip.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.week_focus_cover_play: {
                if (mEmphasis != null) {
                    int nPlayListIndex = mEmphasis.getPlayListIndex();
                    // A negative play-list index makes the tap do nothing.
                    if (nPlayListIndex >= 0) {
                        // If another list is active, it is paused and this entry's list is loaded
                        // at its index. On the same list, the tap pauses if this entry is current
                        // and playing; otherwise it starts the list at this entry's index. A false
                        // return from setPlayList shows a waiting-for-audio toast.
                        if (!gAudioPlayer.getCurPlayListTag().equals(mType)) {
                            if (gAudioPlayer.isPlaying()) {
                                gAudioPlayer.pause();
                            }
                            if (!gAudioPlayer.setPlayList(mType, mEmphasis.getPlayListIndex())) {
                                ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                            }
                        } else {
                            PlayableModel currSound = gAudioPlayer.getCurrSound();
                            if (isCurEmphasis(currSound)) {
                                if (gAudioPlayer.isPlaying()) {
                                    gAudioPlayer.pause();
                                } else {
                                    if (!gAudioPlayer.setPlayList(mType, mEmphasis.getPlayListIndex())) {
                                        ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                                    }

                                }
                            } else {
                                if (!gAudioPlayer.setPlayList(mType, mEmphasis.getPlayListIndex())) {
                                    ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                                }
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

    /**
     * nCurPos and nDuration are not used here. Statuses 2 and 3 read mEmphasis directly, so
     * SetItem must have bound a model before those arrive.
     */
    public void OnPlayerStatusChange(final int nPlayerStatus, int nCurPos, int nDuration, PlayableModel lastSound, PlayableModel currSound) {
        switch (nPlayerStatus) {
            case 1: {//播放
                mProgressBar.setVisibility(View.GONE);
                // Only the current entry shows the pause icon, and other entries reset to play. If
                // the model is unread or this view has not yet recorded it, the entry is marked
                // read, stored under weeknotice in the local read data and a play record is
                // uploaded; bLastReadStatus then blocks repeats.
                if (isCurEmphasis(currSound)) {
                    mPlay.setImageResource(R.drawable.ketang_week_list_pause);
                    if (!mEmphasis.getIsRead() || !bLastReadStatus) {
                        mEmphasis.setIsRead(true);
                        ClassroomModelData.AddIsReadData("weeknotice", mEmphasis.getID());
                        UpdateReadStatus();
                        mAction.upLoadPlayRecord(mEmphasis.getID(), "weeknotice");
                        bLastReadStatus = true;
                    }
                }else {
                    mPlay.setImageResource(R.drawable.ketang_week_list_play);
                }
                break;
            }

            case 2: //暂停
            case 3: {//停止
                // Catches an entry whose model is already read but that this view has not recorded
                // yet, and records and uploads it the same way.
                if (mEmphasis.getIsRead() && !bLastReadStatus) {
                    mEmphasis.setIsRead(true);
                    ClassroomModelData.AddIsReadData("weeknotice", mEmphasis.getID());
                    UpdateReadStatus();
                    mAction.upLoadPlayRecord(mEmphasis.getID(), "weeknotice");
                    bLastReadStatus = true;
                }
                mProgressBar.setVisibility(View.GONE);
                mPlay.setImageResource(R.drawable.ketang_week_list_play);
                break;
            }

            // Status 6 resets the icon only on the entry matching the sound that was playing
            // before.
            case 6: {
                mProgressBar.setVisibility(View.GONE);
                if (isCurEmphasis(lastSound)) {
                    mPlay.setImageResource(R.drawable.ketang_week_list_play);
                }
                break;
            }

            // Status 7 shows the spinner only on the entry matching the current sound; status 8
            // hides it on every entry that receives it.
            case 7: {
                if (isCurEmphasis(currSound)) {
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
                break;
            }
            case 8: {
                mProgressBar.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Matches when the sound is a Track whose data id, as a decimal string, equals the model's
     * getAudioURL value; null sounds, other PlayableModel types and an unbound view never match.
     */
    private boolean isCurEmphasis(PlayableModel sound) {
        boolean bRet = false;
        if (sound != null && sound instanceof Track && mEmphasis != null) {
            Track info = (Track) sound;
            if (String.valueOf(info.getDataId()).equals(mEmphasis.getAudioURL())) {
                bRet = true;
            }
        }
        return bRet;
    }

}
