/*
 * Hosts a two-page ViewPager: page 0 is the counting fragment and page 1 the summary fragment, in
 * the order they are added to fragments. Two buttons jump to either page, and the counting
 * fragment asks for page 1 by sending a message through the handler it is given. A tab line under
 * the buttons moves by changing its left margin whenever a page is selected. The title bar is
 * resumed and paused along with the activity, and navigation button 1 opens WebActivity with
 * from=fetalmove.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.UIswitch;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.hhyy.R;
import help.huhu.hhyy.webactivity.WebActivity;

import java.util.ArrayList;

/**
 * 数胎动计数页面
 */
public class FetalMoveActivity extends FragmentActivity implements OnNavigationListener, View.OnClickListener{


    private AppTitleBar mTitleBar;
    private Context context;
    private Button countBtn,sumBtn;
    private ViewPager viewPager;

    private FetalMoveCountFragment countFragment;
    private FetalMoveSumFragment sumFragment;

    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();

    private int tabLineWidth,offset;

    private TextView tabLine;

    /**
     * This is the message code the counting fragment sends to switch to the summary page;
     * handleMessage tests the literal 200, so the two must stay equal.
     */
    public static int CHANGEPAGE=200;

    /**
     * The handler is created on the thread that builds the activity, so messages from the fragment
     * are handled there, where touching the ViewPager is allowed.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==200){
                viewPager.setCurrentItem(1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countmove);
        context=this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBar.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTitleBar.onPause();
    }

    private void initView() {
        mTitleBar=(AppTitleBar)findViewById(R.id.my_fragment_title_bar);
        mTitleBar.SetTitleBar("Normal", "数胎动", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mTitleBar.SetTitleAlpha(255);
        countBtn = (Button) findViewById(R.id.fetalmove_count_btn);
        countBtn.setOnClickListener(this);
        sumBtn=(Button) FindView.byId(getWindow(),R.id.fetalmove_sum_btn);
        sumBtn.setOnClickListener(this);

        viewPager=(ViewPager)findViewById(R.id.fetalmove_viewpager);

        countFragment = new FetalMoveCountFragment();
        // The handler must be set before the fragment's OK button is used, because the fragment
        // sends to it without a null check.
        countFragment.setHandler(handler);
        sumFragment= new FetalMoveSumFragment();

        //添加fragment
        fragments.add(countFragment);
        fragments.add(sumFragment);

        NewsFragmentPagerAdapter pagerAdapter=new NewsFragmentPagerAdapter(getSupportFragmentManager(),fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);

        tabLine=(TextView)findViewById(R.id.fetalmove_scroll_line);

        //inittabline
        tabLineWidth = tabLine.getLayoutParams().width; //当前Tabline宽度
        int widths = DeviceInfo.windowPx(context)[0];   //Tabline可移动的区域=屏幕宽度/2-Tabline宽度
        // Centres the line in half the screen: with a 1080 px screen and a 100 px line, offset =
        // (540 - 100) / 2 = 220.
        offset = (widths/2-tabLineWidth)/2;
        moveTabLine(offset);        //设置Tabline动画初始位置

    }

    /**
     * 获取设备窗体大小
     * @param activity
     * @return int[]{width, height}
     */
    private static int[] windowPixels(Activity activity) {
        // Reads the default display's metrics into a fresh DisplayMetrics and returns width then
        // height.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private void moveTabLine(int leftmargin){
        // Copies the current params so width and height are kept and only leftMargin changes.
        LinearLayout.LayoutParams tabLineLayoutParams = new LinearLayout.LayoutParams(tabLine.getLayoutParams());
        tabLineLayoutParams.leftMargin = leftmargin;
        tabLine.setLayoutParams(tabLineLayoutParams);
    }

    public ViewPager.OnPageChangeListener pageListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Each page step moves the line by one half-screen, 2*offset + tabLineWidth. With the
            // numbers above, page 0 gives 220 and page 1 gives 540 + 220 = 760.
            int tabLineMargin = (offset * 2 + tabLineWidth)*arg0 + offset;  //Tabline左边距
            moveTabLine(tabLineMargin);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    @Override
    public void onNavigationClick(View view, int buttonId) {
        // Button id 0 closes the activity and 1 opens the web page; other ids are ignored.
        switch (buttonId) {
            case 0:
                finish();
                break;

            case 1:
                Bundle bundle=new Bundle();
                bundle.putString("from","fetalmove");
                UIswitch.bundle(context,WebActivity.class,bundle);
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fetalmove_count_btn:
                viewPager.setCurrentItem(0);
                break;
            case R.id.fetalmove_sum_btn:
                viewPager.setCurrentItem(1);
                break;
        }
    }



}
