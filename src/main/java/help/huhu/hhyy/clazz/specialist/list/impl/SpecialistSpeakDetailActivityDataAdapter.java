/*
 * Supplies the detail screen with expert-talk items by wrapping a generic detail data adapter
 * typed to SpecialistSpeakModel. It gives that adapter a binder that maps each model onto the
 * cover, author and content models. Being Serializable lets it travel in a Bundle, as the list
 * screen does when it opens the detail screen. Context, data list, read status and binding calls
 * go to the wrapped adapter when it exists; playback progress, finish and refresh calls have no
 * effect.
 */
package help.huhu.hhyy.clazz.specialist.list.impl;

import android.content.Context;

import help.huhu.hhyy.classroom.adapter.ClassroomDetail.DetailActivityDataAdapter;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;

import java.io.Serializable;
import java.util.List;

public class SpecialistSpeakDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable
{
    private DetailActivityDataAdapter<SpecialistSpeakModel> mAdapter = null;

    public SpecialistSpeakDetailActivityDataAdapter()
    {
        super();
        // The class argument tells the wrapped adapter which element type it works with.
        mAdapter = new DetailActivityDataAdapter<SpecialistSpeakModel>(SpecialistSpeakModel.class);
        mAdapter.SetDataBinder(new ClassroomDetailActivityBinder()
        {
            @Override
            public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel)
            {
                // Data of any other type leaves all three models untouched.
                if (data != null && data instanceof SpecialistSpeakModel)
                {
                    SpecialistSpeakModel curModel = (SpecialistSpeakModel) data;

                    // The cover carries the title, top image, anchor name and anchor head image,
                    // and is made visible.
                    coverModel.setCoverTitle(curModel.getTitle());
                    coverModel.setCoverImgURL(curModel.getTopImg());
                    coverModel.setCoverAuthorName(curModel.getAnchorName());
                    coverModel.setAuthorSubImgURL(curModel.getAnchorHeadImgURL());
                    coverModel.setCoverVisible(true);

                    // The author section receives the anchor name but is hidden.
                    authorModel.setAuthorName(curModel.getAnchorName());
                    authorModel.setAuthorAbstract(null);
                    authorModel.setAuthorHeadImgURL(curModel.getAudioDuration());
                    authorModel.setAudioDuration(null);
                    authorModel.setVisible(false);

                    // The content section shows the page at the model's detail URL.
                    contentModel.setDetailURL(curModel.getDetailURL());
                    contentModel.setContentVisible(true);
                }
            }

            @Override
            public void OnPlayProgress(Object data, int nCurPos, int nDuration)
            {

            }

            @Override
            public void OnFinish(Object data)
            {

            }
        });
    }

    @Override
    public void SetContext(Context context)
    {
        if (mAdapter != null)
        {
            mAdapter.SetContext(context);
        }
    }

    @Override
    public void SetDataList(List<?> data)
    {
        if (mAdapter != null)
        {
            mAdapter.SetDataList(data);
        }
    }

    @Override
    public void RefreshData(Context context, UpdateDetailActivityHandler handler, int nParam0, int nParam1, Object param)
    {

    }

    @Override
    public boolean HasData()
    {
        // Returns false when there is no wrapped adapter; otherwise it returns the wrapped
        // adapter's answer.
        return mAdapter == null ? false : mAdapter.HasData();
    }

    @Override
    public boolean HasData(int nIndex)
    {
        // The wrapped adapter decides whether index nIndex has data.
        return mAdapter == null ? false : mAdapter.HasData(nIndex);
    }

    @Override
    public void DataBind(int nIndex, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel)
    {
        if (mAdapter != null)
        {
            // Binding for an index goes to the wrapped adapter, which holds the binder set in the
            // constructor.
            mAdapter.DataBind(nIndex, coverModel, authorModel, contentModel);
        }
    }

    @Override
    public void SetReadStatus(int nIndex, boolean bRead)
    {
        if (mAdapter != null)
        {
            // Read status is kept by the wrapped adapter, not by this class.
            mAdapter.SetReadStatus(nIndex, bRead);
        }
    }

    @Override
    public void OnPlayProgress(int nIndex, int nCurPos, int nDuration)
    {

    }

    @Override
    public void OnFinish(int nIndex)
    {

    }
}
