/*
 * Backs the diary-writing list, where each item is a map with "edit" text, a "from" source and a
 * "pic" path. getView shows one of three widgets per item: an editable EditText for text from
 * "write", a read-only TextView for other text, or an image for items with a picture. Text typed
 * into a row's EditText is written back into that row's item map, and the handler then gets
 * message 1. Rows are recycled: the ViewHolder keeps the layout's initial visibilities, restores
 * them on each bind, and records which position it shows. remove and insert edit the shared list
 * and refresh the view.
 */
package help.huhu.hhyy.my.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.hhyy.R;
import help.huhu.hhyy.my.emoji.ParseEmojiMsgUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 写日记-添加文章片段Listview 适配器
 */
public class WriteDiaryListViewAdapter extends BaseAdapter
{

	private Context context 			= null;
	private ArrayList<Map<String, String>> list = null;
	/**
	 * Reassigned on every getView call, so the text watcher uses its own captured holder rather
	 * than this field.
	 */
	ViewHolder viewHolder 				= null;
	private Handler handler;

	public WriteDiaryListViewAdapter(Context context,
			ArrayList<Map<String, String>> list,Handler handler)
	{
		this.context = context;
		this.list = list;
		this.handler = handler;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.scroll_listitem, null);

			viewHolder = new ViewHolder();
			// Captured so the watcher always writes through the holder of the row it was attached
			// to, whose pos changes as the row is rebound.
			final ViewHolder holder = viewHolder;
			viewHolder.editText = (EditText) convertView.findViewById(R.id.diary_editText);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.diary_Textview);

			viewHolder.editText.addTextChangedListener(new TextWatcher()
			{
				public void onTextChanged(CharSequence s, int start, int before, int count){}
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
				public void afterTextChanged(Editable s)
				{
					// Text from a row is stored in its bound item's "edit" entry after emoji
					// conversion, then message 1 goes to the handler. The setText calls during
					// binding are skipped.
					if (holder.pos < 0) return;
					list.get(holder.pos).put("edit", ParseEmojiMsgUtil.convertToMsg(s, context));
					handler.sendEmptyMessage(1);
				}
			});


			viewHolder.picView = (ImageView) convertView.findViewById(R.id.drag_handle);
			// The inflated layout's default visibilities, saved once so each rebind can start from
			// them before applying item-specific states.
			viewHolder.editVis = viewHolder.editText.getVisibility();
			viewHolder.textVis = viewHolder.textView.getVisibility();
			viewHolder.picVis = viewHolder.picView.getVisibility();
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set to -1 before any setText call, so the watcher ignores the text changes that binding
		// itself makes.
		viewHolder.pos = -1;
		viewHolder.editText.setVisibility(viewHolder.editVis);
		viewHolder.textView.setVisibility(viewHolder.textVis);
		viewHolder.picView.setVisibility(viewHolder.picVis);
		viewHolder.editText.setText("");
		viewHolder.textView.setText("");
		// Stops a pending load for the row's previous item so its image cannot land on this item
		// after the view is reused.
		ImageLoader.getInstance().cancelDisplayTask(viewHolder.picView);
		viewHolder.picView.setImageDrawable(null);


		// Every item needs non-null "edit" and "pic" entries; "from" is read only when "edit" is
		// non-empty.
		if (!list.get(position).get("edit").equals(""))
		{
			if(list.get(position).get("from").equals("write"))
			{
				viewHolder.editText.setVisibility(View.VISIBLE);
				viewHolder.textView.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.editText.setVisibility(View.GONE);
				viewHolder.textView.setVisibility(View.VISIBLE);
			}
			viewHolder.picView.setVisibility(View.GONE);
			viewHolder.editText.setText(list.get(position).get("edit"));
			viewHolder.textView.setText(list.get(position).get("edit"));
		}
		// A picture overrides text: an item with both gets its "edit" entry cleared in the shared
		// list and shows only the image.
		if (!list.get(position).get("pic").equals(""))
		{
			list.get(position).put("edit", "");
			viewHolder.picView.setVisibility(View.VISIBLE);
			viewHolder.editText.setVisibility(View.GONE);
			viewHolder.textView.setVisibility(View.GONE);

			if(list.get(position).get("pic").contains("file://")){
				ImageLoader.getInstance().displayImage(list.get(position).get("pic"), viewHolder.picView);
			}else{
				String picUrl = "https://app.example:8085"+list.get(position).get("pic");
				ImageLoader.getInstance().displayImage(picUrl, viewHolder.picView);
			}

			viewHolder.picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Set only after all text and images are bound, so only edits made by the user from now on
		// reach the item map and the handler.
		viewHolder.pos = position;


		return convertView;
	}

	private class ViewHolder
	{
		public EditText editText;
		private TextView textView;
		private ImageView picView;
		int pos;
		int editVis, textVis, picVis;
	}


	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void remove(int position)
	{
		// Position must be within 0 to size - 1, or the list throws; notifyDataSetChanged then
		// rebinds the rows so their stored positions shift to match.
		list.remove(position);
		notifyDataSetChanged();
	}

	public void insert(Map<String, String> item,int index)
	{
		// Index may range from 0 to size, with size appending at the end; later items move down
		// one place before the refresh.
		list.add(index, item);
		notifyDataSetChanged();
	}

}
