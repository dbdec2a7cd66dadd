/*
 * Renders one listening entry's image, title, author name and abstract, and owns its play button.
 * SetDetail fills the views and picks one of two image layouts by type tag. UpdatePlayStatus,
 * called by the parent item, switches the button icon, title colour and buffering spinner, while
 * onClick drives the shared AudioPlayer. The title colour is shared by read marking and play
 * status: codes 1 and 2 set a highlight, while code 3 and SetDetail put back the read or unread
 * colour.
 */
package help.huhu.hhyy.classroom.widget.ClassroomListen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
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
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.ToastUtils;

public class ClazzListenItemDetail extends RelativeLayout implements View.OnClickListener
{
    private Context          mContext;

    private RelativeLayout   mHeadImgLayout;
    private CircleImageView  mAuthorHeadImg;
    private ImageView        mPlay;
    private ProgressBar      mBufferingProgress;

    private CircleImageView  mListenImg;
    private TextView         mTitle;
    private TextView         mAuthorName;
    private TextView         mDegree;

    private String           mType;
    private ClazzListenModel mListen;

    private boolean          bShowPlayBtn   = false;
    /**
     * Set from APPApplication only when SetDetail is asked to show the play button. That is also
     * the only place the click listener is attached, so onClick always runs with a player in hand.
     */
    private AudioPlayer      gAudioPlayer   = null;

    public ClazzListenItemDetail(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_listen_item_detail, this);

        mHeadImgLayout    = (RelativeLayout)findViewById(R.id.imageRelayout);
        mAuthorHeadImg    = (CircleImageView)findViewById(R.id.iv_listen_head_img);
        mPlay             = (ImageView)findViewById(R.id.iv_listen_play_button);
        mBufferingProgress = (ProgressBar)findViewById(R.id.progress_listen_buffering);

        mListenImg        = (CircleImageView)findViewById(R.id.listen_img);
        mTitle            = (TextView)findViewById(R.id.tv_listen_title);
        mAuthorName       = (TextView)findViewById(R.id.tv_listen_author_name);
        mDegree           = (TextView)findViewById(R.id.tv_listen_degree);
    }

    public void SetDetail(ClazzListenModel curModel, String strType, boolean bShowPlayBtn)
    {
        if (null == curModel)
            return;

        mType   = strType;
        mListen = curModel;

        // The image loader is initialised on every call, before any display request.
        ImageLoaderUtil.imgLoaderInit(mContext);

        // The first-screen type hides the head-image block and shows the anchor image in
        // mListenImg. The list type hides mListenImg and uses the round head image instead. Any
        // other type changes neither visibility.
        if (mType.equals(APPApplication.sListenFirstScreenTag))
        {
            mHeadImgLayout.setVisibility(View.GONE);
            ImageLoaderUtil.display("https://app.example:8085" + mListen.getAnchorHeadImgURL(), mListenImg);
        }
        else if (mType.equals(APPApplication.sListenListTag))
        {
            mListenImg.setVisibility(View.GONE);
            ImageLoaderUtil.display("https://app.example:8085" + mListen.getAnchorHeadImgURL(), mAuthorHeadImg);
        }

        mTitle.setText((mListen.getTitle()         == null) ? "" : mListen.getTitle());
        mAuthorName.setText((mListen.getAnchorName()    == null) ? "" : mListen.getAnchorName());
        mDegree.setText((mListen.getAnchorAbstract() == null) ? "" : mListen.getAnchorAbstract());

        this.bShowPlayBtn = bShowPlayBtn;
        // Colours the title by read state before the play button is set up.
        UpdateReadStatus();

        if (this.bShowPlayBtn)
        {
            gAudioPlayer = APPApplication.getAudioPlayer();
            mPlay.setVisibility(View.VISIBLE);
            mPlay.setOnClickListener(this);
        }
        else
        {
            mPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 1 and 2 highlight the title; code 1 shows the pause icon, while 2 and 3 show the play
     * icon. Code 3 puts back the read or unread colour instead of highlighting. Code 7 shows the
     * buffering spinner and 8 hides it, without touching the icon. Other codes change nothing.
     */
    public void UpdatePlayStatus(int nPlayStatus)
    {
        if (nPlayStatus == 1)
        {
            mPlay.setImageResource(R.drawable.ketang_today_list_pause);
            mTitle.setTextColor(Color.parseColor("#ff5c5c"));
            mBufferingProgress.setVisibility(View.GONE);
        }
        else if (nPlayStatus == 2 || nPlayStatus == 3)
        {
            mPlay.setImageResource(R.drawable.ketang_today_list_play);

            if (nPlayStatus == 3)
                 UpdateReadStatus();
            else
                 mTitle.setTextColor(Color.parseColor("#ff5c5c"));
            mBufferingProgress.setVisibility(View.GONE);
        }
        else if (nPlayStatus == 7)
        {
            mBufferingProgress.setVisibility(View.VISIBLE);
        }
        else if (nPlayStatus == 8)
        {
            mBufferingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_listen_play_button:
            {
                // An entry with a negative playlist index is ignored.
                if (null == mListen || mListen.getPlayListIndex() < 0)
                    return;

                // If the player holds another list, it switches to the list for mType at this
                // entry's index, pausing first if something is playing. If setPlayList returns
                // false, a waiting toast is shown instead.
                if (!gAudioPlayer.getCurPlayListTag().equals(mType))
                {
                    if (gAudioPlayer.isPlaying())
                        gAudioPlayer.pause();
                    if (!gAudioPlayer.setPlayList(mType, mListen.getPlayListIndex()))
                        ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                    return;
                }

                // 当前播放的音频
                PlayableModel curPlayModel = gAudioPlayer.getCurrSound();
                // On the same list, tapping the current entry pauses it if it is playing, and
                // otherwise calls setPlayList at its index again. Tapping any other entry jumps to
                // that entry.
                if (isCurListen(curPlayModel))
                {
                    if (gAudioPlayer.isPlaying())
                    {
                        gAudioPlayer.pause();
                    }
                    else
                    {
                        if (!gAudioPlayer.setPlayList(mType, mListen.getPlayListIndex()))
                            ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                    }
                }
                else
                {
                    if (!gAudioPlayer.setPlayList(mType, mListen.getPlayListIndex()))
                        ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                }
            }
            break;

            default:
            {
            }
        }
    }

    /**
     * Grey title for read entries, dark title for unread ones. Does nothing before SetDetail has
     * stored a model.
     */
    private void UpdateReadStatus()
    {
        if (null != mListen)
        {
            if (mListen.getIsRead())
                mTitle.setTextColor(Color.parseColor("#b2b2b2"));
            else
                mTitle.setTextColor(Color.parseColor("#323232"));
        }
    }

    /**
     * Same matching rule as ClazzListenItem: the model is a Track whose data ID string equals the
     * entry's getAudioURL value.
     */
    private boolean isCurListen(PlayableModel curModel)
    {
        boolean bResult = false;
        if (null != curModel && curModel instanceof Track && null != mListen)
        {
            Track info = (Track)curModel;
            if (String.valueOf(info.getDataId()).equals(mListen.getAudioURL()))
            {
                bResult = true;
            }
        }

        return bResult;
    }
}
