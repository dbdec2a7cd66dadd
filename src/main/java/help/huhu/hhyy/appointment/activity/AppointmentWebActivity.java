/*
 * Hosts a WebView page that can start WeChat or Alipay payments and read the user's name and key
 * through a JavaScript bridge named hhyyapp. registerPay must run before any WeChat payment, since
 * weChatPay uses the static API and app id it stores. Payment outcomes flow back into the page by
 * loading javascript: URLs that call onWeChatPayResponse or onALiPayResponse. Links to the start
 * host stay in the WebView, other http(s) links open externally, and tel: links ask before
 * dialing.
 */
package help.huhu.hhyy.appointment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.user.AppUser;

import java.util.Map;

public class AppointmentWebActivity extends BaseActivity implements IWXAPIEventHandler{
	private WebView web  = null;
	
	private LinearLayout errLinearLayout = null;//错误信息
	private LinearLayout loadLinearLayout = null;//进度条
	
	// 标题栏
	private AppTitleBar mTitleBar = null;
	
	private String url ;

	/**
	 * Host of the start URL; only links to this host load inside the WebView.
	 */
	private String homeHost; // 起始页面的主机

	/**
	 * A value of 1 makes back() show a confirmation dialog; any other value loads url directly.
	 */
	private int isReturnAlert; // 返回 是否协议提示

	private String alertTitle; // 提示 标题

	private String message; // 提示 信息

	private String okStr; // 确定提示

	private String cancelStr; // 取消提示
	
	/**
	 * Static, so one registerPay call serves every instance; it stays null until that call, and
	 * weChatPay depends on it.
	 */
	private static IWXAPI msgApi = null;
	
	private static String weChatAppId = null;
	
	private static String aLiAppId = null;
	
	public static void registerPay(Context context , String weChatAppId , String aLiAppId){
		AppointmentWebActivity.weChatAppId = weChatAppId;
		AppointmentWebActivity.aLiAppId = aLiAppId;
		msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(weChatAppId);
	}
	
	
	@SuppressLint("JavascriptInterface") @Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_appointment_web);
		mTitleBar = (AppTitleBar)findViewById(R.id.appointment_tile_bar);
		
		web = (WebView) findViewById(R.id.appointment_web);
		this.web.requestFocus();
		// Exposes JsInterface to page scripts as window.hhyyapp; only its @JavascriptInterface
		// methods are callable.
		web.addJavascriptInterface(new JsInterface(), "hhyyapp");
		WebSettings webSettings =web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 默认编码
		webSettings.setDefaultTextEncodingName("utf-8");
		errLinearLayout = (LinearLayout)findViewById(R.id.appointment_web_err);
		// Tapping the error view hides it, shows the loading view and reloads the current URL.
		errLinearLayout.setClickable(true);
		errLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadLinearLayout.setVisibility(View.VISIBLE);
				errLinearLayout.setVisibility(View.GONE);
				web.loadUrl(web.getUrl());
			}
		});
		// Must be found before the WebClient is built, since that constructor hides both views;
		// the error listener above reads it only when clicked.
		loadLinearLayout = (LinearLayout)findViewById(R.id.appointment_web_load);
		//加载网页
		web.setWebViewClient(new WebClient(loadLinearLayout,errLinearLayout));
		// The launching intent must carry extras with a url string, as AppointmentListActivity
		// sets them.
		String startUrl = this.getIntent().getExtras().getString("url");
		// Uri.getHost drops scheme, port and path, so only the host name is compared later.
		homeHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
		web.loadUrl(startUrl);
	}
	

	@Override
	public PermissionGroup registerPermission() {
		return null;
	}

	@Override
	public void drawView(int state, Object data) {
		
	}
	
	
	private class JsInterface {
        /**
         * Runs on the WebView's bridge thread rather than the UI thread, which is why the failure
         * callback is posted back to the WebView.
         */
        @JavascriptInterface
        public void weChatPay(String partnerId,String prepayId,String packageValue,String nonceStr,String timeStamp,String sign) {
    		PayReq request = new PayReq();
    		request.appId = weChatAppId;
    		request.partnerId = partnerId;
    		request.prepayId = prepayId;
    		request.packageValue = packageValue;
    		request.nonceStr = nonceStr;
    		request.timeStamp = timeStamp;
    		request.sign= sign;
    		// WeChat answers through onResp; a request it never got is answered here
    		if (!msgApi.sendReq(request)) {
    			web.post(new Runnable() {
    				@Override
    				public void run() {
    					// ERR_SENT_FAILED uses the same code set onResp reports, so the page
    					// handles both paths with one function.
    					web.loadUrl("javascript:onWeChatPayResponse("+BaseResp.ErrCode.ERR_SENT_FAILED+", 'not sent')");
    				}
    			});
    		}
        }
        
        /**
         * payV2 blocks, so it runs on a new thread, and its result map is handed to mHandler to
         * reach the UI thread.
         */
        @JavascriptInterface
        public void aLiPay(final String orderInfo) {
        	Runnable payRunnable = new Runnable() {
    			@Override
    			public void run() {
    				PayTask alipay = new PayTask(AppointmentWebActivity.this);
    				Message msg = new Message();
    				msg.what = 1;
    				msg.obj = alipay.payV2(orderInfo,true);
    				mHandler.sendMessage(msg);
    			}
    		};
    		Thread payThread = new Thread(payRunnable);
    		payThread.start();
        }
        @JavascriptInterface
        public void toast(String text) {
             Toast.makeText(AppointmentWebActivity.this, text, Toast.LENGTH_SHORT).show();
        }
        @JavascriptInterface
        public String userName() {
        	return AppUser.instance().getUserName();
        }
        
        @JavascriptInterface
        public String userKey() {
        	return AppUser.instance().getUserKey();
        }
        
        @JavascriptInterface
        public void close() {
        	AppointmentWebActivity.this.finish();
        }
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The script calls onGoBack when the page defines it and yields true, so the
				// callback skips back(). Otherwise it yields false and back() runs.
				web.evaluateJavascript("(typeof onGoBack === 'function') ? (onGoBack(), true) : false",
						new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								if (!"true".equals(value)) {
									back();
								}
							}
						});
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/** 返回 按钮 */
	private void back() {
		// A valid url with isReturnAlert 1 asks first. A valid url with any other value loads at
		// once. Without a valid url the activity finishes.
		if (isReturnAlert==1 && StringUtil.isValid(url)) {
			
			new AlertDialog.Builder(this).setTitle(alertTitle)
					.setMessage(message).setCancelable(false)
					.setPositiveButton(okStr, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							web.loadUrl(url);
						}
					})
					.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
		} else if (isReturnAlert!=1 && StringUtil.isValid(url)) {
			web.loadUrl(url);
		} else {
			finish();
		}
	}

	
	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Reports the SDK result to the page as onWeChatPayResponse(code, 'text').
		web.loadUrl("javascript:onWeChatPayResponse("+baseResp.errCode+", '"+baseResp.errStr+"')");
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Reads resultStatus, result and memo from the payV2 map and passes them as three
			// quoted strings; a missing key becomes the text null.
			Map<String, String> returnMap = (Map<String, String>)msg.obj;
			String js = "javascript:onALiPayResponse('"+(String)returnMap.get("resultStatus")+"', '"+(String)returnMap.get("result")+"', '"+(String)returnMap.get("memo")+"')";
			web.loadUrl(js);
		}
	};
	
	// 网页 Client
	private class WebClient extends WebViewClient {
			private View loadView = null;

			private View errView = null;
			
			@SuppressWarnings("unused")
			private boolean isErr = false;
			
			public WebClient(View loadView, View errView) {
				this.errView = errView;
				this.loadView = loadView;
				// Both views start hidden; loadView is shown again only by the error view's retry
				// click.
				loadView.setVisibility(View.GONE);
				errView.setVisibility(View.GONE);
			}
		
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// true keeps a URL out of the WebView. Only an http(s) link to homeHost returns
				// false and loads in place, and every other scheme, including tel:, is blocked.
				boolean ret = true;
				super.shouldOverrideUrlLoading(view, url);
				if (url.startsWith("http:") || url.startsWith("https:")) {
					String host = Uri.parse(url).getHost();
					if (homeHost != null && homeHost.equalsIgnoreCase(host)) {
						ret = false;
					} else {
						try {
							// Other hosts go to whatever app handles ACTION_VIEW; if none is
							// installed the exception is only printed.
							view.getContext().startActivity(
									new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else if (url.startsWith("tel:")) {
					new AlertDialog.Builder(view.getContext())
							.setMessage(url.substring("tel://".length()))
							.setPositiveButton(R.string.btn_call,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {

											Uri uri = Uri.parse(url);
											Intent it = new Intent(Intent.ACTION_DIAL,
													uri);
											view.getContext().startActivity(it);
											dialog.cancel();
										}
									}).setNegativeButton(R.string.btn_cancel, null)
							.show();
				}

				return ret;
			}

			@Override
			public void onReceivedSslError(WebView view,
					android.webkit.SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (errView != null) {
					errView.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageFinished(WebView webView, String url){
				if(loadView != null){
					loadView.setVisibility(View.GONE);
				}
				// Rebuilt on every finished page so the title follows the page, and its back
				// button asks the page to run onGoBack.
				mTitleBar.SetTitleBar("Click", webView.getTitle(), 
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								web.loadUrl("javascript:onGoBack()");
							}
						},
						null
				);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
		}
}
