/*
 * Supplies the rows of the lined background list: ArrayAdapter puts each string of the list into
 * the textViewResourceId view of the resource layout, one row per element.
 */
package help.huhu.hhyy.my.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 写日记-背景横线Listview 适配器: one ruled line (the textViewResourceId view of the row layout) per
 * string of the list, drawn behind the diary list.
 */
public class DiaryBackgroundAdapter extends ArrayAdapter<String>
{
	public DiaryBackgroundAdapter(Context context, int resource, int textViewResourceId, List<String> objects)
	{
		super(context, resource, textViewResourceId, objects);
	}
}
