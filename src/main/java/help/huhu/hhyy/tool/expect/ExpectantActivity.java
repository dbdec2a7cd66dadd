/*
 * Hosts a two-page pager of checklist items, with two buttons that jump to page 0 or page 1 and a
 * thin line view that is shifted by its left margin to sit centred under the selected half of the
 * screen. create inflates the layout and wires the title bar, buttons, pager and line once. resume
 * and pause forward to the title bar so it follows the activity's lifecycle. Both pages share one
 * layout; ExpectantPagerAdapter chooses their data by page position.
 */
package help.huhu.hhyy.tool.expect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.FindView;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;

public class ExpectantActivity extends Base2Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private Button motherBtn, babyBtn;
    private ViewPager viewPager;
    private TextView tabLine;
    private int offset; //动画图片的偏移量
    private int tabLineWidth;
    private AppTitleBar mTitleBar;


    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expectant);
        initView();
    }

    @Override
    protected void resume() {
        super.resume();
        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    private void initView() {
        mTitleBar = (AppTitleBar) this.findViewById(R.id.expectant_tile_bar);
        mTitleBar.SetTitleBar("Click", "待产包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        motherBtn = (Button) findViewById(R.id.expectant_mother_btn);
        motherBtn.setOnClickListener(this);
        babyBtn = (Button) FindView.byId(getWindow(), R.id.expectant_new_baby_btn);
        babyBtn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.expectant_viewpager);

        // Both pages are inflated from the same layout, so the pager adapter tells them apart only
        // by position.
        ViewGroup enterViewGroup = (ViewGroup) View.inflate(this, R.layout.expectant_mother_layout, null);
        ViewGroup calcViewGroup = (ViewGroup) View.inflate(this, R.layout.expectant_mother_layout, null);

        viewPager.setAdapter(new ExpectantPagerAdapter(this, enterViewGroup, calcViewGroup));
        viewPager.addOnPageChangeListener(this);

        tabLine = (TextView) findViewById(R.id.expectant_scroll_line);
        //动画图片宽度
        tabLineWidth = tabLine.getLayoutParams().width;
        int[] wh = DeviceInfo.windowPx(this);
        // Centres the line in the left half of the screen, e.g. width 1080 and line width 200 give
        // (540 - 200) / 2 = 170.
        offset = (wh[0] / 2 - tabLineWidth) / 2;    //计算偏移量
        moveTabLine(offset);
    }

    //获取屏幕分辨率
    private static int[] windowPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    //移动动画线
    private void moveTabLine(int dx) {
        // Copying the current params keeps the line's width and height, so only leftMargin
        // changes; the cast to LinearLayout params assumes the line sits in a LinearLayout.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(tabLine.getLayoutParams());
        layoutParam.leftMargin = dx;
        tabLine.setLayoutParams(layoutParam);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, final int positionOffsetPixels) {
    }

    //当页数切换时所响应, 设置偏移位置
    @Override
    public void onPageSelected(final int index) {
        // Each page step moves the line by one half-screen (2 * offset + width), e.g. index 1
        // gives (340 + 200) * 1 + 170 = 710 = 540 + 170, centred in the right half.
        moveTabLine((offset * 2 + tabLineWidth) * index + offset);
    }


    @Override
    public void onClick(View v) {
        // Only the two tab buttons switch pages; any other id is ignored.
        int id = v.getId();
        switch (id) {
            case R.id.expectant_mother_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.expectant_new_baby_btn:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
