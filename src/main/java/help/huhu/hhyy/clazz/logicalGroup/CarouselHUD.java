/*
 * Turns the vertical scroll offset into an alpha value from 0 to 255 and pushes it to the carousel
 * pager and the title bar. SetHUDView supplies the two views. Until it is called, scroll events
 * still compute the alpha but nothing receives it.
 */
package help.huhu.hhyy.clazz.logicalGroup;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.check.widget.CarouselViewPager;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetScrollListener;

/**
 *
 * 滚动事件带来的HUD形变逻辑
 *
 */
public class CarouselHUD implements ClazzWidgetScrollListener {

    private CarouselViewPager mCarouselViewPager = null;
    private AppTitleBar mTitleBar = null;

    public CarouselHUD(){

    }

    public void onResume(){

    }

    /**
     * Stores both views. Either one may be null, and onScrollChanged then skips that view.
     */
    public void SetHUDView(CarouselViewPager clazz_carouse_view_pager , AppTitleBar hhapp_titleBar) {
        mCarouselViewPager = clazz_carouse_view_pager;
        mTitleBar = hhapp_titleBar;
    }

    /**
     *
     * 根据滚动距离的变换而改变标题和推荐图的透明度值
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     * @param extData
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt , int[] extData) {
        // extData[0] is the scroll distance over which the fade runs. An empty array skips the
        // update.
        if (extData.length >= 1) {
            int nMovePx = extData[0];
            // t is clamped to nMovePx. For example, with nMovePx 400 and t 200, the result is
            // 200/400*255 = 127.5, which is cast to 127. Any t of 400 or more gives 255.
            float fAlpha = (float)((t >= nMovePx ? nMovePx : t)) / nMovePx * 255;
            final int nAlpha = (int)fAlpha;
            if (mCarouselViewPager != null)
                mCarouselViewPager.onAlphaChanged(nAlpha);
            if(mTitleBar != null)
                mTitleBar.onAlphaChanged(nAlpha);
        }
    }

}
