/*
 * Feeds report rows to a list. getCount and getItem read the caller's list directly, and getView
 * inflates a row once, keeps its two text views in a holder and rebinds them whenever the row is
 * reused.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.check.model.ReportModel;

import java.util.List;

/**
 * One row per check report: its date and its content. The caller's list is kept, so it must be
 * changed in place and followed by notifyDataSetChanged.
 */
public class CheckReportAdapter extends BaseAdapter {
	private Context context = null;
	private List<ReportModel> mList;

	public CheckReportAdapter(Context context, List<ReportModel> list) {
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
		// The id is just the row position, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			// Inflated without a parent, so the list view gives the row its default layout
			// parameters.
			convertView = View.inflate(context, R.layout.activity_check_report_item, null);

			viewHolder = new ViewHolder();
			viewHolder.dateTextView = (TextView) convertView
					.findViewById(R.id.text_check_report_date);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.text_check_report_content);

			// The holder is stored in the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ReportModel report = mList.get(position);
		viewHolder.dateTextView.setText(report.getDate());
		viewHolder.contentTextView.setText(report.getContent());

		return convertView;
	}

	class ViewHolder {
		TextView dateTextView;
		TextView contentTextView;
	}
}
