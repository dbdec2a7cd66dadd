/*
 * Maps a list of ClazzListenModel items onto the detail screen's cover, author and content models.
 * It wraps a generic DetailActivityDataAdapter and gives it a binder, and every public method
 * forwards to that wrapped adapter behind a null check. Callers set the context and data list
 * first, then ask HasData or call DataBind by index. Refresh, play progress and finish calls are
 * accepted and ignored, and the binder shows all three panels with the anchor details in the
 * author panel.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomDetail;

import android.content.Context;

import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 讲听对应的DetailActivity数据适配器
 */

public class ListenDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable {
    /**
     * The wrapped generic adapter holds the list and the index handling; it is assigned in the
     * constructor before any other method can run.
     */
    private DetailActivityDataAdapter<ClazzListenModel> mAdapter = null;

    public ListenDetailActivityDataAdapter() {
        mAdapter = new DetailActivityDataAdapter<>(ClazzListenModel.class);
        // The binder decides how a listen item fills the three panels; the wrapped adapter only
        // stores it here.
        mAdapter.SetDataBinder(new ClassroomDetailActivityBinder() {
            @Override
            public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
                // A null item, or one that is not a ClazzListenModel, leaves all three models
                // untouched, so they keep whatever values the caller passed in.
                if(data != null && data instanceof ClazzListenModel) {
                    ClazzListenModel curModel = (ClazzListenModel)data;
                    coverModel.setCoverTitle(curModel.getTitle());
                    coverModel.setCoverImgURL(curModel.getTopImg());
                    // The cover's author line is cleared because listen items show the anchor in
                    // the author panel instead.
                    coverModel.setCoverAuthorName(null);
                    coverModel.setCoverVisible(true);

                    authorModel.setAuthorName(curModel.getAnchorName());
                    authorModel.setAuthorAbstract(curModel.getAnchorAbstract());
                    authorModel.setAuthorHeadImgURL(curModel.getAnchorHeadImgURL());
                    // For listen items the author panel carries the audio length, taken directly
                    // from the model.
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
        if(mAdapter != null) {
            mAdapter.SetContext(context);
        }
    }

    @Override
    public void SetDataList(List<?> data) {
        if(mAdapter != null) {
            mAdapter.SetDataList(data);
        }
    }

    @Override
    public void RefreshData(Context context, UpdateDetailActivityHandler handler, int nRangeStart, int nRangeEnd, Object extra) {
        // 没有下拉刷新
        return;
    }

    @Override
    public boolean HasData() {
        // Reports false instead of throwing when there is no wrapped adapter.
        return (mAdapter == null ? false : mAdapter.HasData());
    }

    @Override
    public boolean HasData(int nIndex) {
        return (mAdapter == null ? false : mAdapter.HasData(nIndex));
    }

    @Override
    public void DataBind(int nIndex, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
        if(mAdapter != null) {
            mAdapter.DataBind(nIndex, coverModel, authorModel, contentModel);
        }
    }

    @Override
    public void SetReadStatus(int nIndex, boolean bRead) {
        if(mAdapter != null) {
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
