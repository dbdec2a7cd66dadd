/*
 * Shows one classroom item, picked by position from a shared list that
 * ClassroomListDataAdapterManager keeps under the playListType extra. The screen has cover, player
 * and web content sections. A serializable adapter from the extras fills three models, and
 * UpdateDataDetail reads them to show or hide each section. When CanPlay is set, the shared
 * AudioPlayer is pointed at the same list, and its status callbacks drive the player widget and
 * can move this screen to the item the player advances to. The adapter can push new data back
 * through the UpdateDetailActivityHandler methods, and handler turns share messages into share
 * calls.
 */
package help.huhu.hhyy.classroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.share.factory.ShareFactory;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.ClassroomDetailPlayerStatusListener;
import help.huhu.hhyy.classroom.logicalGroup.ClassroomDetailTitleBar;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.model.PlatformShareModel;
import help.huhu.hhyy.classroom.view.ClassScrollView;
import help.huhu.hhyy.classroom.widget.ClassroomDetail.ClassroomDetailContent;
import help.huhu.hhyy.classroom.widget.ClassroomDetail.ClassroomDetailCover;
import help.huhu.hhyy.classroom.widget.ClassroomDetail.ClassroomDetailPlayer;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;
import help.huhu.hhyy.service.audio.AudioPlayer;

import java.io.Serializable;
import java.util.List;

/**
 * 讲堂-每个课程的具体信息的展示
 */

public class ClassroomDetailActivity extends BaseActivity implements UpdateDetailActivityHandler{

    private Context mContext;
    private AppTitleBar mTitleBar;

    private ClassScrollView mScrollView;
    private ClassroomDetailContent mDetailContent;
    private ClassroomDetailCover mDetailCover;
    private ClassroomDetailPlayer mPlayer;


    /**
     * Registered as a scroll listener under the key DetailTitleBar; UpdateDataDetail also gives it
     * the cover title.
     */
    private ClassroomDetailTitleBar mTitleBarLogicalGroup;
    /**
     * Set only by TryPlay, so it stays null when CanPlay is false; resume and pause then skip the
     * listener steps.
     */
    private AudioPlayer gAudioPlayer;
    private ClassroomDetailPlayerStatusListener mPlayerStatusListener;

    /**
     * Key of the shared data list, and the play list tag that status 6 compares against.
     */
    private String mPlayListType = "";
    /**
     * Index of the shown item in that list. It is -1 when the position extra is missing, which
     * stops ParseData from binding.
     */
    private int mCurListIndex = 0;

    private boolean bCanPlay = false;
    /**
     * When false, the first status-1 callback pauses playback and sets this to true.
     */
    private boolean bPlayNow = false;

    private ClassAction mRemote;
    private ClassCacheAction mLocalCache;

    private DetailActivityDataAdapterInterface mDataAdapter = null;
    private DetailActivityCoverModel mCoverModel = null;
    private DetailActivityAuthorModel mAuthorModel = null;
    private DetailActivityContentModel mContentModel = null;


    @Override
    protected void create(Bundle bundle) {
        setContentView( R.layout.activity_classroom_detail);

        mContext = this;

        mTitleBar = (AppTitleBar) findViewById(R.id.classroom_detail_tile_bar);

        mScrollView = (ClassScrollView) findViewById(R.id.scrollView_topic);

        mDetailCover = (ClassroomDetailCover)findViewById(R.id.classroom_detail_cover);
        mDetailContent = (ClassroomDetailContent)findViewById(R.id.classroom_detail_content);
        mPlayer = (ClassroomDetailPlayer)findViewById(R.id.classroom_detail_player);

        mTitleBarLogicalGroup = new ClassroomDetailTitleBar();
        mTitleBarLogicalGroup.SetTitleBar(mTitleBar);
        mScrollView.AddScrollListener("DetailTitleBar", mTitleBarLogicalGroup);

        mTitleBar.SetTitleBar( "Normal", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the shared list for this type before leaving, then tells the adapter
                // which index was last shown.
                ClassroomListDataAdapterManager.SetDataList(mPlayListType, null);
                if (mDataAdapter != null) {
                    mDataAdapter.OnFinish(mCurListIndex);
                }
                finish();
            }
        }, null);

        // The models must exist before GetBundleValues, because it can reach UpdateDataDetail,
        // which reads all three.
        mCoverModel = new DetailActivityCoverModel();
        mAuthorModel = new DetailActivityAuthorModel();
        mContentModel = new DetailActivityContentModel();

        GetBundleValues();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is cast before the switch, so any message sent here must carry a
            // PlatformShareModel or null.
            PlatformShareModel shareModel = (PlatformShareModel) msg.obj;
            switch (msg.what) {

                // WXTimeline and WXSession share with the bundled icon drawable, while QQSession
                // and Qzone use the model's image URL.
                case 8061:
                    APPApplication.shareFactory.share(ShareFactory.SharePlatform.WXTimeline)
                            .shareWeb(ClassroomDetailActivity.this, shareModel.getShareTitle(), shareModel.getShareDesc(),
                                    shareModel.getShareUrl(), R.drawable.icon);
                    break;

                case 8062:
                    APPApplication.shareFactory.share(ShareFactory.SharePlatform.WXSession)
                            .shareWeb(ClassroomDetailActivity.this, shareModel.getShareTitle(), shareModel.getShareDesc(),
                                    shareModel.getShareUrl(), R.drawable.icon);
                    break;

                case 8059:
                    APPApplication.shareFactory.share(ShareFactory.SharePlatform.QQSession)
                            .shareWeb(ClassroomDetailActivity.this, shareModel.getShareTitle(), shareModel.getShareDesc(),
                                    shareModel.getShareUrl(), shareModel.getShareImgUrl());
                    break;

                case 8060:
                    APPApplication.shareFactory.share(ShareFactory.SharePlatform.Qzone)
                            .shareWeb(ClassroomDetailActivity.this, shareModel.getShareTitle(), shareModel.getShareDesc(),
                                    shareModel.getShareUrl(), shareModel.getShareImgUrl());
                    break;
            }
        }
    };

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    public void resume() {
        super.resume();
        mTitleBar.onResume();

        // The listener removed in pause is added back here after Refresh; both steps are skipped
        // until TryPlay has run.
        if (gAudioPlayer != null && mPlayerStatusListener != null) {
            mPlayerStatusListener.Refresh();
            gAudioPlayer.addPlayerStatusListener( mPlayerStatusListener );
        }
    }

    @Override
    public void pause() {

        super.pause();
        mTitleBar.onPause();

        if (gAudioPlayer != null && mPlayerStatusListener != null) {
            gAudioPlayer.removePlayerStatusListener( mPlayerStatusListener );
        }
    }

    /**
     * 分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the share factory as well.
        APPApplication.shareFactory.onActivityResult(requestCode, resultCode, data);
    }

    private void GetBundleValues() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mPlayListType = bundle.getString("playListType");

            mDataAdapter = (DetailActivityDataAdapterInterface)bundle.getSerializable("DataAdapter");

            // Both the list type and the adapter are required; without either, nothing is bound
            // and no refresh is asked for.
            if (mPlayListType != null && mDataAdapter != null){

                mDataAdapter.SetContext( this );
                bCanPlay = bundle.getBoolean("CanPlay");
                // PlayNow defaults to true, while CanPlay defaults to false.
                bPlayNow = bundle.getBoolean("PlayNow", true);

                int PostParamsArg0 = bundle.getInt("RefreshArg0", 0);
                int PostParamsArg1 = bundle.getInt("RefreshArg1", 0);
                Serializable PostParamsObj = bundle.getSerializable("RefreshObj");


                mCurListIndex = bundle.getInt("position", -1);

                // Binds from the shared list first, then asks the adapter to refresh. This
                // activity is passed both as context and as the handler for pushed data, along
                // with the RefreshArg0, RefreshArg1 and RefreshObj extras unchanged.
                ParseData(ClassroomListDataAdapterManager.GetDataList(mPlayListType), bCanPlay, bPlayNow);

                mDataAdapter.RefreshData(this, this, PostParamsArg0, PostParamsArg1, PostParamsObj);
            }
        }
    }

    private void ParseData(List<?> list, boolean bTryPlay, boolean bPlayNow){

        // Binding happens only for a non-null list whose range contains mCurListIndex; for
        // example, with 5 items an index of 5 or -1 leaves the screen as it was.
        if (list != null && mCurListIndex >= 0 && mCurListIndex < list.size()) {

            mDataAdapter.SetDataList(list);
            UpdateDataDetail();
        }
    }

    /**
     * Runs whenever the index or the list changes: the adapter fills the models for mCurListIndex,
     * then each section is shown or hidden from its own model.
     */
    private void UpdateDataDetail() {

        if (mDataAdapter != null) {
            mDataAdapter.DataBind(mCurListIndex, mCoverModel, mAuthorModel, mContentModel);
        }

        mScrollView.fullScroll(SCROLL_FOCUS_VERTICAL_DOWN);
        if (!mCoverModel.getCoverVisible()) {
            mDetailCover.setVisibility(View.GONE);
        } else {
            mDetailCover.SetCover(
                    mCoverModel.getCoverImgURL(), mCoverModel.getCoverTitle(), mCoverModel.getAuthorSubImgURL(), mCoverModel.getCoverAuthorName()
            );
            mTitleBarLogicalGroup.SetTitleText( mCoverModel.getCoverTitle() );
        }

        if (!mAuthorModel.getVisible()) {
            mPlayer.setVisibility(View.GONE);
        } else {
            mPlayer.SetPlayer(
                    mAuthorModel.getAuthorName(), mAuthorModel.getAuthorAbstract(), mAuthorModel.getAuthorHeadImgURL(), mAuthorModel.getAudioDuration(), mAuthorModel.getPlayPercent()
            );
        }

        if (!mContentModel.getContentVisible()) {
            mDetailContent.setVisibility(View.GONE);
        } else {
            mDetailContent.setVisibility(View.VISIBLE);
            mDetailContent.SetJSNotifyHandler(handler);
            mDetailContent.SetJSNotifyHandler(null);
            mDetailContent.SetDetailContent( mContentModel.getDetailURL() );
        }

        // Playback and the read mark both depend on CanPlay.
        if (bCanPlay) {
            TryPlay();

            if (mDataAdapter != null) {
                mDataAdapter.SetReadStatus(mCurListIndex, true);
            }
        }
    }

    /**
     * Only the first call has an effect: it takes the application's AudioPlayer, registers the
     * status listener and starts the playlist named by mPlayListType at mCurListIndex. Later
     * rebinds, such as after status 6, leave the play list as it is.
     */
    private void TryPlay() {
        if (gAudioPlayer == null) {

            gAudioPlayer = APPApplication.getAudioPlayer();

            mPlayerStatusListener = new ClassroomDetailPlayerStatusListener(this);

            gAudioPlayer.addPlayerStatusListener( mPlayerStatusListener );

            int nCurPlayIndex = gAudioPlayer.getCurPlayListIndex();
            if (nCurPlayIndex != mCurListIndex) {
                nCurPlayIndex = mCurListIndex;
            }
            gAudioPlayer.setPlayList(mPlayListType, nCurPlayIndex);
        }
    }

    /**
     * 播放器回调
     */
    public void OnPlayerStatusChange( int nPlayerStatus, int nArg0, int nArg1, PlayableModel lastModel, PlayableModel curModel){

        // Most codes are only forwarded to the player widget. Code 1 pauses once when PlayNow was
        // false, code 6 follows the player to its new index, and code 10 also passes the two
        // progress arguments to the adapter for mCurListIndex. Unlisted codes are ignored.
        switch (nPlayerStatus) {
            case 1:
            {
                if (!bPlayNow) {
                    gAudioPlayer.pause();
                    bPlayNow = true;
                }
                mPlayer.UpdatePlayerStatus( nPlayerStatus, -1, -1 );
            }
            break;
            case 2:
            case 3:
            {
                mPlayer.UpdatePlayerStatus( nPlayerStatus, -1, -1 );
            }
            break;

            case 6:
            {
                String strTag = gAudioPlayer.getCurPlayListTag();
                int nCurIndex = gAudioPlayer.getCurPlayListIndex();

                // The player may be on another list, or the adapter may have no item at the
                // player's index; in either case the widget is shown with status 3 instead of
                // following.
                if (mPlayListType.equals(strTag)) {

                    if (mDataAdapter.HasData(nCurIndex)) {
                        mCurListIndex = nCurIndex;
                        UpdateDataDetail();
                    }
                    else {
                        mPlayer.UpdatePlayerStatus( 3, -1, -1 );
                    }
                }
                else {
                    mPlayer.UpdatePlayerStatus( 3, -1, -1 );
                }
            }
            break;

            case 7:
            {
                mPlayer.UpdatePlayerStatus(nPlayerStatus, -1, -1);
            }
            break;

            case 8:
            {
                mPlayer.UpdatePlayerStatus(nPlayerStatus, -1, -1);
            }
            break;

            case 10:
            {
                mPlayer.UpdatePlayerStatus(nPlayerStatus, nArg0, nArg1);
                mDataAdapter.OnPlayProgress(mCurListIndex, nArg0, nArg1);
            }
            break;
        }
    }

    @Override
    public void UpdateEmphasisDetailData(String strFrom, List<ClazzEmphasisModel> list, int nPos, boolean bTryPlay) {
        // Binds at the current mCurListIndex, not at nPos; nPos only restarts the shared player on
        // list strFrom, and only after TryPlay has created it.
        ParseData(list, bTryPlay, bCanPlay);
        if (bTryPlay && gAudioPlayer != null){
            gAudioPlayer.setPlayList(strFrom, nPos);
        }
    }

    @Override
    public void UpdateListenDetailData(String strFrom, List<ClazzListenModel> list, int nPos, boolean bTryPlay) {

    }

    @Override
    public void UpdateTopicDetailData(String strFrom, List<ClazzTopicModel> list, int nPos) {

    }

    @Override
    public void UpdateDetailData(String strType, List<?> list, int nPos) {

        // Only emphasis pushes with a valid nPos are applied, and nPos becomes mCurListIndex.
        if (strType != null && strType.equals(APPApplication.sEmphasisPushTag)) {
            if (list != null && list.size() != 0 && nPos >= 0 && nPos < list.size()) {
                mCurListIndex = nPos;
                ParseData(list, bCanPlay, bPlayNow);
            }
        }
    }

    /**
     * Direction passed to mScrollView.fullScroll each time UpdateDataDetail runs.
     */
    private final static int SCROLL_FOCUS_VERTICAL_DOWN     = 33;
}
