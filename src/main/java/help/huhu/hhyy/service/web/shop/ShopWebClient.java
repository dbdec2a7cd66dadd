/*
 * Routes the shop browser's navigation and load events. http and https links load in place. tel
 * links open a confirm dialog that starts the dialer. Pages with SSL errors are refused. Load
 * errors reveal the error view. When a page whose URL contains youzan.com finishes, injected
 * JavaScript hides its footer and the loading view is hidden.
 */
package help.huhu.hhyy.service.web.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanWebClient;

import help.huhu.hhyy.R;

@Deprecated
public class ShopWebClient extends YouzanWebClient {
    private static final String YOUZAN_DOMAIN     = "youzan.com";
    /**
     * Adds a style rule hiding .js-footer and .footer elements, then removes the first .js-footer
     * node from the DOM.
     */
    private static final String YOUZAN_JS_FILTER =
        "javascript:var headstyle=" +
            "document.createElement('style');" +
            "headstyle.innerHTML=\".js-footer,.footer{display:none;}\";" +
            "document.head.appendChild(headstyle);" +
            "var fitNode = document.getElementsByClassName(\"js-footer\")[0];" +
            "fitNode.parentNode.removeChild(fitNode);";
    /**
     * Both views start hidden; only the load callbacks below change them afterwards.
     */
    public ShopWebClient(final View loadView, final View errView) {
        this.errView = errView;
        this.loadView = loadView;

        loadView.setVisibility(View.GONE);
        errView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // True tells the WebView this client handled the URL, so the WebView will not load it. The
        // super call's return value is discarded.
        boolean result = true;
        super.shouldOverrideUrlLoading(view, url);

        if (url.startsWith("http:") || url.startsWith("https:")) {
            result = false;
        } else if (url.startsWith("tel:")){
            new AlertDialog.Builder(view.getContext())
                .setMessage(url.substring("tel:".length()))
                .setPositiveButton(R.string.btn_call, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL with the full tel: URI opens the dialer with the number
                        // filled in; the user still places the call.
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        view.getContext().startActivity(it);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
        }
        return result;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load on any SSL error.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //加载错误，显示错误视图
        if (errView != null) {
            errView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // This is a substring test, so any host or path containing the text matches; a null url
        // skips the injection.
        if(url != null && url.contains(YOUZAN_DOMAIN)){
            // Loading a javascript: URL runs the script inside the page already shown.
            webView.loadUrl(YOUZAN_JS_FILTER);
        }
        if(loadView != null) {
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    private View loadView = null;
    private View errView = null;
    private boolean isErr = false;
}
