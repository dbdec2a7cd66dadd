/*
 * Feeds a grid of hospital pictures. Each item is a map whose "img" entry holds a server-relative
 * image path. Every call inflates a new item view, loads the image into it asynchronously and
 * forces it to a square of the given width.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.hhyy.R;

import java.util.List;
import java.util.Map;

public class HopitalPicGridviewAdapter extends BaseAdapter {

 
 
    private List<Map>  pathList;
    /**
     * Edge length in pixels, used for both the width and the height of each image.
     */
    private int width;
    private Context context;

    public HopitalPicGridviewAdapter(Context context, List<Map> pathList, int width) {
        this.context = context;
 
        this.pathList = pathList;
        this.width=width;
    
    }
 
    
    @Override

    public int getCount() {
        return pathList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        return 0;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View childView = View.inflate(context, R.layout.diary_gridview_item,
    			null);
   	 ImageView iv = (ImageView) childView.findViewById(R.id.iv);
   	 // The item's "img" value is turned into a string and appended to the server base to form the
   	 // full image URL.
   	 String url="https://app.hospital.example:8085"+pathList.get(position).get("img").toString();
   	 ImageLoader.getInstance().displayImage(url, iv);

        iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // FIT_XY stretches the picture to fill the square and ignores its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
   	 
   	 return childView;
    }
}
