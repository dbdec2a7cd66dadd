/*
 * Supplies detail screen data for a pushed emphasis item, which can be loaded by id rather than
 * only handed over as a list. It binds ClazzEmphasisModel fields into the cover, author and
 * content models the same way as the plain emphasis adapter, through a wrapped
 * DetailActivityDataAdapter. RefreshData builds a remote ClassAction, a local ClassCacheAction and
 * a ClassroomDetailActivityDataRequestDelegation, and asks the delegation to load the given id
 * with the caller's handler. Lists given to SetDataList and index-based calls are handled by the
 * wrapped adapter.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomDetail;

import android.content.Context;

import help.huhu.hhyy.classroom.Delegation.ClassroomDetailActivityDataRequestDelegation;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;

import java.io.Serializable;
import java.util.List;

public class EmphasisPushDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable {

    private Context mContext = null;
    /**
     * Remote and cache actions are created fresh on each valid RefreshData call; before the first
     * such call they are null.
     */
    private ClassAction mRemote = null;
    private ClassCacheAction mLocalCache = null;
    private DetailActivityDataAdapter<ClazzEmphasisModel> mAdapter = null;
    /**
     * Replaced on each valid RefreshData call, so only the latest request object is held here.
     */
    private ClassroomDetailActivityDataRequestDelegation mDataRequest = null;

    public EmphasisPushDetailActivityDataAdapter() {
        mAdapter = new DetailActivityDataAdapter<ClazzEmphasisModel>(ClazzEmphasisModel.class);
        mAdapter.SetDataBinder(new ClassroomDetailActivityBinder() {
            @Override
            public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
                if (data != null && data instanceof ClazzEmphasisModel) {
                    ClazzEmphasisModel curModel = (ClazzEmphasisModel) data;
                    coverModel.setCoverTitle(curModel.getTitle() == null ? "" : curModel.getTitle());
                    coverModel.setCoverImgURL(curModel.getTopImg());
                    coverModel.setCoverAuthorName(null);
                    coverModel.setCoverVisible(true);
                    authorModel.setAuthorName(curModel.getAnchorName());
                    authorModel.setAuthorAbstract(null);
                    authorModel.setAuthorHeadImgURL(null);
                    authorModel.setAudioDuration(curModel.getAudioDuration());
                    authorModel.setVisible(true);
                    contentModel.setDetailURL(curModel.getDetailURL());
                    contentModel.setContentVisible(true);
                }
            }

            @Override
            public void OnPlayProgress(Object data, int nCurPos, int nDuration) {

            }

            @Override
            public void OnFinish(Object data) {

            }
        });
    }

    /**
     * Unlike the plain emphasis adapter, the context is kept here but not passed to the wrapped
     * adapter, so that adapter has no ClassAction and SetReadStatus only writes the local read
     * record.
     */
    @Override
    public void SetContext(Context context) {
        mContext = context;
    }

    @Override
    public void SetDataList(List<?> data) {
        if (mAdapter != null) {
            mAdapter.SetDataList(data);
        }
    }

    @Override
    public void RefreshData(Context context, UpdateDetailActivityHandler handler, int arg0, int arg1, Object obj) {
        if (context != null && obj != null && (obj instanceof String) && handler != null) {
            String strDId = (String) obj;
            if (strDId.equals("") == false) {
                mContext = context;
                mRemote = new ClassAction(mContext, null);
                mLocalCache = new ClassCacheAction(mContext, null);
                mDataRequest = new ClassroomDetailActivityDataRequestDelegation(mContext, mLocalCache, mRemote, handler, true);
                mDataRequest.LoadData(strDId);
            }
        }
    }

    @Override
    public boolean HasData() {
        return (mAdapter == null) ? false : mAdapter.HasData();
    }

    @Override
    public boolean HasData(int nIndex) {
        return (mAdapter == null) ? false : mAdapter.HasData(nIndex);
    }

    @Override
    public void DataBind(int nIndex, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
        if (mAdapter != null) {
            mAdapter.DataBind(nIndex, coverModel, authorModel, contentModel);
        }
    }

    @Override
    public void SetReadStatus(int nIndex, boolean bRead) {
        if (mAdapter != null) {
            mAdapter.SetReadStatus(nIndex, bRead);
        }
    }

    @Override
    public void OnPlayProgress(int nIndex, int nCurPos, int nDuration) {

    }

    @Override
    public void OnFinish(int nIndex) {

    }
}
