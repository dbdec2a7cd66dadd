/*
 * Shows one emphasis detail page built from intent extras: a header image or plain colour, a
 * title, an author name, and a WebView that loads the detail path from the app server. create()
 * stores the extras, and initViews() fills the views, configures the WebView, and wires a loading
 * panel and an error panel that retries the load when tapped. A play-state broadcast receiver
 * stays registered from onStart to onStop, and navigation button 0 closes the activity.
 */
package help.huhu.hhyy.classroom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.base.broadcast.BaseBroadcastReceiver;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.classroom.widget.CustomerScrollView;
import help.huhu.hhyy.service.web.text.TextWebClient;

public class EmphasisDetailActivity extends Base2Activity implements OnNavigationListener {
    private static final String TAG = "====EmphasisDetail";
    private ImageView image_header;
    private WebView mWebView;
    private LinearLayout errLinearLayout = null;
    private LinearLayout loadLinearLayout = null;

    private TextView headTitle, author;
    private CustomerScrollView scrollView;

    private String title = null;
    private String anchorName = null;
    private String detail = null;
    private String topImg = null;
    private String defaultColor = null;
    private String audioId = null;


    /*播放状态广播接收器*/
    private BaseBroadcastReceiver emphasisDetailReceiver = new BaseBroadcastReceiver() {

        @Override
        protected void receive(Context context, Intent intent) {
            Log.i(TAG, "receive: 收到emphasisDetail广播！");
        }
    };

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emphasis_detail);
        //获取传递过来的数据
        Intent intent = getIntent();
        // The launching intent is expected to carry extras; each string key is read as is, and any
        // missing key is stored as null.
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title");
        anchorName = bundle.getString("anchorName");
        detail = bundle.getString("detail");
        topImg = bundle.getString("topImg"); //顶部图片路径
        defaultColor = bundle.getString("defaultColor");
        audioId = bundle.getString("audioId");

        initViews();
    }

    private void initViews() {
        image_header = (ImageView) findViewById(R.id.iv_personal_bg);
        headTitle = (TextView) findViewById(R.id.class_detail_title_show_tv);
        author = (TextView) findViewById(R.id.text_emphasis_name);
        scrollView = (CustomerScrollView) findViewById(R.id.scrollView_emphasis);
        mWebView = (WebView) findViewById(R.id.webview_emphasis);

        // A null or empty topImg falls back to the colour, so in that case defaultColor must be a
        // string Color.parseColor accepts, such as #RRGGBB, or parsing throws.
        if (topImg != null && !topImg.equals("")) {
            ImageLoader.getInstance().displayImage("https://app.example:8085" + topImg, image_header);
        } else {
            image_header.setBackgroundColor(Color.parseColor(defaultColor));
        }

        headTitle.setText(title);
        author.setText(anchorName);

        // The page path from the extras is appended to the same server base that the header image
        // and the retry click use.
        String url = "https://app.example:8085" + detail;

        WebSettings webSettings = mWebView.getSettings();
        // Scripts run, but they may not open windows on their own and the page gets no file
        // access.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        webSettings.setSupportZoom(false);//是否可以缩放，默认true
        webSettings.setUseWideViewPort(false);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(boolean)一起解决网页自适应问题
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//网页内容的布局算法
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        //错误提示
        errLinearLayout = (LinearLayout) findViewById(R.id.web_text_err_emphasis);
        errLinearLayout.setClickable(true);
        // The listener reads loadLinearLayout only when tapped, so it does not matter that the
        // field is assigned a few lines later; the retry swaps the error panel for the loading
        // panel before reloading.
        errLinearLayout.setOnClickListener(new View.OnClickListener() {
            //点击错误提示重新加载
            @Override
            public void onClick(View v) {
                loadLinearLayout.setVisibility(View.VISIBLE);
                errLinearLayout.setVisibility(View.GONE);
                mWebView.loadUrl("https://app.example:8085" + detail);
            }
        });
        //正在加载
        loadLinearLayout = (LinearLayout) findViewById(R.id.web_text_load_emphasis);
        // The client is set before loadUrl so that the first load already goes through it, with
        // both panels handed over.
        mWebView.setWebViewClient(new TextWebClient(loadLinearLayout, errLinearLayout));
        mWebView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every onStart and unregistered in onStop. The receiver only logs the
        // play-state broadcast.
        IntentFilter emphasisDetailFilter = new IntentFilter();
        emphasisDetailFilter.addAction("hhyy.fm.broadcast.play.state");
        registerReceiver(emphasisDetailReceiver, emphasisDetailFilter);
    }

    @Override
    protected void onStop() {
        // This mirrors the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(emphasisDetailReceiver);
        super.onStop();
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    public void onNavigationClick(View view, int buttonIndex) {
        // Only navigation index 0 is handled, and it finishes the activity; every other index is
        // ignored.
        switch (buttonIndex) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}
