/*
 * Maps a list of ClazzTopicModel items onto the detail screen's cover, author and content models
 * through a wrapped generic DetailActivityDataAdapter. A binder is supplied at construction, and
 * each public method forwards to the wrapped adapter behind a null check. Callers set context and
 * data, then query and bind by index. Unlike listen items, a topic puts the anchor name on the
 * cover, hides the author panel, and ignores refresh and playback calls.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomDetail;

import android.content.Context;

import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 话题对应的DetailActivity数据适配器
 */

public class TopicDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable {
    /**
     * Wrapped generic adapter typed to topic models; assigned once in the constructor.
     */
    private DetailActivityDataAdapter<ClazzTopicModel> mAdapter = null;

    public TopicDetailActivityDataAdapter() {
        mAdapter = new DetailActivityDataAdapter<>(ClazzTopicModel.class);
        mAdapter.SetDataBinder(new ClassroomDetailActivityBinder() {
            @Override
            public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
                // Null or non-topic items skip binding entirely, so the passed-in models keep
                // their previous contents.
                if(data != null && data instanceof ClazzTopicModel) {
                    ClazzTopicModel curModel = (ClazzTopicModel)data;
                    coverModel.setCoverTitle(curModel.getTitle());
                    coverModel.setCoverImgURL(curModel.getTopImg());
                    // The anchor name goes on the cover because the author panel is hidden for
                    // topics.
                    coverModel.setCoverAuthorName(curModel.getAnchorName());
                    coverModel.setCoverVisible(true);

                    // Author fields are set to null and not only hidden, so nothing from an
                    // earlier binding stays in the model if it is reused.
                    authorModel.setAuthorName(null);
                    authorModel.setAuthorAbstract(null);
                    authorModel.setAuthorHeadImgURL(null);
                    authorModel.setAudioDuration(null);
                    authorModel.setVisible(false);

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
        return (mAdapter == null ? false : mAdapter.HasData());
    }

    @Override
    public boolean HasData(int nIndex) {
        // Index check is delegated; with no wrapped adapter any index counts as having no data.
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
