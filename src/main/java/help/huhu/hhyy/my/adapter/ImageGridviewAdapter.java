/*
 * Shows at most six image paths in a grid and loads each one through the shared Universal Image
 * Loader instance. Each call inflates a new diary_gridview_item and ignores convertView. The
 * ImageView in it is sized to width by width pixels and center-cropped, so every cell is square.
 */
package help.huhu.hhyy.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.hhyy.R;

import java.util.ArrayList;

public class ImageGridviewAdapter extends BaseAdapter
{
	private Context context 		= null;
	private ArrayList<String> pathList 	= null;
	private int width 					= 0;

	public ImageGridviewAdapter(Context context, ArrayList<String> pathList, int width)
	{
		this.context = context;
		this.pathList = pathList;
		this.width = width;
	}

	public int getCount()
	{
		// Caps the cell count at six; for example nine paths give six cells, and paths 7 to 9 are
		// never shown.
		return pathList.size()<=6?pathList.size():6;
	}
	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView = View.inflate(context, R.layout.diary_gridview_item, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);

		ImageLoader.getInstance().displayImage(pathList.get(position), imageView);
		// Reapplied on every call because each cell is a newly inflated view sized from the
		// constructor's width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}

}
