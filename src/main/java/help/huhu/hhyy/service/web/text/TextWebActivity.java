/*
 * Shows the page from the "url" intent extra in a WebView, under an AppTitleBar titled with the
 * "title" extra. It uses the same locked-down settings as ContentWebActivity: JavaScript on, no
 * file access, no script-opened windows, no zoom and a narrow-column layout. Tapping the error
 * layout shows the loading layout and reloads the current URL. Resume and pause run the base class
 * first, then forward to the title bar.
 */
package help.huhu.hhyy.service.web.text;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;

@Deprecated
public class TextWebActivity extends BaseActivity  {
    private AppTitleBar mTitleBar = null;
    private WebView textWeb = null;
    private LinearLayout errLinearLayout = null;
    private LinearLayout loadLinearLayout = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_text);
        // Both extras are read from getExtras(), which must not be null. If the "url" key is
        // missing, url is null.
        String title = getIntent().getExtras().getString("title");
        String url = getIntent().getExtras().getString("url", null);

        mTitleBar = (AppTitleBar)findViewById(R.id.text_web_tile_bar);
        // The back action finishes the activity; the title text comes from the intent.
        mTitleBar.SetTitleBar("Click", title,
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            },
            null);

        textWeb = (WebView)findViewById(R.id.web_text_web);

        // The settings match ContentWebActivity: scripts run but cannot open windows, file access
        // and zoom are off, and narrow columns fit the text to the width.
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
        // Retry: show loading, hide the error layout and reload whatever URL the WebView last
        // navigated to.
        errLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextWebActivity.this.loadLinearLayout.setVisibility(View.VISIBLE);
                TextWebActivity.this.errLinearLayout.setVisibility(View.GONE);
                TextWebActivity.this.textWeb.loadUrl(TextWebActivity.this.textWeb.getUrl());
            }
        });

        loadLinearLayout = (LinearLayout)findViewById(R.id.web_text_load);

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
    protected void resume() {
        // The base class resumes first, then the title bar is resumed.
        super.resume();
        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }
}
