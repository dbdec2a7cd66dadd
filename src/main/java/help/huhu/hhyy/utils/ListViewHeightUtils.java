/*
 * Sets a list view's layout height to the summed height of all its rows plus the dividers between
 * them, so the list is sized to show every row at once. Rows are built from the adapter and
 * measured one by one, or estimated from the first row alone.
 */
package help.huhu.hhyy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightUtils {
    public static void setListViewHeightBasedOnChildren(ListView listView, boolean bFirst) {
        if(listView == null) return;

        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int nTotalHeight = 0;
        int nLen = listAdapter.getCount();
        for (int nIndex = 0; nIndex < nLen; nIndex++) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(nIndex, null, listView);
            // A zero spec is MeasureSpec.UNSPECIFIED, so each row reports its natural height
            // before it is attached.
            listItem.measure(0, 0);
            // 获取item的高度和
            int nItemHeight = listItem.getMeasuredHeight();
            // With bFirst, only the first row is measured and its height is multiplied by the
            // count. For example, 10 rows of 48 px give 480 px, and nine divider heights are added
            // after the loop.
            if (bFirst)
            {
                nTotalHeight = nLen * nItemHeight;
                break;
            }
            nTotalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = nTotalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // 设置参数
        listView.setLayoutParams(params);
    }
}
