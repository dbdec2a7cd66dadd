/*
 * Shows a swipeable series of guide images with a row of indicator dots beneath, one dot per
 * image. create builds both the pager pages and the dots from the same imgIds array, so the dot
 * count always equals the page count. onPageSelected moves the marked dot by toggling enabled
 * state. The back key is consumed, so the screen is left only through the buttons on the last
 * page.
 */
package help.huhu.hhyy.guide.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.guide.adapter.GuidePagerAdapter;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;

	private LinearLayout guideDots = null;
	
	/**
	 * Index of the page whose dot is currently marked; it starts at 0 to match the pager's first
	 * page.
	 */
	private int currentIndex = 0;

	private int[] imgIds = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		GuidePagerAdapter adapter = new GuidePagerAdapter(imgIds);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		
		guideDots = (LinearLayout) findViewById(R.id.guide_dots);
		for (int i = 0; i < imgIds.length; i++) {
			ImageView dotImg = (ImageView) View.inflate(this, R.layout.guide_dot, null);
			guideDots.addView(dotImg);
			dotImg.setEnabled(true);
		}
		// The current page's dot is marked by being disabled while all others stay enabled; page 0
		// is marked here before any swipe happens.
		guideDots.getChildAt(currentIndex).setEnabled(false);
	}

	@Override
	public PermissionGroup registerPermission() {
		return null;
	}

	@Override
	public void drawView(int what, Object obj) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The previous dot is re-enabled before the new one is disabled. For example, swiping from
		// page 0 to page 1 enables dot 0 and disables dot 1.
		guideDots.getChildAt(currentIndex).setEnabled(true);
		currentIndex = position;
		guideDots.getChildAt(position).setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
