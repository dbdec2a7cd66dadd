/*
 * Does the same cover-and-title grid binding as the newer topic adapter, but for TopicModel and
 * without null checks. The list must therefore be non-null from construction on, since getCount,
 * getItem and getView all read it directly.
 */
package help.huhu.hhyy.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.classroom.model.TopicModel;
import help.huhu.hhyy.classroom.widget.ClassroomTopic.ClazzTopicItem;

import java.util.List;

/**
 * 孕期话题网格适配器(旧版话题界面): each cell is a ClazzTopicItem showing the cover and the title.
 * The list is the caller's own; it calls notifyDataSetChanged after changing it.
 */
public class TopicGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopicModel> mTopicList;

    public TopicGridAdapter(Context context, List<TopicModel> list) {
        super();

        this.mContext = context;
        this.mTopicList = list;
    }

    @Override
    public int getCount() {
        return mTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is built only for the first use of a cell; recycled cells are refilled below.
            convertView = new ClazzTopicItem(mContext);
        }

        TopicModel topic = mTopicList.get(position);
        // 封面图片 + 话题标题
        ((ClazzTopicItem) convertView).SetTopicDetail(topic.getLowImg(), topic.getTitle());

        return convertView;
    }
}
