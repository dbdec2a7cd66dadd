/*
 * Shows a paged classroom list, as either a list or a grid chosen by an intent extra. The list is
 * filled through a request delegation and a data adapter, both picked by
 * ClassroomListDataAdapterManager from extras. create reads the extras, binds the chosen view to
 * mNotifyHandler and the adapter, then starts the delegation. Results come back as handler
 * messages: a page request shows the wait dialog, a JSON array goes to the delegation's cache,
 * responseAction receives action 8030, and message 8029 appends models and tracks to the view.
 * mDataPageCount and mbLoadCompleted carry the paging state across these callbacks.
 */
package help.huhu.hhyy.classroom.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.Delegation.DataListRequestDelegation;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListDataAdapter;
import help.huhu.hhyy.classroom.model.ClassroomDataAndAudio;
import help.huhu.hhyy.classroom.widget.ClassroomContentGridList;
import help.huhu.hhyy.classroom.widget.ClassroomContentList;
import help.huhu.hhyy.classroom.widget.ClassroomWebErrNetwork;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 讲堂分类列表
 */
public class ClassroomContentListActivity extends BaseActivity implements ResponseActionHandler {

    private Context mContext;
    private AppTitleBar mTitleBar;
    private ClassroomContentList mListView;
    private ClassroomContentGridList mGridView;
    private ProgressDialog mWaitDialog;
    private ClassroomWebErrNetwork mWebErr;

    /**
     * Stays null when the intent has no extras; whichever of the two views is shown gets it.
     */
    private ClassroomListDataAdapter mDataAdapter = null;
    private Handler mNotifyHandler;

    /**
     * Created from the extras with mNotifyHandler, so it can post back to this activity. It is
     * null when extras are missing or after the back button releases it, and RequestListData and
     * UpdateDataCache check for that before use.
     */
    private DataListRequestDelegation mDataRequestDelegation;

    private String mAudioType = "";
    private String mTitleText = "";
    /**
     * Start value from the PageBegin extra; RequestListData subtracts the pages already asked for
     * to get the second DataRequest argument.
     */
    private int mPageBegin = 0;
    private int mLimitDay;
    /**
     * Number of page requests issued so far; raised before each request and lowered again when a
     * cache update fails.
     */
    private int mDataPageCount = 0;
    private int mPageSize = 20;
    private boolean bListView = true;
    /**
     * Once true, RequestListData returns without asking for more pages.
     */
    private boolean mbLoadCompleted = false;


    @Override
    protected void create(Bundle bundle) {
        setContentView(R.layout.classroom_content_list_activity);
        mContext = this;

        mTitleBar = (AppTitleBar) findViewById(R.id.class_content_list_activity_title);
        mListView = (ClassroomContentList) findViewById( R.id.class_content_list);
        mGridView = (ClassroomContentGridList) findViewById( R.id.class_content_grid_list);
        mWebErr = (ClassroomWebErrNetwork) findViewById(R.id.web_error_content_list);

        // Must run before GetBundleValues, because the delegation is created with mNotifyHandler
        // and would otherwise receive null.
        InitNotifyHandler();

        GetBundleValues();
        // Needs only mContext, which is set above.
        InitWaitDialog();

        mTitleBar.SetTitleBar( "Normal", mTitleText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases and nulls the delegation before finishing, so later RequestListData and
                // UpdateDataCache calls skip their requests.
                if (mDataRequestDelegation != null) {
                    mDataRequestDelegation.ReleaseDataRequest();
                    mDataRequestDelegation = null;
                }
                finish();
            }
        }, null);

        mTitleBar.SetTitleAlpha(255);

        // Only the view picked by IsListView is shown and bound; the other stays hidden and
        // unbound, and every later call branches on bListView the same way.
        if (bListView) {
            mListView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);

            mListView.BindRefreshNotifyHandler(mNotifyHandler);
            mListView.BindListDataAdapter(mDataAdapter);
        }
        else {
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);

            mGridView.BindRefreshNotifyHandler(mNotifyHandler);
            mGridView.BindListDataAdapter(mDataAdapter);
        }

        // Without extras there is no delegation, so nothing is loaded.
        if (mDataRequestDelegation != null) {
            mDataRequestDelegation.Start();
        }
    }

    private void InitWaitDialog() {
        mWaitDialog = new ProgressDialog(mContext);
        mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mWaitDialog.setIndeterminate(false);

        // The dialog cannot be dismissed by the user. Every path that shows it has to reach a
        // cancel(): message 8029, a network failure (8022), a null array, a failed cache update, or an
        // empty result.
        mWaitDialog.setCancelable(false);
        mWaitDialog.setCanceledOnTouchOutside(false);
    }

    private void InitNotifyHandler() {
         mNotifyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            // 8010 and 8028 both ask for the next page and show the wait dialog. 8026 hands a JSON
            // array to the cache, with arg1 == 1 as the bArray flag. 8027 only hides the error
            // view.
            switch (msg.what) {

                case 8022:
                    mWebErr.setVisibility(View.VISIBLE);
                    mWaitDialog.cancel();
                    break;
                case 8027:
                    mWebErr.setVisibility(View.GONE);
                    break;
                case 8010:
                    RequestListData( true );
                    break;
                case 8028:
                    RequestListData( true );
                    break;
                case 8026:
                    mWebErr.setVisibility(View.GONE);
                    UpdateDataCache( (JSONArray)msg.obj, msg.arg1 == 1);
                    break;
                case 8029:

                    // msg.obj must be a ClassroomDataAndAudio; its models and tracks are appended
                    // to what is already shown rather than replacing it.
                    ClassroomDataAndAudio dataAndAudio = (ClassroomDataAndAudio) msg.obj;

                    if (bListView) {
                        mListView.AppendModelList(dataAndAudio.mModelList, dataAndAudio.mTrackList);
                    }
                    else {
                        mGridView.AppendModelList(dataAndAudio.mModelList, dataAndAudio.mTrackList);
                    }
                    mWaitDialog.cancel();
                    break;
                }
            }
        };
    }

    @Override
    public void resume() {
        super.resume();
        mTitleBar.onResume();

        if (bListView) {
            mListView.onResume();
        }
        else {
            mGridView.onResume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        mTitleBar.onPause();

        if (bListView) {
            mListView.onPause();
        }
        else {
            mGridView.onPause();
        }
    }

    /**
     * Missing keys fall back to an empty audio type and title, page begin 0, page size 20 and the
     * list view.
     */
    private void GetBundleValues() {

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mAudioType = bundle.getString("AudioType", "");
            mTitleText = bundle.getString("TitleText", "");

            int nPageBegin = bundle.getInt( "PageBegin", 0 );
            int nPageSize = bundle.getInt( "PageSize", 20);
            bListView = bundle.getBoolean( "IsListView", true );

            mPageBegin = nPageBegin;
            mPageSize = nPageSize;

            mDataAdapter = ClassroomListDataAdapterManager.GetDataAdapter( bundle.getString( "DataAdapterType", "")) ;
            mDataRequestDelegation = ClassroomListDataAdapterManager.GetDataRequestDelegation(this, bundle.getString( "DataRequestType", "" ), mNotifyHandler);
        }
    }

    /**
     * mDataPageCount advances even when no delegation exists. Example with PageBegin 50 and
     * PageSize 20: the first call sends 50, the second 30 and the third 10; from the fourth on,
     * the negative result is clamped to 0.
     */
    private void RequestListData( boolean bShowWait ) {

        if (!mbLoadCompleted) {
            int nLimitCount = mPageBegin - (mPageSize * mDataPageCount);
            nLimitCount = nLimitCount < 0 ? 0 : nLimitCount;

            mDataPageCount++;
            if (mDataRequestDelegation != null) {
                if (bShowWait) {
                    mWaitDialog.show();
                }

                if (bListView) {
                    mListView.UpdateLoadStatus( ClassroomContentList.sLoading );
                }
                else {
                    mGridView.UpdateLoadStatus( ClassroomContentGridList.sLoading );
                }
                mDataRequestDelegation.DataRequest( mPageSize, nLimitCount, mLimitDay, 0, null );
            }
        }
    }

    /**
     * A null array closes the wait dialog and shows the empty state. Otherwise the delegation
     * parses it into its cache and gets this activity as the handler for its reply.
     */
    private void UpdateDataCache( JSONArray jsonArray, boolean bArray) {

        mWebErr.setVisibility(View.GONE);

        if (jsonArray == null) {
            mWaitDialog.cancel();

            if (bListView)  {
                mListView.UpdateLoadStatus( ClassroomContentList.sLoadEmpty );
            }
            else {
                mGridView.UpdateLoadStatus( ClassroomContentGridList.sLoadEmpty );
            }
        }
        else {
            if (mDataRequestDelegation != null) {
                if (!mDataRequestDelegation.UpdateDataCache( jsonArray, bArray, this) ) {
                    mWaitDialog.cancel();

                    ToastUtils.showToast(mContext, "更新缓存失败");
                    // Undoes the page count so that the next RequestListData sends the same value
                    // again; the clamp keeps it from dropping below 0.
                    mDataPageCount--;
                    mDataPageCount = mDataPageCount < 0 ? 0 : mDataPageCount;
                }
            }
        }
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    /**
     * For action 8030 the load status is first set to completed. A non-empty list goes to
     * RequestAudioList and leaves the wait dialog open. A null or empty list ends paging for good:
     * the dialog is cancelled, mbLoadCompleted is set and the empty state is shown.
     */
    @Override
    public void responseAction(int nActionCode, Object data) {

        switch (nActionCode) {

            case 8030: {

                if (bListView) {
                    mListView.UpdateLoadStatus(ClassroomContentList.sLoadCompleted);
                } else {
                    mGridView.UpdateLoadStatus(ClassroomContentGridList.sLoadCompleted);
                }

                if (data != null) {
                    if ( ((List) data).size() != 0 ) {
                        mDataRequestDelegation.RequestAudioList((List)data);

                        break;
                    }
                }

                mWaitDialog.cancel();
                mbLoadCompleted = true;

                if (bListView) {
                    mListView.UpdateLoadStatus(ClassroomContentList.sLoadEmpty);
                } else {
                    mGridView.UpdateLoadStatus(ClassroomContentGridList.sLoadEmpty);
                }
                break;
            }
            default:
                break;
        }
    }
}
