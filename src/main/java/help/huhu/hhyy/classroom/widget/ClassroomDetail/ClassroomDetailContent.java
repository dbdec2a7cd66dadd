/*
 * Shows a lesson's detail page in an embedded WebView, with a loading panel and a tappable error
 * panel from the same inflated layout. SetJSNotifyHandler must run first: it stores the handler,
 * registers the JavaScript bridge that forwards to it, applies the WebView settings and installs
 * the web client and retry listener. SetDetailContent then builds the full address from a relative
 * path and loads it, and the retry listener reloads that same stored address.
 */
package help.huhu.hhyy.classroom.widget.ClassroomDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.modelData.JsInterface;
import help.huhu.hhyy.service.web.text.TextWebClient;

public class ClassroomDetailContent extends FrameLayout {
    private WebView mWebView = null;
    private Context mContext = null;
    private Handler mNotifyHandler = null;
    /**
     * Last address loaded; the error panel's retry reloads it, and it stays empty until
     * SetDetailContent receives a non-empty path.
     */
    private String mDetailURL = "";
    private LinearLayout mWebErrorTopic = null;
    private LinearLayout mWebLoadTopic = null;
    public ClassroomDetailContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.classroom_detail_content, this);
        mWebView = (WebView) findViewById(R.id.webview_topic);
        mWebErrorTopic = (LinearLayout) findViewById(R.id.web_text_err_topic);
        mWebLoadTopic = (LinearLayout) findViewById(R.id.web_text_load_topic);
    }

    /**
     * A null handler leaves any earlier one in place; the WebView setup below runs either way.
     */
    public void SetJSNotifyHandler(Handler notifyHandler) {
        if (notifyHandler != null) {
            mNotifyHandler = notifyHandler;
        }
        SetWebViewParameter();
    }

    public void SetDetailContent(String strDetailURL) {
        // Null or empty paths are ignored, which leaves the previous address for retries;
        // otherwise the relative path is appended to the fixed server base.
        if (strDetailURL != null && !strDetailURL.equals("")) {
            mDetailURL = "https://api.example:8085" + strDetailURL;
            mWebView.loadUrl(mDetailURL);
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @SuppressLint("JavascriptInterface")
    private void SetWebViewParameter() {
        // Skipped in the layout editor preview, where the bridge, settings and listeners are not
        // needed.
        if(!mWebView.isInEditMode()) {
            // Pages reach the notify handler through the JavaScript object named hhyyapp; the
            // bridge is built with whatever handler is stored at this moment.
            mWebView.addJavascriptInterface(new JsInterface(mNotifyHandler), "hhyyapp");
            WebSettings webSettings= mWebView.getSettings();
            // Mixed-content mode exists only from API 21 onward, so older devices keep their
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            //使支持对JS的访问
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            //设置缓存模式
            webSettings.setAllowFileAccess(false);
            //禁止文件访问
            webSettings.setNeedInitialFocus(false);
            //不让超链接获取初始焦点
            webSettings.setBuiltInZoomControls(false);
            //设置缩放
            webSettings.setSupportZoom(false);
            //设置不支持缩放
            webSettings.setUseWideViewPort(false);
            //让webview读取网页设置的viewport，fale跟随规则，true根据网页viewport调整
            webSettings.setLoadWithOverviewMode(true);
            //自适应屏幕
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");

            mWebErrorTopic.setClickable(true);
            // Tapping the error panel swaps it for the loading panel and retries the stored
            // address; the web client set below is given both panels.
            mWebErrorTopic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebLoadTopic.setVisibility(View.VISIBLE);
                    mWebErrorTopic.setVisibility(View.GONE);
                    mWebView.loadUrl(mDetailURL);
                }
            });
            mWebView.setWebViewClient(new TextWebClient(mWebLoadTopic, mWebErrorTopic));
        }

    }

}
