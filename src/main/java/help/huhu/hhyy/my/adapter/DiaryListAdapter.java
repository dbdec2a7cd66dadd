/*
 * Binds a list of DiaryModel entries to diary_list_item rows, one row per entry, and reuses
 * inflated rows through a ViewHolder kept in each view's tag. Each row gets a left strip whose
 * color cycles through seven color resources by position. It also shows the entry's text and
 * creation time. Weather and mood icons are picked by matching the entry's string keys against two
 * key arrays, each paired index for index with a drawable array. getItem returns null and
 * getItemId returns 0 for every position, so row data comes only from the list passed to the
 * constructor.
 */
package help.huhu.hhyy.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.diary.model.DiaryModel;

import java.util.List;

public class DiaryListAdapter extends BaseAdapter{

	private Context con = null;

	/**
	 * Indexed in step with moods_netkey: the key found at index i selects mood[i], so both arrays
	 * must keep the same order and length.
	 */
	private int mood[]={R.drawable.mood_1,R.drawable.mood_2,R.drawable.mood_3,R.drawable.mood_4,
			R.drawable.mood_5,R.drawable.mood_6,R.drawable.mood_7,R.drawable.mood_8};

	private int weather[]={R.drawable.weather_1,
			R.drawable.weather_2,R.drawable.weather_3,R.drawable.weather_4,R.drawable.weather_5,
			R.drawable.weather_6,R.drawable.weather_7,R.drawable.weather_8};
	/**
	 * Compared against getFeelId(); for example "jie" is at index 3, so it shows mood[3], the
	 * mood_4 drawable.
	 */
	String[] moods_netkey={"weixiao","tiaopi","paomeiyan","jie","wubiaoqing","fanu_0","bukaixin","nanguo"};
	/**
	 * Compared against getWeatherId() in the same way; "yu" at index 4 maps to weather[4], the
	 * weather_5 drawable.
	 */
	String[] weathers_netkey={"qing","yin","duoyun","yejian","yu","xue","wumai","shachenbao_0"};
	/**
	 * Kept by reference, so getCount and getView read whatever the caller's list holds at that
	 * moment.
	 */
	private List<DiaryModel> list;
	public DiaryListAdapter(Context context,List<DiaryModel> list)
	{
		con = context;
		this.list = list;
	}

	public int getCount()
	{
		return list.size();
	}
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressWarnings("ResourceType")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = View.inflate(con, R.layout.diary_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.contentText = (TextView)convertView.findViewById(R.id.diary_list_item_content) ;
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.diary_list_item_time) ;
			viewHolder.weatherImaView = (ImageView)convertView.findViewById(R.id.diary_list_item_weather) ;
			viewHolder.moodImaView = (ImageView)convertView.findViewById(R.id.diary_list_item_mood) ;
			viewHolder.leftColor = (TextView)convertView.findViewById(R.id.diary_list_left_color);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		int color = R.color.diary_monday;
		// Picks a color resource id by weekday slot; for example position 9 gives 9 % 7 = 2, the
		// diary_wednesday color, and position 14 wraps back to Monday.
		switch (position%7)
		{
			case 0:
				color = R.color.diary_monday;
				break;
			case 1:
				color = R.color.diary_tuesday;
				break;
			case 2:
				color = R.color.diary_wednesday;
				break;
			case 3:
				color = R.color.diary_thursday;
				break;
			case 4:
				color = R.color.diary_friday;
				break;
			case 5:
				color = R.color.diary_saturday;
				break;
			case 6:
				color = R.color.diary_sunday;
				break;
		}
		// color holds a resource id, not a color value, so it is resolved through the row's
		// Resources before it is applied.
		viewHolder.leftColor.setBackgroundColor(convertView.getResources().getColor(color));
		viewHolder.contentText.setText(list.get(position).getText1());
		viewHolder.timeText.setText(list.get(position).getCreatedAt());
		// Every key is checked, and the icon is set only when a key equals the entry's weather id;
		// getWeatherId() must not be null here.
		for (int i = 0; i <weathers_netkey.length ; i++) {
			if(list.get(position).getWeatherId().equals(weathers_netkey[i]))
			{
				viewHolder.weatherImaView.setImageResource(weather[i]);
			}
		}
		// Same matching for mood via getFeelId(), which must also be non-null.
		for (int i = 0; i <moods_netkey.length ; i++) {
			if(list.get(position).getFeelId().equals(moods_netkey[i]))
			{
				viewHolder.moodImaView.setImageResource(mood[i]);
			}
		}
		return convertView;
	}
	
		class ViewHolder
		{

			TextView contentText;
			TextView timeText;
			ImageView weatherImaView;
			ImageView moodImaView;
			TextView leftColor;
		}
		
}
