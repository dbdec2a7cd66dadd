/*
 * Feeds ClazzTopicModel items into a grid, one ClazzTopicItem per cell showing the cover image and
 * title. The list given to the constructor or to setModelList is held by reference, so getCount
 * and getView read it live. A null list counts as empty, and the getters never throw for it.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomTopic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;
import help.huhu.hhyy.classroom.widget.ClassroomTopic.ClazzTopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 孕期话题网格适配器
 */

public class ClazzTopicGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClazzTopicModel> mTopicList;

    public ClazzTopicGridAdapter(Context context, List<ClazzTopicModel> list) {
        super();

        this.mContext = context;
        this.mTopicList = list;
    }

    /**
     * Keeps the caller's list reference; the caller must call notifyDataSetChanged.
     */
    public void setModelList(List<ClazzTopicModel> list) {
        mTopicList = list;
    }

    /**
     * Returns a copy, or an empty list when no list is set.
     */
    public ArrayList<ClazzTopicModel> getModelList() {
        // A fresh ArrayList is built on each call, so callers can add to or remove from the result
        // without touching the grid's list, though the model objects inside are shared.
        return (mTopicList == null ? new ArrayList<ClazzTopicModel>() : new ArrayList<>(mTopicList));
    }

    @Override
    public int getCount() {
        return (mTopicList == null ? 0 : mTopicList.size());
    }

    @Override
    public Object getItem(int position) {
        // With no list this yields null, but getCount is then 0, so the grid never asks for an
        // item; a position outside a real list throws from List.get.
        return (mTopicList == null ? null : mTopicList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new ClazzTopicItem is built only for a fresh cell; a recycled cell keeps its view
            // and is just refilled below.
            convertView = new ClazzTopicItem(mContext);
        }

        ClazzTopicItem curItem = (ClazzTopicItem)convertView;
        // Reached only for positions below getCount, so the model is non-null whenever the list
        // holds no null entries.
        ClazzTopicModel curModel = (ClazzTopicModel)getItem(position);
        // 封面图片 + 话题标题
        curItem.SetTopicDetail(curModel.getLowImg(), curModel.getTitle());

        return convertView;
    }
}
