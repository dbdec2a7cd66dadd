/*
 * Shows a paged image carousel with a row of indicator dots; it can advance on a timer and opens a
 * web page when tapped. UpdateCarouseDataList builds one ImageView per entry that has an
 * image_url, then rebuilds the dots. onPageSelected keeps the dots and mCurCarouselImgIndex in
 * step with the page. SetCarouselCycle starts a single-thread scheduler whose task only posts a
 * message to autoScheduledHandler, and that handler changes the page. The scheduler stops on
 * detach and restarts on reattach. Touches go to the ViewPager, except short horizontal moves,
 * which become clicks on this layout.
 */
package help.huhu.hhyy.check.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import help.huhu.hhyy.R;
import help.huhu.hhyy.check.adapter.ViewPagerAdapter;
import help.huhu.hhyy.service.web.text.ContentWebActivity;
import help.huhu.hhyy.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CarouselViewPager extends RelativeLayout implements View.OnClickListener {
    private ViewPager mCarouselViewPager;								/* 轮播图组件ViewPager */
    private List<ImageView> mCarouselImgList;							/* 轮播图的当前加载图片列表 */
    private ViewPagerAdapter mCarouselAdapter;							/* 轮播图组件所需的适配器 */
    private ScheduledExecutorService mCarouselAutoScheduled;			/* 轮播图的定时器 */
    private int mCurCarouselImgIndex = 0;								/* 轮播图当前的图片索引 */
    private LinearLayout mIndicatorLinear;								/* 轮播图的附属原点 */
    private boolean mbSetScheduledCycle = false;						/* 当前是否已经设置了定时轮播 */
	private List<HashMap<String,String>> mDataList;						/* 轮播图所需数据 */
	
    /**
     * Used to create the page and dot views and to start the web activity.
     */
    private Context mContext;

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext = context;
        /* 将layout 轮播图ViewPager部分的布局加载到此处来 */
        LayoutInflater.from(context).inflate(R.layout.view_pager_layout, this);
        mCarouselViewPager = (ViewPager)findViewById(R.id.viewpager_check);
        mIndicatorLinear = (LinearLayout)findViewById(R.id.indicator);
        mCarouselImgList = new ArrayList<ImageView>();
        // The adapter is built over mCarouselImgList. SetIndicatorImg notifies it after
        // UpdateCarouseDataList has refilled that list.
        mCarouselAdapter = new ViewPagerAdapter(mCarouselImgList);
        mCarouselViewPager.setAdapter(mCarouselAdapter);
		mDataList = new ArrayList<HashMap<String,String>>();
		
        mCarouselViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Highlights the dot at the selected position modulo the image count. For example,
            // position 4 with 3 images lights dot 1. Missing dot children are skipped. The index
            // is stored so the timer carries on from a page the user swiped to.
            @Override
            public void onPageSelected(int nCurSelected) {
                ImageView curPointImg;
                for (int nIndex = 0; nIndex < mCarouselImgList.size(); ++nIndex)
                {
                    curPointImg = (ImageView)mIndicatorLinear.getChildAt(nIndex);
                    if (curPointImg != null)
                    {
                        if (nIndex == nCurSelected % mCarouselImgList.size())
                        {
                            curPointImg.setImageResource(R.drawable.image_indicator_focus);
                        }
                        else
                        {
                            curPointImg.setImageResource(R.drawable.image_indicator);
                        }
                    }
                }
                mCurCarouselImgIndex = nCurSelected;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Clicks on this layout reach onClick, which opens the current entry's action_uri.
        setOnClickListener(this);
    }

    //设置轮播的时间
    public void SetCarouselCycle(long initialDelay, long delay,  TimeUnit unit)
    {
        if (!mbSetScheduledCycle)
        {
            mCycleInitialDelay = initialDelay;
            mCycleDelay = delay;
            mCycleUnit = unit;
            StartCarouselCycle();
            mbSetScheduledCycle = true;
        }
    }

    private void StartCarouselCycle()
    {
        // A new executor is made on each start because a shut-down one cannot be reused. With a
        // fixed delay, the next post comes mCycleDelay after the previous one ends.
        mCarouselAutoScheduled = Executors.newSingleThreadScheduledExecutor();
        mCarouselAutoScheduled.scheduleWithFixedDelay(new ViewPagerTask(), mCycleInitialDelay, mCycleDelay, mCycleUnit);
    }

    /**
     * Null or empty input does nothing and keeps the current pages. Entries with a null or empty
     * image_url get no page, but they stay in mDataList.
     */
    public void UpdateCarouseDataList(List<HashMap<String,String>> dataList)
    {
        if (dataList != null && dataList.size() != 0)
        {
			mDataList = dataList;
            mCarouselImgList.clear();

            for (int nIndex = 0; nIndex < dataList.size(); ++nIndex)
            {
                String url = dataList.get(nIndex).get("image_url");
                if (url != null && !url.isEmpty()) {
                    ImageView curImgView = new ImageView(mContext);
                    curImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoaderUtil.imgLoaderInit(mContext);
                    boolean bIsValid = URLUtil.isValidUrl(url);
                    // A value that URLUtil does not accept as a URL is treated as a path on the
                    // fixed server base and is appended to it.
                    if (!bIsValid) {
                        url = "https://app.example:8085" + url;
                    }
                    ImageLoaderUtil.bigDisplay(url, curImgView);
                    mCarouselImgList.add(curImgView);
                }
            }
            SetIndicatorImg();
        }
    }

    /**
     * Rebuilds one dot per image and marks the first one focused. It then tells the adapter that
     * the page list has changed.
     */
    private void SetIndicatorImg()
    {
        mIndicatorLinear.removeAllViews();
        for (int nIndex = 0; nIndex < mCarouselImgList.size(); ++nIndex)
        {
            ImageView curPointImg = new ImageView(mContext);
            if (nIndex == 0) {
                curPointImg.setImageResource(R.drawable.image_indicator_focus);
            } else {
                curPointImg.setImageResource(R.drawable.image_indicator);
            }
            mIndicatorLinear.addView(curPointImg);
        }
        mCarouselAdapter.notifyDataSetChanged();
    }
    
    /*
    * Function:	按压触发事件
    * Detail:	轮播图的触发事件为jump到WebActivity 需要处理服务器传下来的URL
    * */
    @Override
    public void onClick(View view) {
		// The current page index is used directly as an index into mDataList; the size check keeps
		// that lookup in range.
		if (mDataList != null && mCarouselViewPager.getCurrentItem() < mDataList.size()) {
			String mWebUrl = mDataList.get(mCarouselViewPager.getCurrentItem()).get("action_uri");
			if (mWebUrl != null && !mWebUrl.isEmpty())  {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(mContext, ContentWebActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not
				// an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (mWebUrl != null) {
					// A value that starts with http is used as it is; anything else is appended to
					// the fixed server base.
					if (mWebUrl.startsWith("http")) {
						bundle.putString("url", mWebUrl);
					} else {
						bundle.putString("url", "https://app.example:8085" + mWebUrl);
					}
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		}
    }

    /**
     * Clamps alpha to 0..255 and hides the carousel only at 255. For example, 300 clamps to 255
     * and hides it, while 254 keeps it visible. Opacity itself is never changed.
     */
    public void onAlphaChanged(int nAlpha)
    {
        int nCurAlpha = nAlpha;
        if (nAlpha < 0) {
            nCurAlpha = 0;
        } else if (nAlpha > 255) {
            nCurAlpha = 255;
        }

        if (nCurAlpha >= 255) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The ViewPager's own rules decide whether to take the gesture from child views.
        return mCarouselViewPager != null ? mCarouselViewPager.onInterceptTouchEvent(ev): false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On down, the start x is saved and both this layout and the ViewPager get the event, so
        // either a click or a swipe can follow.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = ev.getX();
            upX = -1;
            super.onTouchEvent(ev);
            return mCarouselViewPager == null ? true : mCarouselViewPager.onTouchEvent(ev);
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            // Down at x 100 and up at x 120 gives nD of -20. That is within 30 pixels either way,
            // so the release goes to RelativeLayout's click handling and onClick fires. Only
            // horizontal movement is counted.
            upX = ev.getX();
            int nD = (int)(downX - upX);

            downX = -1;
            upX = -1;
            /* 位移较小时视为点击 */
            if (nD <= 30 && nD >= -30)
            {
                super.onTouchEvent(ev);
                return true;
            }
        }
        // Moves, and releases beyond the threshold, go to the ViewPager so it can page.
        return mCarouselViewPager == null ? true : mCarouselViewPager.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-play only if a cycle was set up and onDetachedFromWindow had stopped it.
        if (mbSetScheduledCycle && mCarouselAutoScheduled == null) {
            StartCarouselCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread and removes queued advance messages, so no page change runs after
        // detach.
        if (mCarouselAutoScheduled != null) {
            mCarouselAutoScheduled.shutdownNow();
            mCarouselAutoScheduled = null;
        }
        autoScheduledHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Timing saved by SetCarouselCycle and reused on every restart.
     */
    private long mCycleInitialDelay;
    private long mCycleDelay;
    private TimeUnit mCycleUnit;

    /**
     * -1 means no gesture is in progress.
     */
    private float downX = -1;
    private float upX = -1;

    /**
     * Built on the thread that creates the view, so handleMessage runs there and can change views.
     * Each message moves forward one page and wraps; for example, index 2 with 3 images goes to 0.
     * It does nothing when there are no images.
     */
    private Handler autoScheduledHandler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mCarouselImgList.size() != 0) {
                mCurCarouselImgIndex = (++mCurCarouselImgIndex) % mCarouselImgList.size();
                mCarouselViewPager.setCurrentItem(mCurCarouselImgIndex);
            }

        }
    };

    /**
     * Runs on the executor thread and only posts a message, leaving all view changes to
     * autoScheduledHandler.
     */
    private class ViewPagerTask implements Runnable
    {
        @Override
        public void run() {
            // 发送消息
            autoScheduledHandler.obtainMessage().sendToTarget();
        }
    }
}
