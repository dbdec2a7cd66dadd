/*
 * Pages over a fixed array of views passed in at construction, using each view itself as the page
 * key.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class FetalMovePagerAdapter extends PagerAdapter implements View.OnClickListener {

	private ViewGroup[] views = null;
	private Activity activity;

	public FetalMovePagerAdapter(Activity activity, ViewGroup... views) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object obj) {
		// An identity test, which matches instantiateItem returning the view it added.
		return arg0 == obj;
	}

	@Override
	public Object instantiateItem(View arg0, int position) {
		((ViewPager) arg0).addView(views[position], 0);
		// The view was added at child index 0 of the pager, the array position picks it, and
		// destroyItem removes the same view.
		return views[position];
	}

	@Override
	public void destroyItem(View arg0, int position, Object obj) {
		((ViewPager) arg0).removeView(views[position]);
	}

	@Override
	public void onClick(View view) {
		
	}

}
