/*
 * Toggles a loading view and an error view as a WebView loads. The loading view is shown when a
 * load starts and hidden when it finishes, with mCurURL tracking the page in progress. The error
 * view is shown on load errors, and pages with SSL errors are refused. Built with no views, the
 * callbacks leave the screen alone until the setters attach views.
 */
package help.huhu.hhyy.service.web.text;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@Deprecated
public class TextWebClient extends WebViewClient {
    public TextWebClient() {

    }

    public TextWebClient(final View loadView, final View errView) {
        this();
        setErrView(errView);
        setLoadView(loadView);
    }

    /**
     * The view is dereferenced, so null is not accepted here; attaching a view hides it at once.
     */
    public void setLoadView(View loadView) {
        this.loadView = loadView;
        loadView.setVisibility(View.GONE);
    }

    public void setErrView(View errView) {
        this.errView = errView;
        errView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Only a start with nothing tracked records the URL and shows loading. For example, start
        // A tracks A; a redirect start B is ignored; finishing B hides the view and clears the
        // tracking.
        if (mCurURL.equals("")) {
            mCurURL = url;
            if(loadView != null) {
                loadView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // A finish while a page is tracked hides the loading view and clears the tracking; the
        // finished URL may differ from the tracked one when the load was redirected.
        if (!mCurURL.equals("")) {
            if(loadView != null) {
                loadView.setVisibility(View.GONE);
            }
            mCurURL = "";
        }
    }

    private View loadView = null;
    private View errView = null;
    private boolean isErr = false;
    /**
     * The empty string means no load is tracked.
     */
    private String mCurURL = "";
}
