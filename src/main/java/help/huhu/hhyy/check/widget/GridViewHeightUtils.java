/*
 * Sets a GridView's height to the total of its row heights so that all rows fit. Each row is
 * measured from its first item, unconstrained, plus 14 pixels. Fixed margins are then applied.
 */
package help.huhu.hhyy.check.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewHeightUtils {
    public static void setGiedViewHeightBaseOnChildren(GridView gridView){
        if(null != gridView){
            ListAdapter listAdapter = gridView.getAdapter();
            // Rows are taken to be two items wide, so 5 items measure items 0, 2 and 4 to give
            // three rows.
            int col = 2;
            int totalHeight = 0;

            for(int i = 0;i < gridView.getCount(); i+=col){
                View listItem = listAdapter.getView(i, null,gridView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 14;
            }

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            ((ViewGroup.MarginLayoutParams)params).setMargins(20,10,20,10);
            gridView.setLayoutParams(params);
        }
    }

}
