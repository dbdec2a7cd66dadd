/*
 * Supplies the two pages of the due-date pager from view groups built by the activity, with index
 * 0 for entering the due date and index 1 for the last-period date. Tapping a page's layout opens
 * a DatePopupWindow, and its selection updates the shown text. The selection also writes the
 * shared static fields of DueDateActivity, setting one and clearing the other, so the save step
 * knows which date was chosen.
 */
package help.huhu.hhyy.duedate;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.TimeUtils;

import java.text.SimpleDateFormat;

/**
 * 修改预产期时切换方式输入预产期，页面ViewPager数据适配器
 * 此适配器主要完成数据的呈现，使输入法的输入框变成按钮通过弹出窗口选择预产期或末次月经的日期
 * **/
public class DueDatePagerAdapter extends PagerAdapter implements View.OnClickListener{
	private ViewGroup [] views = null;
	private Activity activity;
	/**弹出选择日期控件**/
	private DatePopupWindow window;
	/**预产期输入日期按钮以及预产期日期值**/
	private TextView calTextView,calWeekTextView,weekTextView;
	
	/**
	 * Views are used in the order given, so the caller must pass the due-date page first and the
	 * last-period page second.
	 */
	public DueDatePagerAdapter(Activity activity,ViewGroup... views) {
		this.views = views;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return views.length;
	}
	
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	public Object instantiateItem(View container, int position) {
		RelativeLayout layout = null;
		SimpleDateFormat sdf=null;
		String mpDate = "";
		// Page 0 shows the current predate or, when that is blank, today plus 280 days, which is
		// the same default the activity saves.
		if(position == 0){
			layout =(RelativeLayout) views[0].findViewById(R.id.due_date_enter_layout);
			//设置按钮事件监听
			layout.setOnClickListener(this);
			calTextView = (TextView) views[0].findViewById(R.id.due_date_enter_text); 
			//初始化数据显示
			if(DueDateActivity.predate.equals("")){
				calTextView.setText(TimeUtils.calendarCalcuate(TimeUtils.systemTime("yyyy-MM-dd"), 280));
			}else{
				calTextView.setText(DueDateActivity.predate);
			}
		}else{
			layout =(RelativeLayout) views[1].findViewById(R.id.due_date_calc_layout);
			//设置按钮事件监听
			layout.setOnClickListener(this);
			calWeekTextView = (TextView) views[1].findViewById(R.id.due_date_calc_text); 
			// Page 1 reads the stored pregnancy's last-period date rather than lastmense, and
			// falls back to today when there is none.
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			if(AppUser.instance().getPregnancy() == null){
				mpDate = "";
			}else{
				mpDate = sdf.format(AppUser.instance().getPregnancy().getLmpStartDate());
			}
			if(TextUtils.isEmpty(mpDate)){
				calWeekTextView.setText(TimeUtils.systemTime("yyyy-MM-dd"));
			}else{
				calWeekTextView.setText(mpDate);
			}
		}
		((ViewPager) container).addView(views[position], 0);
		return views[position];
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.due_date_calc_layout:
			showWeekDataView();
			break;
		case R.id.due_date_enter_layout:
			showDataView();
			break;
		}
	}
	
	/**点击弹出日期选择控件，并返回选择的日期值，用于输入时选择预产期**/
	private void showDataView() {
		window = new DatePopupWindow(activity, "请选择预产期",new DatePopupWindow.OnDateSelectListener(){
			@Override
			public void onDateSelect(String value) {
				calTextView.setText(value);
				// Picking a due date clears lastmense, so the save sends pregnancyDate.
				DueDateActivity.predate = value;
				DueDateActivity.lastmense = "";
			}}, "predate");
		window.showWindow(calTextView);
	}

	/**点击弹出日期选择控件，并返回选择的日期值，用于输入时选择末次月经**/
	private void showWeekDataView() {
		window = new DatePopupWindow(activity, "请输入末次月经",new DatePopupWindow.OnDateSelectListener(){
			@Override
			public void onDateSelect(String value) {
				DueDateActivity.lastmense = value;
				// Clearing predate makes the save send mpDate and makes responseAction compare
				// last-period dates.
				DueDateActivity.predate = "";
				calWeekTextView.setText(value);
			}}, "lastmense");
		window.showWindow(calWeekTextView);
	}
}
