/*
 * Shared grid adapter where subclasses only say which text an item shows. This class counts,
 * returns and lays out items from the caller's list, which it keeps as given, so changes made to
 * that list in place appear after notifyDataSetChanged.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import help.huhu.hhyy.R;

import java.util.List;

/**
 * One grid cell per item, showing the name {@link #nameOf} gives. getItem gives the item itself.
 */
public abstract class NameGridAdapter<T> extends BaseAdapter {
	private Context context = null;
	private List<T> mList;

	public NameGridAdapter(Context context, List<T> list) {
		super();
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			// Every subclass shares this one cell layout and its single name text view.
			convertView = View.inflate(context, R.layout.hospital_name_item, null);

			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView
					.findViewById(R.id.textView_hospital_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// nameOf runs on every bind, recycled cells included, so the text always comes from the
		// item now at this position.
		viewHolder.nameTextView.setText(nameOf(mList.get(position)));

		return convertView;
	}

	protected abstract String nameOf(T item);

	class ViewHolder {
		TextView nameTextView;
	}
}
