/*
 * Shows a shop web page in a YouzanBrowser, using the URL passed in the launching intent. The page
 * is refused on SSL errors, and JavaScript is turned on. A ShopWebClient drives the loading and
 * error layouts. Tapping the error layout reloads the browser's current URL. The user's SDK login
 * is attached before the first load and dropped in destroy. Back presses walk the browser history
 * before they close the activity.
 */
package help.huhu.hhyy.service.web.shop;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.youzan.sdk.web.plugin.YouzanBrowser;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.user.AppUser;

@Deprecated
public class ShopWebActivity extends BaseActivity {
    private AppTitleBar mTitileBar   = null;
    private YouzanBrowser shopWeb = null;
    private LinearLayout errLinearLayout = null;
    private LinearLayout loadLinearLayout = null;
    private AnimationDrawable    anim        = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_shop);
        // getExtras() is dereferenced directly, so the launching intent must carry extras or this
        // throws.
        String title = getIntent().getExtras().getString("title");
        String url = getIntent().getExtras().getString("url");

        mTitileBar = (AppTitleBar)findViewById(R.id.web_shop_tile_bar);
        // The title bar's back action finishes the activity.
        mTitileBar.SetTitleBar("Click", "",
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            },
            null
        );

        shopWeb = (YouzanBrowser)findViewById(R.id.web_shop_web);

        // JavaScript is on so shop pages can run, form data is not saved and zoom is off.
        WebSettings webSettings = shopWeb.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");

        errLinearLayout = (LinearLayout)findViewById(R.id.web_shop_err);
        errLinearLayout.setClickable(true);
        // Retry on tap: show the loading layout, hide the error layout and reload getUrl(), which
        // is the last URL the browser navigated to.
        errLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopWebActivity.this.loadLinearLayout.setVisibility(View.VISIBLE);
                ShopWebActivity.this.errLinearLayout.setVisibility(View.GONE);
                ShopWebActivity.this.shopWeb.loadUrl(ShopWebActivity.this.shopWeb.getUrl());
            }
        });

        loadLinearLayout = (LinearLayout)findViewById(R.id.web_shop_load);

        // The client hides both layouts as it is built. Afterwards it shows the error layout on
        // load errors and hides the loading layout when a page finishes.
        ShopWebClient webClient = new ShopWebClient(loadLinearLayout, errLinearLayout);
        shopWeb.setWebViewClient(webClient);
        // The login is given the browser before the first loadUrl, so it runs ahead of the initial
        // page request.
        AppUser.instance().youzanLogin(this.shopWeb);
        shopWeb.loadUrl(url);
    }

    @Override
    protected void resume() {
        mTitileBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitileBar.onPause();
    }

    @Override
    public void drawView(int drawCode, Object data) {
    }

    @Override
    public void onBackPressed() {
        // pageGoBack reports whether the browser had history to go back to; with none, the default
        // back handling closes the activity.
        if (!shopWeb.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK logout runs after the base class teardown.
        AppUser.instance().youzanLogout(this);
    }

    @Override
    public PermissionGroup registerPermission() {
        // No runtime permissions are registered for this screen.
        return null;
    }
}
