/*
 * Adapts a list of ready-made image views to a ViewPager. It attaches the list's own view as the
 * page and removes it when the pager drops that page.
 */
package help.huhu.hhyy.check.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per image view of the caller's list. The list is kept, so the caller refills it and
 * calls notifyDataSetChanged.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ImageView> mImgList;

	public ViewPagerAdapter(List<ImageView> imgList) {
		this.mImgList = imgList;
	}

	@Override
	public int getCount() {
		return mImgList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = mImgList.get(position);
		// The list's view is attached as it is, so it must have no other parent; destroyItem
		// detaches it so it can be added again later.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The list is refilled with new image views, so every page is rebuilt after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
