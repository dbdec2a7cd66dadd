/*
 * Inflates a one-line title layout into itself and keeps its TextView, so SetShowTime sets the
 * text without looking the view up again.
 */
package help.huhu.hhyy.clazz.mother.cell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;

/**
 * 妈妈说列表的日期标题（今天 / 昨天 / 日期）
 */
public class MotherListenCellTitle extends LinearLayout
{
    private Context  mContext;
    private TextView mShowTime;

    public MotherListenCellTitle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_mother_listen_cell_title, this);

        // Looked up once after inflation; SetShowTime depends on it being non-null.
        mShowTime = (TextView)findViewById(R.id.mother_listen_showtime);
    }

    /**
     * Shows the text as given; the caller has already turned the date into 今天 / 昨天 / yyyy-MM-dd.
     */
    public void SetShowTime(String strShowTime)
    {
        // Null becomes empty text, so it clears any earlier text instead of being passed to
        // setText.
        mShowTime.setText(strShowTime == null ? "" : strShowTime);
    }
}
