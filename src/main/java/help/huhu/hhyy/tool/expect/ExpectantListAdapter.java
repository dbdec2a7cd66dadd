/*
 * Binds each map in a list owned by ExpectantPagerAdapter to a row showing image, title, count, a
 * switch, a status label and an optional detail text. The switch's state comes from ExpectantDB on
 * every bind. Toggling it writes the new state back, updates the map's "statue" entry and sends
 * the row position to the given handler, so the owner can re-sort the same list in place and
 * refresh.
 */
package help.huhu.hhyy.tool.expect;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import help.huhu.hhyy.R;

import java.util.ArrayList;
import java.util.Map;

public class ExpectantListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<Map<String, Object>> list;
    private Handler handler;
    private ExpectantDB db;

    public ExpectantListAdapter(Activity a, ArrayList<Map<String, Object>> l, Handler handler) {
        context = a;
        mInflater = LayoutInflater.from(context);
        this.list = l;
        this.handler = handler;
        this.db = new ExpectantDB(a);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated once and their child views cached in a ViewHolder tag; recycled
        // rows reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.expectant_mother_list_item, null);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.expectant_mother_img);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.expectant_mother_name_tv);
            holder.numTextView = (TextView) convertView.findViewById(R.id.expectant_mother_num_tv);
            holder.switchButton = (UISwitchButton) convertView.findViewById(R.id.expectant_mother_switchbutton);
            holder.statuTextView = (TextView) convertView.findViewById(R.id.expectant_mother_statue);
            holder.detailTextView = (TextView) convertView.findViewById(R.id.expectant_mother_detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int tmp = (Integer) list.get(position).get("img");
        String title = list.get(position).get("title").toString();

        holder.imageView.setImageResource(tmp);
        holder.titleTextView.setText(title);
        holder.numTextView.setText(list.get(position).get("num").toString());
        // The old listener is removed before setChecked, so binding a recycled row does not fire
        // the previous row's listener and write a state the user never chose.
        holder.switchButton.setOnCheckedChangeListener(null);

        // The checked state is read from the database on each bind, not from the map's "statue"
        // value.
        String sp = db.getExpectantRecord(list.get(position).get("expectantId").toString()).get("select_type");

        // A missing record counts as "0", unchecked; any value other than "0" shows as ready.
        if (null == sp) {
            sp = "0";
        }
        if (sp.equals("0")) {
            holder.switchButton.setChecked(false);
            holder.statuTextView.setText("未准备");
        } else {
            holder.switchButton.setChecked(true);
            holder.statuTextView.setText("已准备");
        }
        // Detail text is hidden when empty or when "open" is "n", and shown only otherwise.
        if (list.get(position).get("detail").equals("")) {
            holder.detailTextView.setVisibility(View.GONE);
        } else if (list.get(position).get("open").equals("n")) {
            holder.detailTextView.setVisibility(View.GONE);
        } else {
            holder.detailTextView.setVisibility(View.VISIBLE);
            holder.detailTextView.setText(list.get(position).get("detail").toString());
        }
        // The listener captures this bind's position, which the handler receives as msg.what.
        holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    list.get(position).put("statue", "1");
                    db.updateExpectantRecord(list.get(position).get("expectantId").toString(), "1");
                } else {
                    list.get(position).put("statue", "0");
                    db.updateExpectantRecord(list.get(position).get("expectantId").toString(), "0");
                }
                handler.sendEmptyMessage(position);
            }
        });
        return convertView;
    }
    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView numTextView;
        TextView statuTextView;
        TextView detailTextView;
        UISwitchButton switchButton;
    }
}
