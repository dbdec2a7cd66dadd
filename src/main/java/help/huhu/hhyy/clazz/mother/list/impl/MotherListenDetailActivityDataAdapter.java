/*
 * Supplies MotherListenModel data to the shared detail screen by wrapping a generic
 * DetailActivityDataAdapter and installing a binder that maps each model onto the cover, author
 * and content models. Every interface call is forwarded to the wrapped adapter, which calls back
 * into the binder. SetContext must run before caching works, because it creates the cache action;
 * until then the binder skips saving play percent and read status. The class is Serializable so
 * the list screen can put a fresh instance into an Intent bundle.
 */
package help.huhu.hhyy.clazz.mother.list.impl;

import android.content.Context;

import help.huhu.hhyy.classroom.adapter.ClassroomDetail.DetailActivityDataAdapter;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;
import help.huhu.hhyy.clazz.action.ClassCacheAction;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;

import java.io.Serializable;
import java.util.List;

public class MotherListenDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable{
    /**
     * Created in the constructor and never reassigned in this class.
     */
    private DetailActivityDataAdapter<MotherListenModel> mAdapter = null;
    /**
     * Null until SetContext, and every cache write in the binder is guarded by this check.
     */
    private ClassCacheAction mCache = null;

    public MotherListenDetailActivityDataAdapter(){
        mAdapter = new DetailActivityDataAdapter<>(MotherListenModel.class);

        mAdapter.SetDataBinder(new ClassroomDetailActivityBinder() {
            @Override
            public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
                // When the screen moves from one item to another, the previous item's play percent
                // and read flag are written to the cache before the new item is marked read and
                // bound.
                if(data != null && data instanceof MotherListenModel){
                    if(lastData != null && lastData instanceof MotherListenModel){
                        if(mCache != null){
                            mCache.updateAudioPercent(((MotherListenModel) lastData).getPlayPercent(), ((MotherListenModel) lastData).getID());
                            mCache.UpdateArticleReadStatusCacheData(((MotherListenModel) lastData).getID(), "motherlisten");
                        }
                    }
                    if(mCache != null){
                        mCache.UpdateArticleReadStatusCacheData(((MotherListenModel) data).getID(), "motherlisten");
                    }
                    MotherListenModel curModel = (MotherListenModel)data;

                    // Each section is filled and made visible; data that is not a
                    // MotherListenModel leaves all three models untouched.
                    coverModel.setCoverTitle(curModel.getTitle());
                    coverModel.setCoverImgURL(curModel.getTopImg());
                    coverModel.setCoverVisible(true);

                    authorModel.setAuthorName(curModel.getAnchorName());
                    authorModel.setAuthorAbstract(curModel.getAnchorAbstract());
                    authorModel.setAuthorHeadImgURL(curModel.getAnchorHeadImgURL());
                    authorModel.setAudioDuration(curModel.getAudioDuration());
                    authorModel.setPlayPercent(curModel.getPlayPercent());
                    authorModel.setAuthorHeadImgURL(curModel.getAnchorHeadImgURL());
                    authorModel.setVisible(true);

                    contentModel.setDetailURL(curModel.getDetailURL());
                    contentModel.setContentVisible(true);
                }
            }

            @Override
            public void OnPlayProgress(Object data, int nCurPos, int nDuration) {
                if(data != null && data instanceof MotherListenModel){
                    MotherListenModel curModel = (MotherListenModel)data;
                    // Both values are cut to whole seconds before dividing. For example, 65432 ms
                    // of 180500 ms gives 65/180, about 0.361, and the threshold is 1 - 1/180,
                    // about 0.994, which is one second short of the end.
                    float fPercent = (float)((nCurPos/1000))/(nDuration/1000);
                    float fThreshold = 1.0f - 1.0f /(nDuration/1000);
                    curModel.setPercentThreshold(fThreshold);
                    curModel.setPlayPercent(fPercent);
                }
            }

            @Override
            public void OnFinish(Object data) {
                if(data != null && data instanceof MotherListenModel){
                    if(mCache != null){
                        MotherListenModel curModel = (MotherListenModel)data;
                        mCache.updateAudioPercent(curModel.getPlayPercent(), curModel.getID());
                    }
                }
            }
        });
    }

    @Override
    public void SetContext(Context context) {
        // A new cache action is built on every call and replaces any earlier one.
        if(mAdapter != null){
            mAdapter.SetContext(context);
            mCache = new ClassCacheAction(context, null);
        }
    }

    @Override
    public void SetDataList(List<?> data) {
        if(mAdapter != null){
            // Indexes later given to DataBind, OnPlayProgress and OnFinish refer to positions in
            // this list.
            mAdapter.SetDataList(data);
        }
    }

    @Override
    public void RefreshData(Context context, UpdateDetailActivityHandler handler, int nFirstValue, int nSecondValue, Object reservedField) {

    }

    @Override
    public boolean HasData() {
        return mAdapter == null ? false : mAdapter.HasData();
    }

    @Override
    public boolean HasData(int nIndex) {
        return mAdapter == null ? false : mAdapter.HasData(nIndex);
    }

    @Override
    public void DataBind(int nIndex, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
        if(mAdapter != null){
            mAdapter.DataBind(nIndex, coverModel, authorModel, contentModel);
        }
    }

    @Override
    public void SetReadStatus(int nIndex, boolean bRead) {
        if(mAdapter != null){
            mAdapter.SetReadStatus(nIndex, bRead);
        }
    }

    @Override
    public void OnPlayProgress(int nIndex, int nCurPos, int nDuration) {
        if(mAdapter != null){
            mAdapter.OnPlayProgress(nIndex, nCurPos, nDuration);
        }
    }

    @Override
    public void OnFinish(int nIndex) {
        if(mAdapter != null){
            mAdapter.OnFinish(nIndex);
        }
    }
}
