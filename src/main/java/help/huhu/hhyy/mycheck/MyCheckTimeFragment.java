/*
 * Activity that shows prenatal check reminders. create shows a loading dialog and posts userName
 * and userKey to "/antenatalcare_notice/list". responseAction sorts the parsed reminders by
 * numeric time, copies their weeks into APPApplication.remainList and calls initView. initView
 * finds the reminder whose date range holds today and builds one dot per reminder. It then starts
 * the pager on that reminder's page. onPageSelected uses the static lastIndex to put back the old
 * dot's style and highlight the new one.
 */
package help.huhu.hhyy.mycheck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.cicue.tools.Toasts;

import help.huhu.AppTitleBar;
import help.huhu.CircleView;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.DialogAnim;
import help.huhu.hhyy.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MyCheckTimeFragment extends BaseActivity implements View.OnClickListener, ResponseActionHandler, ViewPager.OnPageChangeListener {
    MyCheckPagerAdapter adapter;
    public static final int SET_NEWSLIST = 0;
    private View view;
    private Context context;
    private List<ReminderData> arrayList;
    ImageView detail_loading;
    public static Boolean refresh = false;
    /**
     * Index of the current check; it stays 0 when no reminder's range holds today.
     */
    private int prenatalNumber = 0;

    /**
     * Set in initView: dp16 is the first dot's left margin, dp2 the gap between dots, dotWidth
     * each dot's size.
     */
    private int dp16;
    private int dp2;
    private int dotWidth;


    private LinearLayout dotsLayout;
    int count;
    // 上一个点的索引
    public static int lastIndex = 0;
    /**
     * Parses time as an integer, so "8" sorts before "12", unlike string order; a time that is not
     * a number makes Integer.valueOf throw.
     */
    Comparator<ReminderData> comparator = new Comparator<ReminderData>() {


        @Override
        public int compare(ReminderData tempObj, ReminderData otherObj) {

            return Integer.valueOf(tempObj.getTime()) - Integer.valueOf(otherObj.getTime());
        }
    };

    private AppTitleBar mTitleBar;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.mycheck_time_fragment);

        context = this;
        arrayList = new ArrayList<>();
        // Static, so it outlives earlier instances and must start at 0, which matches the pager's
        // first page before setCurrentItem.
        lastIndex = 0;
        // The loading dialog is dismissed in initView after a successful response, or in
        // responseAction otherwise.
        DialogAnim.show(context);
        mTitleBar = (AppTitleBar) findViewById(R.id.check_time_tile_bar);
        mTitleBar.SetTitleBar("Click", "产检提醒", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCheckTimeFragment.this.finish();

            }
        }, null);

        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("userName", AppUser.instance().getUserName());
        sendMap.put("userKey", AppUser.instance().getUserKey());
        HttpsRequset.picData(context,
                "/antenatalcare_notice/list",
                new CommonResponse(context, this), sendMap);
    }


    @Override
    public void drawView(int i, Object o) {

    }

    @Override
    public void resume() {
        super.resume();

        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();

        mTitleBar.onPause();
    }


    @Override
    public PermissionGroup registerPermission() {

        return null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        if (actionCode == APPApplication.SUCCESS_CODE) {
            // Replaces the empty list made in create with the parsed reminders.
            arrayList = JSONArray.parseArray(data.toString(), ReminderData.class);
            Collections.sort(arrayList, comparator);
            // Cleared first, so remainList holds exactly this reply's weeks in sorted time order.
            APPApplication.remainList.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                APPApplication.remainList.add(arrayList.get(i).weeks);
            }
            initView(view);

        } else {
            // The failure path dismisses the dialog here, because initView is not reached.
            DialogAnim.dismiss();
            Toasts.show(context, data.toString());
        }
    }

    private void initView(View view) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String weekDay = sdf.format(AppUser.instance().getPregnancy().getPredictedDate());
        for (int i = 0; i < arrayList.size(); i++) {
            // The weekDay string is read as two dates, chars 0 to 10 and from 11 on; a reminder
            // counts when TimeUtils.compare holds for (today, first) and (second, today). With no
            // break, the last such index wins.
            if (TimeUtils.compare(TimeUtils.systemTime("yyyy-MM-dd"), TimeUtils.weekDay(weekDay, arrayList.get(i).weeks).substring(0, 10)) && TimeUtils.compare(TimeUtils.weekDay(weekDay, arrayList.get(i).weeks).substring(11), TimeUtils.systemTime("yyyy-MM-dd"))) {
                prenatalNumber = i;
            }

        }

        count = arrayList.size();
        // With no reminders, only the dialog is closed; there are no dots and no pager, so
        // onPageSelected never runs.
        if (count == 0) {
            DialogAnim.dismiss();
        } else {

            dotsLayout = (LinearLayout) findViewById(R.id.reminder_dots);

            int screenWidth = DeviceInfo.windowPx(context)[0];
            dp16 = UnitUtil.dip2px(context, 32);
            dp2 = UnitUtil.dip2px(context, 2);
            dotWidth = UnitUtil.dip2px(context, 20);
            for (int i = 0; i < count; i++) {
                CircleView dotsTv = new CircleView(context);
                LinearLayout.LayoutParams dotsLp = new LinearLayout.LayoutParams(dotWidth, dotWidth);
                // The first dot is pushed in by 32dp, and later dots sit 2dp apart.
                if (i == 0) {
                    dotsLp.leftMargin = dp16;
                } else {
                    dotsLp.leftMargin = dp2;
                }
                dotsTv.setLayoutParams(dotsLp);
                // With prenatalNumber 2: dots 0 and 1 are small, filled with the theme colour; dot
                // 2 is a full-size ring labelled "3"; dots 3 and up are small and grey.
                if (i == prenatalNumber) {
                    dotsTv.setStyle(Paint.Style.FILL_AND_STROKE);
                    dotsTv.setRadius(dotWidth / 2);
                    // Color.alpha(0) is 0, a fully transparent colour, so only the ring shows.
                    dotsTv.setFillColor(Color.alpha(0));
                    dotsTv.setStrokeColor(getResources().getColor(R.color.app_subject_color));
                    dotsTv.setStrokeWidth(UnitUtil.dip2px(context, 2));
                    dotsTv.setText(i + 1 + "");
                    dotsTv.setTextColor(getResources().getColor(R.color.app_subject_color));
                } else if (i < prenatalNumber) {
                    dotsTv.setStyle(Paint.Style.FILL);
                    dotsTv.setRadius(dotWidth / 4);
                    dotsTv.setFillColor(getResources().getColor(R.color.app_subject_color));
                } else {
                    dotsTv.setStyle(Paint.Style.FILL);
                    dotsTv.setRadius(dotWidth / 4);
                    dotsTv.setFillColor(Color.GRAY);
                }
                dotsLayout.addView(dotsTv, i);
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int windowWidth = dm.widthPixels;
            // Window width minus 270dp becomes the adapter's width.
            int remainWidth = windowWidth - (UnitUtil.dip2px(context, 270));
            ViewPager contentViewpager = (ViewPager) findViewById(R.id.reminder_content_viewpager);
            adapter = new MyCheckPagerAdapter(context, arrayList, remainWidth);
            contentViewpager.setAdapter(adapter);
            contentViewpager.addOnPageChangeListener(this);
            // The listener is already added, so moving off page 0 here goes through onPageSelected
            // and highlights that dot.
            contentViewpager.setCurrentItem(prenatalNumber);
            DialogAnim.dismiss();

        }
    }

    private static int[] windowPixels(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        return new int[]{widthPixels, heightPixels};
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int newIndex) {
        // Puts the dot being left back to its initView look, using the same three cases measured
        // against prenatalNumber.
        CircleView last = (CircleView) dotsLayout.getChildAt(lastIndex);
        if (lastIndex == prenatalNumber) {
            last.setStyle(Paint.Style.FILL_AND_STROKE);
            last.setRadius(dotWidth / 2);
            last.setFillColor(Color.alpha(0));
            last.setStrokeColor(getResources().getColor(R.color.app_subject_color));
            last.setStrokeWidth(UnitUtil.dip2px(context, 2));
            last.setText((prenatalNumber + 1) + "");
            last.setTextColor(getResources().getColor(R.color.app_subject_color));
        } else if (lastIndex < prenatalNumber) {
            last.setStyle(Paint.Style.FILL);
            last.setRadius(dotWidth / 4);
            last.setFillColor(getResources().getColor(R.color.app_subject_color));
            // The label is cleared because the selected dot had one that these small dots must not
            // keep.
            last.setText(null);
        } else {
            last.setStyle(Paint.Style.FILL);
            last.setRadius(dotWidth / 4);
            last.setFillColor(Color.GRAY);
            last.setText(null);
        }
        lastIndex = newIndex;
        CircleView current = (CircleView) dotsLayout.getChildAt(newIndex);
        // The style is not set here, so the new dot keeps FILL or FILL_AND_STROKE from before and
        // only grows, gains a label and turns to white text on the theme colour.
        current.setRadius(dotWidth / 2);
        current.setText((newIndex + 1) + "");
        current.setTextColor(Color.WHITE);
        current.setFillColor(getResources().getColor(R.color.app_subject_color));
    }
}
