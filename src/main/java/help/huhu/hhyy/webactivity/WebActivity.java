/*
 * Shows a web page under a title bar, choosing the title and address from the intent's "from"
 * extra and, in some cases, its "value" extra. create sets the layout, calls initView to prepare
 * the title bar and WebView, then loads the chosen address. The back key and navigation button
 * step back through WebView history before closing the activity. Pages get JavaScript and the
 * native bridge through WebJSCallback.Bind. resume and pause are forwarded to the title bar.
 */
package help.huhu.hhyy.webactivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cicue.tools.SharedPreference;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;

public class WebActivity extends Base2Activity implements OnNavigationListener
{
	private WebView mWebView;
	private AppTitleBar mTitleBar;
	private String url;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		// Callers must supply extras containing a "from" string, since both the extras and the
		// string are dereferenced without checks.
		String from = getIntent().getExtras().getString("from");
		// initView must run before the branches below, because they use mTitleBar and mWebView,
		// which it assigns.
		initView();
		if(from.equals("hospital")) {
            mTitleBar.SetTitle("服务项目");
        } else if(from.equals("doctor")){
		    mTitleBar.SetTitle("专家介绍");
            // For doctor, value is appended as the last path segment of the detail address.
            url = "https://app.example:8085/hospital/doctor/detail/"+getIntent().getExtras().getString("value");
            mWebView.loadUrl(url);
        } else if(from.equals("name")) {
            mTitleBar.SetTitle("宝宝起名");
            url = getIntent().getExtras().getString("value");
            mWebView.loadUrl(url);
        } else if(from.equals("check")) {
            mTitleBar.SetTitle("帮助");
            url = "https://app.example:8085/antenatalcare_notice/help";
            mWebView.loadUrl(url);
        } else if(from.equals("fetalmove")) {
            mTitleBar.SetTitle("帮助");
            url = "https://app.example:8085/help/quickening/android.html";
            mWebView.loadUrl(url);
        } else if(from.equals("checkdetail")) {
            mTitleBar.SetTitle("产检详情");
            // checkdetail builds the query from value plus the stored patientId and hospitalCode,
            // each read with an empty-string default.
            url = "https://app.example:8085/antenatalcare_check/detail?id=" + getIntent().getExtras().getString("value")
		            + "&patientId=" + SharedPreference.get(this,"patientId","")
		            + "&hospital=" + SharedPreference.get(this,"hospitalCode","");
            mWebView.loadUrl(url);
        } else {
		    mTitleBar.SetTitle("百科");
            url = getIntent().getExtras().getString("value");
            mWebView.loadUrl(url);
        }
	}

	@Override
	public void drawView(int drawCode, Object data) {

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

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		this.mTitleBar = (AppTitleBar) findViewById(R.id.web_tile_bar);
        this.mTitleBar.SetTitleBar("Click", "", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebActivity.this.finish();
			}
		},null);
		this.mWebView = (WebView) findViewById(R.id.webview);
		WebSettings setting = this.mWebView.getSettings();
		// Form data is not saved, zoom is off, JavaScript is on for the bridge, and LOAD_NO_CACHE
		// makes each load bypass the cache.
		setting.setSaveFormData(false);
		setting.setSupportZoom(false);
		setting.setJavaScriptEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    // Binding happens before any loadUrl in create, so the first page already sees the bridge
	    // object.
	    WebJSCallback.Bind(this.mWebView);
		
		this.mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(url != null && url.contains("youzan.com")){
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(url != null && url.contains("youzan.com")){
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back with history moves back one page and reports the key as handled; any other key, or
		// back with no history, goes to the activity's normal handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.mWebView.canGoBack()) {
			this.mWebView.goBack();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onNavigationClick(View v, int button) {
		// Button 0 goes back in history, or finishes the activity when there is none; button 1
		// does nothing.
		switch(button){
		case 0: // back
			if(WebActivity.this.mWebView.canGoBack()){
				WebActivity.this.mWebView.goBack();
			}else{
				finish();
			}
		case 1:
			break;
		}
	}
}
