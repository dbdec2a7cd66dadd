/*
 * Adds nothing to ScrollView; the two constructors cover creating it in code and from layout XML.
 */
package help.huhu.hhyy.classroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页(旧版重点/话题详情)的滚动容器: a plain ScrollView holding the header and the web page.
 */
public class CustomerScrollView extends ScrollView {

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
