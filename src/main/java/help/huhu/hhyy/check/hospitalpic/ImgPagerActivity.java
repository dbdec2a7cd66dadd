/*
 * Shows a full-screen pager of images whose URLs and start index come from the intent, with a text
 * indicator that follows the selected page. The inner adapter inflates one page per URL and loads
 * its image through the image loader with memory and disk caching. It hides the page's progress
 * bar when loading ends, whether it succeeded or failed.
 */
package help.huhu.hhyy.check.hospitalpic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;

import java.util.ArrayList;

/**
 * Full-screen pager over the image URLs handed in the extra "image_urls", opened at
 * "image_index". The indicator shows "current/total".
 */
public class ImgPagerActivity extends Base2Activity {

	private static final String EXTRA_IMAGE_URLS = "image_urls";
	private static final String EXTRA_IMAGE_INDEX = "image_index";

	private ViewPager mPager;
	private TextView indicator;
	private ArrayList<String> urls;
	private DisplayImageOptions options;

	@Override
	protected void create(Bundle savedInstanceState) {
		super.create(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.image_detail_pager);

		// The urls list sets both the adapter's page count and the indicator's total, so it is
		// read before the adapter is set.
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

		// Caching in memory and on disk lets a page that the pager destroyed and rebuilt show its
		// image again without a second download.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		mPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);

		mPager.setAdapter(new ImagePagerAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Set after the adapter, since the pager needs a page count first; ViewPager clamps an
		// index past the last page to the last one.
		mPager.setCurrentItem(pagerPosition);
		// Called directly because onPageSelected does not fire when the start page is 0, which is
		// already the pager's current item.
		showIndicator(mPager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// Passes the 1-based page number and the total: position 2 of 5 URLs passes 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	/**
	 * One image_detail_fragment page per URL; its progress bar shows until the image is loaded or
	 * has failed.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh. The listener captures this page's progress bar, so only
			// that page's bar is hidden.
			View page = View.inflate(ImgPagerActivity.this, R.layout.image_detail_fragment, null);
			ImageView imageView = (ImageView) page.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.loading);

			ImageLoader.getInstance().displayImage(urls.get(position), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressBar.setVisibility(View.GONE);
				}
			});

			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
