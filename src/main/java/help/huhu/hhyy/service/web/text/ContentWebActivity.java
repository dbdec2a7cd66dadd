/*
 * Shows a web page whose URL comes from the "url" intent extra, in a plain WebView. A back area in
 * the navigation bar finishes the activity. The settings keep JavaScript on but block automatic
 * window opening and file access. They also turn zoom off and use a narrow-column layout. Tapping
 * the error layout reloads the current URL. The view's client passes redirects through on Android
 * N and newer; any other navigation reloads the start URL.
 */
package help.huhu.hhyy.service.web.text;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;

public class ContentWebActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mNavBarBack = null;
    private WebView textWeb = null;
    private LinearLayout errLinearLayout = null;
    private LinearLayout loadLinearLayout = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void create(Bundle bundle) {
        setContentView(R.layout.content_web);
        // The default null only covers a missing key; getExtras() itself must not be null.
        String url = getIntent().getExtras().getString("url", null);

        mNavBarBack = (RelativeLayout) findViewById(R.id.class_navigation_back);
        mNavBarBack.setOnClickListener(this);

        textWeb = (WebView)findViewById(R.id.web_text_web);

        // No file access and no script-opened windows. Overview mode with narrow columns fits the
        // text to the screen width, while zoom stays disabled.
        WebSettings webSettings = textWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        errLinearLayout = (LinearLayout)findViewById(R.id.web_text_err);
        errLinearLayout.setClickable(true);
        // Retry: show loading, hide the error layout and reload the WebView's current URL.
        errLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentWebActivity.this.loadLinearLayout.setVisibility(View.VISIBLE);
                ContentWebActivity.this.errLinearLayout.setVisibility(View.GONE);
                ContentWebActivity.this.textWeb.loadUrl(ContentWebActivity.this.textWeb.getUrl());
            }
        });

        loadLinearLayout = (LinearLayout)findViewById(R.id.web_text_load);

        // The anonymous client captures url, the effectively final local read from the intent in
        // create.
        textWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // isRedirect() exists only from API 24 (N). On those versions a redirect returns
                // false, so the WebView follows it itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect()) {
                    return false;
                }
                // Every other navigation reloads the captured start URL. Returning true stops the
                // WebView from loading the requested page.
                view.loadUrl(url);
                return true;
            }
        });
        textWeb.loadUrl(url);
    }

    @Override
    public void drawView(int drawCode, Object data) {
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the navigation back area is handled; clicks on any other view id do nothing.
        switch (view.getId()) {
            case R.id.class_navigation_back: {
                finish();
            }
            break;
            default:
                break;
        }
    }
}
