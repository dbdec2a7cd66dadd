/*
 * LinearLayout that inflates its error layout into itself at construction; with only the XML
 * constructor, it is created from layout files.
 */
package help.huhu.hhyy.classroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import help.huhu.hhyy.R;

/**
 * 课堂列表网络异常提示
 */
public class ClassroomWebErrNetwork extends LinearLayout
{
    public ClassroomWebErrNetwork(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Passing this as root attaches the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.classroom_web_err_network, this);
    }
}
