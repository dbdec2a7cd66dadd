/*
 * Feeds expert-talk models into a ListView, building or reusing SpecialistSpeakCell rows and
 * binding each item by position. In list mode, a row shows its date label only when it starts a
 * new day, which it decides by comparing the item's day with the previous item's day. In
 * first-screen mode, no row shows a date.
 */
package help.huhu.hhyy.clazz.specialist.list.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;
import help.huhu.hhyy.clazz.specialist.cell.view.SpecialistSpeakCell;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialistAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Holds only the first-screen tag or the list tag; the constructor falls back to the
     * first-screen tag for null or any other value.
     */
    private String mModelListType = APPApplication.sSpecialFirstScreenTag;
    private List<SpecialistSpeakModel> mSpecialistList;
    private boolean mShowTitle;

    public SpecialistAdapter(Context context, String curType, List<SpecialistSpeakModel> specialistList, boolean bShowTitle)
    {
        super();
        mContext = context;
        mSpecialistList = specialistList;
        if (curType != null && (curType.equals(APPApplication.sSpecialFirstScreenTag) || curType.equals(APPApplication.sSpecialListTag)))
        {
            mModelListType = curType;
        }
        else
        {
            mModelListType = APPApplication.sSpecialFirstScreenTag;
        }
        mShowTitle = bShowTitle;
    }

    public ArrayList<SpecialistSpeakModel> getSpecialistList()
    {
        // Returns a copy, so callers can keep or pass it on while the adapter's own list changes.
        return new ArrayList<SpecialistSpeakModel>(mSpecialistList);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged before the rows redraw.
     */
    public void setSpecialistList(List<SpecialistSpeakModel> specialistList)
    {
        mSpecialistList = specialistList;
    }

    @Override
    public int getCount()
    {
        return mSpecialistList == null ? 0 : mSpecialistList.size();
    }

    @Override
    public Object getItem(int nPosition)
    {
        return mSpecialistList == null ? null : mSpecialistList.get(nPosition);
    }

    @Override
    public long getItemId(int nPosition)
    {
        // The id is just the position, so it changes whenever items shift.
        return nPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Rows this adapter recycles are ones it created itself, which is why the cast below
            // holds.
            convertView = new SpecialistSpeakCell(mContext);
        }
        SpecialistSpeakCell curItem = (SpecialistSpeakCell) convertView;
        boolean bShowTitle = false;
        if (mModelListType.equals(APPApplication.sSpecialListTag))
        {
            // For example, items dated the 3rd, the 3rd and the 2nd get labels at positions 0 and
            // 2 only.
            if (position > 0)
            {
                SpecialistSpeakModel preModel = (SpecialistSpeakModel)this.getItem(position - 1);
                SpecialistSpeakModel curModel = (SpecialistSpeakModel)this.getItem(position);
                if (!TimeUtils.allToYearMonthDay(preModel.getShowTime()).equals(TimeUtils.allToYearMonthDay(curModel.getShowTime())))
                {
                     bShowTitle = true;
                }
            }
            else
            {
                bShowTitle = true;
            }
        }
        SpecialistSpeakModel curModel = (SpecialistSpeakModel)this.getItem(position);

        curItem.SetItem(curModel, mModelListType, bShowTitle, position);
        return convertView;
    }
}
