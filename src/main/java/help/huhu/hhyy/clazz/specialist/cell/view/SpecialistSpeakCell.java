/*
 * Renders one expert-talk row. SetItem copies a model's title, anchor name and play count into the
 * inflated row and, when asked, labels the item's day relative to the global server date. Refresh
 * later redraws only the count from that same model after it was changed in place. SetItem must
 * run before Refresh, because Refresh reads the model that SetItem stored.
 */
package help.huhu.hhyy.clazz.specialist.cell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;
import help.huhu.hhyy.utils.TimeUtils;

import java.text.DecimalFormat;

public class SpecialistSpeakCell extends LinearLayout
{
    private TextView mTitle;
    private TextView mAuthorName;
    private TextView mSeeCount;
    private TextView mDate;
    private TextView mLine;

    private Context mContext;
    /**
     * Set only by SetItem with a non-null model; Refresh reads it.
     */
    private SpecialistSpeakModel mSpecialModel = null;

    public SpecialistSpeakCell(Context context)
    {
        this(context, null);
    }

    public SpecialistSpeakCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below search inside it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_specialist_speak_item, this);

        mTitle = (TextView)findViewById(R.id.tv_title);
        mAuthorName = (TextView)findViewById(R.id.tv_author_name);
        mSeeCount = (TextView)findViewById(R.id.tv_see_count);
        mDate = (TextView)findViewById(R.id.tv_date);
        mLine = (TextView)findViewById(R.id.tv_line);
    }

    public void SetItem(SpecialistSpeakModel model, String strType, boolean bShowDate, int position)
    {
        // A null model leaves every view as it was, so a recycled row keeps the previous item's
        // text.
        if (model != null)
        {
            mSpecialModel = model;
            // Both dates are cut to year-month-day, so the comparison below counts whole days
            // rather than hours.
            String CurShowTimeDate = TimeUtils.allToYearMonthDay(model.getShowTime());
            String CurServerDate = TimeUtils.allToYearMonthDay(APPApplication.sServerDate);
            if (bShowDate)
            {
                mDate.setVisibility(View.VISIBLE);
                String CurShowTimeTimestamp = TimeUtils.Date2TimeStamp(CurShowTimeDate, "yyyy-MM-dd");
                String CurServerDateTimestamp = TimeUtils.Date2TimeStamp(CurServerDate, "yyyy-MM-dd");
                int nShowTimeTimestamp = Integer.parseInt(CurShowTimeTimestamp);
                int nServerDateTimestamp = Integer.parseInt(CurServerDateTimestamp);
                // The gap is in seconds between the starts of the two days. A gap of 0 gives
                // today, 86400 gives yesterday, and 172800 or more shows the date string. A show
                // date later than the server date leaves the text unchanged.
                if (nServerDateTimestamp - nShowTimeTimestamp >= 0)
                {
                    if (nServerDateTimestamp - nShowTimeTimestamp < 86400)
                    {
                        mDate.setText("今天");
                    }
                    else if (nServerDateTimestamp - nShowTimeTimestamp < 2 * 86400)
                    {
                        mDate.setText("昨天");
                    }
                    else
                    {
                        mDate.setText(CurShowTimeDate);
                    }
                }
            }
            else
            {
                mDate.setVisibility(View.GONE);
                mLine.setVisibility(View.VISIBLE);
            }
            mTitle.setText(model.getTitle() == null ? "" : model.getTitle());
            mAuthorName.setText(model.getAnchorName() == null ? "" : model.getAnchorName());
            int nReadCount = model.getPlayCount();
            // Negative counts show as 0, and counts below 10000 show as plain integers.
            String strReadCount = String.valueOf(nReadCount < 0 ? 0 : nReadCount);
            String strBase = "";
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            // From 10000 up, the count is shown in units of ten thousand with one decimal. For
            // example, 12345 becomes 1.2345 and is formatted to "1.2" plus the ten-thousand
            // suffix; exactly 10000 gives "1.0".
            if (nReadCount >= 10000)
            {
                strReadCount = String.valueOf(decimalFormat.format(nReadCount / 10000.0f));
                strBase = "万";
            }
            mSeeCount.setText(strReadCount + strBase);
        }
    }

    /**
     * Repeats the count formatting of SetItem on the stored model, so a click handler can raise
     * the count and redraw the row without rebinding it.
     */
    public void Refresh()
    {
        int nReadCount = mSpecialModel.getPlayCount();
        String strReadCount = String.valueOf(nReadCount < 0 ? 0 : nReadCount);
        String strBase = "";
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        if (nReadCount >= 10000)
        {
            strReadCount = String.valueOf(decimalFormat.format(nReadCount / 10000.0f));
            strBase = "万";
        }
        mSeeCount.setText(strReadCount + strBase);
    }
}
