/*
 * Builds one ViewPager page per check reminder, inflating every page view up front in the
 * constructor and reusing it whenever the pager asks for it again. instantiateItem fills in the
 * check number, the pregnancy week, a date text from TimeUtils.weekDay and the notice. On a
 * position's first visit it also lays the reminder's item names out as tags that wrap into rows.
 * onWindowFocusChanged reads the container field, which instantiateItem must set to that page's
 * inner layout first.
 */
package help.huhu.hhyy.mycheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCheckPagerAdapter extends PagerAdapter {
    /**
     * Pixel values passed straight to setMargins; itemMargins is also subtracted from the
     * remaining row width after each tag.
     */
    final int itemMargins = 10;
    final int lineMargins = 10;
    private Context context;
    private TextView prenatal_numTv;
    private TextView prenatal_week;
    private TextView prenatal_time;
    private TextView prenatal_note;
    private ImageView prenatal_sign;
    private ViewGroup container = null;
    /**
     * Positions whose tag rows are already built, stored as strings (position 2 is stored as "2").
     */
    List<String> textList;
    private List<ReminderData> arrayList;
    /**
     * Holds one view per reminder, indexed by position; destroyItem only detaches it, so its text
     * and tags are kept for the next instantiateItem.
     */
    private View[] views;
    private int width;

    public MyCheckPagerAdapter(Context context, List<ReminderData> arrayList, int w) {
        this.context = context;
        this.arrayList = arrayList;
        width = w;
        textList = new ArrayList<>();
        // getCount reads the list size live, so the list must keep the size it had here for
        // views[position] to stay in range.
        views = new View[arrayList.size()];
        for (int i = 0; i < views.length; i++) {
            views[i] = View.inflate(this.context, R.layout.reminder_viewpager_item, null);
        }

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views[position]);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Sets the field, not the parameter: onWindowFocusChanged adds tag rows to this inner
        // layout of the current page.
        this.container = (ViewGroup) views[position].findViewById(R.id.container);

        prenatal_numTv = (TextView) views[position].findViewById(R.id.reminder_content_viewpager_number_number);
        // Position 0 shows as check number 1.
        prenatal_numTv.setText("" + "第" + (position + 1) + "次产检");

        prenatal_week = (TextView) views[position].findViewById(R.id.reminder_content_viewpager_number_week);
        prenatal_week.setText("" + "孕" + arrayList.get(position).weeks + "周");

        prenatal_time = (TextView) views[position].findViewById(R.id.reminder_content_viewpager_time_detail);
        // The predicted date is formatted as yyyy-MM-dd and passed with the reminder's weeks to
        // TimeUtils.weekDay, whose string is shown as-is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String weekDay = sdf.format(AppUser.instance().getPregnancy().getPredictedDate());
        prenatal_time.setText(TimeUtils.weekDay(weekDay, arrayList.get(position).weeks));

        prenatal_note = (TextView) views[position].findViewById(R.id.reminder_content_viewpager_note);
        prenatal_note.setText(arrayList.get(position).notice);

        prenatal_sign = (ImageView) views[position].findViewById(R.id.reminder_content_viewpager_number_sign);

        LinearLayout appointLayout = (LinearLayout) views[position].findViewById(R.id.reminder_appoint);
        appointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Tags are built only on the first visit, because the cached view keeps its rows and a
        // rebuild would add them a second time.
        if (!textList.contains(position + "")) {
            onWindowFocusChanged(position);
            textList.add(position + "");
        }
        // This is the pager parameter, not the field set above.
        container.addView(views[position]);

        return views[position];
    }

    /**
     * 动态添加控件，按宽度自动换行
     */
    @SuppressLint("InflateParams")
    public void onWindowFocusChanged(int position) {
        // Every row gets a fixed 260dp, whatever the constructor's width was.
        int width2 = UnitUtil.dip2px(context, 260);
        LayoutInflater inflater = LayoutInflater.from(context);
        Paint kind = new Paint();
        // Probe view that is never shown; it supplies the padding and text size of one tag so a
        // tag's width can be measured before inflating it.
        TextView tv = (TextView) inflater.inflate(R.layout.reminder_textlayout, null);
        int VIEW_WIDTH = tv.getCompoundPaddingLeft() + tv.getCompoundPaddingRight();
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every tag gets this right gap, and one shared object is used for all of them.
        lp2.setMargins(0, 0, itemMargins, 0);
        kind.setTextSize(tv.getTextSize());
        float ALL_VIEW_WIDTH = 0;

        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        // The first row is added even when there are no items, so it can stay empty.
        container.addView(linearLayout1);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only rows after the first use lp1 and its top margin.
        lp1.setMargins(0, lineMargins, 0, 0);
        ViewGroup viewGroup = (ViewGroup) linearLayout1;
        int remain_width = width2;
        for (int i = 0; i < arrayList.get(position).items.size(); i++) {
            String kindName = arrayList.get(position).items.get(i).name;
            // Tag width is the text width measured with the tag's text size, plus the tag's left
            // and right padding.
            ALL_VIEW_WIDTH = kind.measureText(kindName) + VIEW_WIDTH;
            // The test is strict, so a tag that exactly fills the remaining width starts a new
            // row.
            if (remain_width > ALL_VIEW_WIDTH) {
                addItemView(inflater, viewGroup, lp2, kindName);
            } else {
                // The last tag of the full row drops its right gap before the next row starts.
                resetTextViewMarginsRight(viewGroup);
                LinearLayout linearLayout2 = new LinearLayout(context);
                linearLayout2.setLayoutParams(lp1);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                viewGroup = linearLayout2;
                addItemView(inflater, viewGroup, lp2, kindName);
                container.addView(viewGroup);
                remain_width = width2;
            }
            // Rounds after subtracting, then removes the gap: with 520px left and a 100.3px tag,
            // (int)(419.7 + 0.5) = 420, minus 10 = 410.
            remain_width = (int) (remain_width - ALL_VIEW_WIDTH + 0.5f) - itemMargins;
        }
        // With no items the row is empty, getChildAt(-1) returns null, and the null check skips
        // it.
        resetTextViewMarginsRight(viewGroup);

    }

    private void resetTextViewMarginsRight(ViewGroup viewGroup) {
        TextView tempTextView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        if (tempTextView != null) {
            // Fresh wrap_content params carry no margins, and only this tag loses the shared lp2.
            tempTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @SuppressLint("InflateParams")
    private void addItemView(LayoutInflater inflater, ViewGroup viewGroup, LinearLayout.LayoutParams lp2, String kindName) {
        TextView tvItem = (TextView) inflater.inflate(R.layout.reminder_textlayout, null);
        tvItem.setText(kindName);
        // addView applies the shared lp2, so a later reset of one tag does not touch the others.
        viewGroup.addView(tvItem, lp2);
    }


}
