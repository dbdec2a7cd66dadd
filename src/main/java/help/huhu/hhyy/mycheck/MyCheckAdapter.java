/*
 * Binds each map of the check list to a mycheck_list_item row, showing the values under its date
 * and content keys. getView inflates a row only when no recycled view is passed in, and it keeps
 * the row's two TextViews in a ViewHolder stored as the view's tag so later calls can reuse them.
 * The list reference is shared with the caller, so getCount and getView always read its current
 * contents.
 */
package help.huhu.hhyy.mycheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import help.huhu.hhyy.R;

import java.util.List;
import java.util.Map;

/**
 * One row per check result of /antenatalcare_check/list: its date and its content (the same fields
 * as check.model.ReportModel). The caller's list is kept, so it is changed in place and followed
 * by notifyDataSetChanged.
 */
public class MyCheckAdapter extends BaseAdapter {
    private Activity activity;
    private List<Map> list;

    public MyCheckAdapter(Activity activity, List<Map> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so a row's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating without a parent means the row's root layout parameters from XML are not
            // resolved against the list.
            convertView = View.inflate(activity, R.layout.mycheck_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.mycheck_listitem_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.mycheck_listitem_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Map item = list.get(position);
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        viewHolder.timeText.setText(String.valueOf(item.get("date")));
        viewHolder.contentText.setText(String.valueOf(item.get("content")));
        return convertView;
    }

    class ViewHolder {
        TextView timeText;
        TextView contentText;
    }
}
