/*
 * Supplies detail screen data for emphasis items by wrapping a DetailActivityDataAdapter of
 * ClazzEmphasisModel behind DetailActivityDataAdapterInterface. The constructor installs a binder
 * that copies an emphasis model's title, top image, anchor name, audio duration and detail URL
 * into the cover, author and content models, and marks all three as visible. Every other interface
 * call is delegated to the wrapped adapter, except RefreshData, OnPlayProgress and OnFinish, which
 * do nothing.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomDetail;

import android.content.Context;

import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;

import java.io.Serializable;
import java.util.List;

public class EmphasisDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable {

    /**
     * Set in the constructor and never reassigned, so the null checks in the delegating methods
     * never fail in this class.
     */
    private DetailActivityDataAdapter<ClazzEmphasisModel> mAdapter = null;

    public EmphasisDetailActivityDataAdapter() {
        mAdapter = new DetailActivityDataAdapter<ClazzEmphasisModel>(ClazzEmphasisModel.class);
        mAdapter.SetDataBinder(new ClassroomDetailActivityBinder() {
            @Override
            public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
                if (data != null && data instanceof ClazzEmphasisModel) {
                    ClazzEmphasisModel curModel = (ClazzEmphasisModel) data;
                    // A null title becomes an empty string; the other fields are passed through as
                    // they are, nulls included.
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

    @Override
    public void SetContext(Context context) {
        if (mAdapter != null) {
            mAdapter.SetContext(context);
        }
    }

    @Override
    public void SetDataList(List<?> data) {
        if (mAdapter != null) {
            mAdapter.SetDataList(data);
        }
    }

    @Override
    public void RefreshData(Context context, UpdateDetailActivityHandler handler, int arg0, int arg1, Object obj) {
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
