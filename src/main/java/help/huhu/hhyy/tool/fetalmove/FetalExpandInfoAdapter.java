/*
 * Binds a list of per-day fetal movement summaries to an expandable list. Each group row shows a
 * day's date, its click count and a normal/abnormal badge, and each child row shows one counting
 * session's time span, valid clicks and badge. Group and child rows share one layout through
 * getHolder, which inflates a row once and caches its three TextViews in the view's tag for
 * recycling. A group's badge follows the model's isNormal string, while a child's badge is
 * computed here from validClick. Ids are plain positions and are declared unstable.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.tool.fetalmove.model.FetalData;
import help.huhu.hhyy.tool.fetalmove.model.FetalSumModel;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.List;

/**
 * 胎动统计展开列表：每组是一天的汇总（日期、次数、是否正常），
 * 展开后是当天的每次计数记录（起止时间、有效次数、状态）。
 * The list is the caller's own object; the caller refills it and calls notifyDataSetChanged.
 */
public class FetalExpandInfoAdapter extends BaseExpandableListAdapter {

    /**
     * Built once from the activity and used only by getHolder to inflate rows.
     */
    private LayoutInflater mInflater;
    /**
     * Read at every call, so whatever the list holds at the time is what the list view shows.
     */
    private List<FetalSumModel> list;

    public FetalExpandInfoAdapter(Activity activity, List<FetalSumModel> list) {
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FetalData> items = list.get(groupPosition).getItems();
        // A null items list counts as no children, so the list view never asks getChild for that
        // group.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids; hasStableIds returns false, so the list does not rely on them
        // surviving a data change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within one group, since it is just the child's position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Any recycled row fits, whether it last showed a group or a child.
        ViewHolder holder = getHolder(convertView, parent);
        FetalSumModel model = list.get(groupPosition);

        holder.timeTv.setText(model.getDate());
        // For example, a click value of "12" shows as "12次".
        holder.numTv.setText(model.getClick() + "次");
        // isNormal 为 "1" 表示正常
        setStatue(holder.statueTv, "1".equals(model.getIsNormal()));
        return holder.view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = getHolder(convertView, parent);
        FetalData data = (FetalData) getChild(groupPosition, childPosition);

        // The begin and end times are each reduced by TimeUtils.allToHourMinue and joined with a
        // dash.
        holder.timeTv.setText(TimeUtils.allToHourMinue(data.getBeginTime()) + "-" + TimeUtils.allToHourMinue(data.getEndTime()));
        holder.numTv.setText(data.getValidClick() + "次");
        // 与计数页相同：有效次数少于3为异常
        setStatue(holder.statueTv, Integer.parseInt(data.getValidClick()) >= 3);
        return holder.view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Groups and children share the row layout fetalmove_list_item, so any recycled row fits.
     */
    private ViewHolder getHolder(View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row: inflate without attaching, since the list adds the row itself, then tag
        // the holder so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fetalmove_list_item, parent, false);
            holder = new ViewHolder();
            holder.view = convertView;
            holder.timeTv = (TextView) convertView.findViewById(R.id.fetal_item_time);
            holder.numTv = (TextView) convertView.findViewById(R.id.fetal_item_num);
            holder.statueTv = (TextView) convertView.findViewById(R.id.fetal_item_statue);
            convertView.setTag(holder);
        } else {
            // Rows reaching here always carry a ViewHolder tag, because this method inflates and
            // tags every row it builds.
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * Sets both the text and the background each time, since a recycled row may still show the
     * other status.
     */
    private void setStatue(TextView statueTv, boolean normal) {
        if (normal) {
            statueTv.setText("正常");
            statueTv.setBackgroundResource(R.drawable.text_green_bg);
        } else {
            statueTv.setText("异常");
            statueTv.setBackgroundResource(R.drawable.text_red_bg);
        }
    }

    /**
     * The row's root is kept so both getGroupView and getChildView can return it.
     */
    private class ViewHolder {
        View view;
        TextView timeTv;
        TextView numTv;
        TextView statueTv;
    }
}
