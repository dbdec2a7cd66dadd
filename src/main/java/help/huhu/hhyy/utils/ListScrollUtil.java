/*
 * Sizes a ListView to the full height of its rows by handing it to
 * ListViewHeightUtils.setListViewHeightBasedOnChildren with the flag false.
 */
package help.huhu.hhyy.utils;

import android.content.Context;
import android.widget.ListView;

public class ListScrollUtil {

    /**
     * 按全部子项的高度设置 ListView 的高度(嵌在 ScrollView 中时使用)
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, Context context) {
        ListViewHeightUtils.setListViewHeightBasedOnChildren(listView, false);
    }

}
