/*
 * Keeps two ListViews scrolled alike: each list gets a listener holding the other one, and every
 * scroll moves the other list to the same first visible row and the same pixel offset of that row.
 */
package help.huhu.hhyy.utils;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 让两个 ListView 同步滚动
 */
public class UitilListViewSyscScroll {

    public static void setScrollListener(final ListView listView1, final ListView listView2) {
        // setOnScrollListener holds one listener, so any scroll listener either list had before is
        // replaced.
        listView1.setOnScrollListener(new SyncScrollListener(listView2));
        listView2.setOnScrollListener(new SyncScrollListener(listView1));
    }

    /**
     * 一个列表滚动时，把另一个列表移到同一位置(首个可见项及其偏移)
     */
    private static class SyncScrollListener implements AbsListView.OnScrollListener {

        private final ListView other;

        SyncScrollListener(ListView other) {
            this.other = other;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The first child's top is the pixel offset of the first visible row; an empty list
            // has no child and nothing to copy.
            View first = view.getChildAt(0);
            if (first == null) {
                return;
            }
            int top = first.getTop();
            View otherFirst = other.getChildAt(0);
            // 位置相同时不再移动，避免两个列表互相触发
            if (otherFirst != null && other.getFirstVisiblePosition() == firstVisibleItem && otherFirst.getTop() == top) {
                return;
            }
            // Example: row 5 with its top at -12 px moves the other list to row 5 at -12 px; that
            // fires the other list's onScroll, which finds this list already matching and returns,
            // so the pair stops.
            other.setSelectionFromTop(firstVisibleItem, top);
        }
    }

}
