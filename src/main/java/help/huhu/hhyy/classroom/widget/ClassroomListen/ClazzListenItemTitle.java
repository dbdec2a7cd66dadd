/*
 * Shows a week number and a day number in two text views of a small header layout.
 */
package help.huhu.hhyy.classroom.widget.ClassroomListen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;

public class ClazzListenItemTitle extends LinearLayout
{
    private Context  mContext;
    private TextView mWeek;
    private TextView mDay;

    public ClazzListenItemTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_listen_item_title, this);

        mWeek = (TextView)findViewById(R.id.week_listen_show);
        mDay  = (TextView)findViewById(R.id.week_day_listen_show);
    }

    /**
     * Writes both numbers as plain decimal text. ClazzListenItem passes a week of 0 or more and a
     * day from 1 to 7.
     */
    public void SetWeekAndDay(int nWeek, int nDay)
    {
        mWeek.setText("" + nWeek);
        mDay.setText("" + nDay);
    }
}
