/*
 * Binds the list with the view-holder pattern: a cell's child views are looked up once when it is
 * inflated and kept in its tag, and recycled cells reuse them. The selection state lives only in
 * the maps, so choosing a cell means changing the "statue" entries in place and refreshing the
 * adapter.
 */
package help.huhu.hhyy.diary.moodweather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import help.huhu.hhyy.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Grid cells of the mood and weather choices. Each item holds "text" (label), "img" (drawable id
 * as a decimal string) and "statue" ("y" for the chosen cell, shown with the chosen background).
 * The caller's list is kept, so it is changed in place and followed by notifyDataSetChanged.
 */
public class MoodWeatherAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> list;

	public MoodWeatherAdapter(Context context, ArrayList<Map<String, String>> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// No parent is passed, so the root's XML layout size is not applied here and the grid
			// supplies its own.
			convertView = View.inflate(context, R.layout.diary_mood_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.btn = convertView.findViewById(R.id.diary_mood_weather_btn);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.diary_mood_weather_img);
			viewHolder.text = (TextView) convertView.findViewById(R.id.diary_mood_weather_text);
			convertView.setTag(viewHolder);
		} else {
			// A reused cell already carries the holder set when it was created.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, String> item = list.get(position);
		// img must be a decimal integer string, since a missing or non-numeric value makes
		// parseInt throw.
		viewHolder.img.setImageResource(Integer.parseInt(item.get("img")));
		viewHolder.text.setText(item.get("text"));
		// Both branches set a background, so a recycled cell never keeps another cell's selected
		// look; anything but "y", including a missing key, shows as unselected.
		if ("y".equals(item.get("statue"))) {
			viewHolder.btn.setBackgroundResource(R.drawable.mood_choose_pre);
		} else {
			viewHolder.btn.setBackgroundResource(R.drawable.mood_choose);
		}
		return convertView;
	}

	/**
	 * Inner class that holds the three child views of one cell.
	 */
	class ViewHolder {
		View btn;
		ImageView img;
		TextView text;
	}
}
