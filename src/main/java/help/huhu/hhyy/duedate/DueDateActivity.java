/*
 * Lets the user set a due date either directly or from the first day of the last period, on two
 * pager pages that share the static predate and lastmense fields with the adapter. The create step
 * seeds predate from the stored pregnancy and clears lastmense. The adapter's date pickers then
 * overwrite one field and blank the other. Saving fills a default for the visible page and posts
 * the chosen date to the user-update endpoint. On success responseAction stores a new Pregnancy
 * only when the date changed, then leaves the page.
 */
package help.huhu.hhyy.duedate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Pregnancy;
import help.huhu.hhyy.utils.CloseActivityClass;
import help.huhu.hhyy.utils.DialogAnim;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 设置预产期主类
 * 包括预产期输入和末次月经计算预产期
 * **/
public class DueDateActivity extends Base2Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnNavigationListener, ResponseActionHandler {
	private static final String TAG = "====DueDateActivity";
	private ViewPager viewPager;
	private TextView tabLine;
	private Context context;
	private Activity activity;
	private Button enterBtn,calcBtn;
	/**
	 * tabLineWidth is the indicator's layout width in pixels, and offset is the left margin that
	 * centres it under the first half of the screen.
	 */
	private int tabLineWidth,offset;
	/**
	 * Read from the launching intent's extras. The value "login" hides the back arrow and opens
	 * MainActivity after a save, and an empty value makes the save button send nothing.
	 */
	private String from = "";
	/**
	 * Static so the pager adapter can read and write both values. Both are reset in create,
	 * so no value is kept from an earlier visit.
	 */
	public static String predate = "";//预产期
	public static String lastmense = "";//末次月经
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_due_date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		lastmense = "";
		if(AppUser.instance().getPregnancy() == null){
			predate = "";
		}else{
			predate = sdf.format(AppUser.instance().getPregnancy().getPredictedDate());
		}
		createTab(savedInstanceState);
		createEnter(savedInstanceState);
		createCalc(savedInstanceState);
		getNavigation().setOnNavigationClick(this);
		getNavigation().setBackgroundResource(R.color.app_subject_color);
		getNavigation().setRightText("保存");
		getNavigation().setTitle("设置预产期");
		CloseActivityClass.addActivity(this);
		// Without extras, from stays empty, which later turns off the save request.
		Bundle bundle = getIntent().getExtras();
		if(bundle !=null){
			from = bundle.getString("from");
		}
		if(!from.equals("login")){
			getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
		}
		context = this;
	}
	
	/**
	 * 构建切换页面表格
	 * @param savedInstanceState
	 */
	private void createTab(Bundle savedInstanceState){
		viewPager = (ViewPager) this.findViewById(R.id.due_date_viewpager);
		ViewGroup enterViewGroup = (ViewGroup) View.inflate(this, R.layout.due_date_enter, null);
		ViewGroup calcViewGroup = (ViewGroup) View.inflate(this, R.layout.due_date_calculate, null);
		activity = (Activity) this;
		// 2.设置ViewPager的适配器
		viewPager.setAdapter(new DueDatePagerAdapter(activity,enterViewGroup,calcViewGroup));
		// 3.监听ViewPager的滑动状态
		viewPager.addOnPageChangeListener(this);
		this.tabLine = (TextView) this.findViewById(R.id.due_date_scroll_line);
		this.tabLineWidth = tabLine.getLayoutParams().width;
		// Each tab takes half the screen width, so the margin is half of the leftover space: on a
		// 1080 px screen with a 200 px line, (540 - 200) / 2 = 170.
		this.offset = (int) ((DeviceInfo.windowPx(this)[0]/2-tabLineWidth)/2);
		this.moveTabLine(offset);
	}
	
	/**
	 * 进行导航动画滚动设置
	 * @param left 往左或往右的值
	 */
	private void moveTabLine(int left){
		// Copies the current params so the height and other settings stay, then changes only the
		// left margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabLine.getLayoutParams());
		params.leftMargin = left;
		tabLine.setLayoutParams(params);
	}
	
	/**
	 * 页面切换按钮（输入预产期）设置
	 * @param savedInstanceState
	 */
	private void createEnter(Bundle savedInstanceState){
		enterBtn = (Button) this.findViewById(R.id.due_date_enter_btn);
		enterBtn.setOnClickListener(this);
	}
	
	/**
	 * 页面切换按钮（末次月经计算预产期）
	 * @param savedInstanceState
	 */
	private void createCalc(Bundle savedInstanceState){
		calcBtn = (Button) this.findViewById(R.id.due_date_calc_btn);
		calcBtn.setOnClickListener(this);
	}
	
	public void onPageScrollStateChanged(int position) {
		
	}
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	public void onPageSelected(int currentIndex) {
		// One tab step is offset*2+tabLineWidth, which is half the screen width; with the numbers
		// above, page 1 gives 540 + 170 = 710, centring the line under the right tab.
		this.moveTabLine((offset*2+tabLineWidth)*currentIndex + offset);
	}
	
	/**
	 * The tab buttons only switch the pager; onPageSelected then moves the indicator.
	 */
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.due_date_enter_btn:
			viewPager.setCurrentItem(0);
			break;
		case R.id.due_date_calc_btn:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	public void drawView(int code, Object data) {
		
	}
	
	/**
	 * 获取时间差
	 * @param smdate 开始时间
	 * @param bdate 结束时间
	 * @return 两个时间差的天数
	 * @throws ParseException
	 */
	private int daysBetween(String smdate,String bdate) throws ParseException {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
	    cal.setTime(sdf.parse(smdate));
	    long time1 = cal.getTimeInMillis();
	    cal.setTime(sdf.parse(bdate));
	    long time2 = cal.getTimeInMillis();       
	    long between_days=(time2-time1)/(1000*3600*24)-1;
	    return Integer.parseInt(String.valueOf(between_days));
	}

	
	public void onNavigationClick(View view, int position) {
		switch (position) {
		case 0:
			finish();
			break;
		case 1:
			// When nothing was picked, the page showing at save time gets a default: today plus
			// 280 days for the due date, or today for the last period. This matches what the
			// adapter displays. A last period picked before going back to the due-date page stays.
			if (viewPager.getCurrentItem() == 0) {
				if(predate.equals("") && lastmense.equals("")){
					predate = TimeUtils.calendarCalcuate(TimeUtils.systemTime("yyyy-MM-dd"), 280);
				}
			} else {
				if(lastmense.equals("")){
					lastmense = TimeUtils.systemTime("yyyy-MM-dd");
				}
			}
			// A non-empty predate wins, and mpDate is sent only when predate is blank. Each pick
			// clears the other value, so the picker used last decides which field goes out.
			if(!from.equals("")){
				DialogAnim.show(context);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userName", AppUser.instance().getUserName());
				map.put("userKey", AppUser.instance().getUserKey());
				HashMap<String, String> tmp = new HashMap<String, String>();
				if(predate.equals("")){
					tmp.put("mpDate", lastmense);
				}else{
					tmp.put("pregnancyDate", predate);
				}
				map.put("data",HttpsRequset.map2Json(tmp));
				// The activity is passed as the response handler, and the loading dialog stays up
				// until responseAction dismisses it.
				HttpsRequset.mapData(this, "/user/update",new CommonResponse(this,this),map);
				
			}
			break;
		}
	}

	
	
	public void responseAction(int actionCode, Object data) {
		DialogAnim.dismiss();
		// Any code other than SUCCESS_CODE shows the text of data as the message and keeps the
		// page open.
		if (actionCode == APPApplication.SUCCESS_CODE) {
			boolean bNeedUpdate = false;
			// An empty predate means a last-period date was saved, so that date is compared with
			// the stored one instead of the due date.
			if(predate != null && predate.equals("")){
				// A fresh Pregnancy holding only the saved date replaces the stored one, rather
				// than editing its fields.
				Pregnancy pregnancy = new Pregnancy();
				try {
					String date = lastmense;//末次月经有变化时才更新
					Pregnancy curPregnancy = AppUser.instance().getPregnancy();
					if (curPregnancy != null) {
						String strCurDate = TimeUtils.dateToString(curPregnancy.getLmpStartDate());
						// bNeedUpdate stays false when the dates match, which skips both the write
						// and the playlist reset below.
						if (!strCurDate.equals(date))
							bNeedUpdate = true;
					} else {
						bNeedUpdate = true;
					}
					if (bNeedUpdate) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						pregnancy.setLmpStartDate(sdf.parse(date));
						AppUser.instance().setPregnancy(pregnancy);
						AppUser.instance().commit(context);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Pregnancy pregnancy = new Pregnancy();
				try {
					String date = predate;//预产期有变化时才更新
					Pregnancy curPregnancy = AppUser.instance().getPregnancy();
					if (curPregnancy != null) {
						String strCurDate = TimeUtils.dateToString(curPregnancy.getPredictedDate());
						if (!strCurDate.equals(date))
							bNeedUpdate = true;
					} else {
						bNeedUpdate = true;
					}
					if (bNeedUpdate) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						pregnancy.setPredictedDate(sdf.parse(date));
						AppUser.instance().setPregnancy(pregnancy);
						AppUser.instance().commit(context);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// After login the user goes on to MainActivity; otherwise a changed date empties the
			// audio playlist.
			if(from.equals("login")){
				startActivity(new Intent(context, MainActivity.class));
			}else{
				//预产期被修改后清空播放列表
				if (bNeedUpdate){
					AudioPlayer gAudioPlayer = APPApplication.getAudioPlayer();
					if (gAudioPlayer != null)
						gAudioPlayer.removeAllPlayList();
				}
					
			}
			ToastUtils.showToast(context,"设置预产期成功");
			finish();//保存成功后退回到上一级页面
		}else{
			Toasts.show(context, data.toString());
		}
	}

}
