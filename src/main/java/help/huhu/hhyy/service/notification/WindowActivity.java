/*
 * Popup activity that shows a pushed picture over a translucent layout with a close button and a
 * detail button. Tapping detail opens ContentWebActivity with the pushed URL and closes the popup.
 * It registers itself as the PushAlertDialogBuilder listener, so a newer popup closes it, and it
 * swallows the back key.
 */
package help.huhu.hhyy.service.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.web.text.ContentWebActivity;
import help.huhu.hhyy.utils.ImageLoaderUtil;

public class WindowActivity extends BaseActivity implements View.OnClickListener, PushAlertDialogBuilder.OnActivityShowListener {
    private ImageView mClose;
    private TextView mDetail;
    private ImageView mImage;
    private LinearLayout mLayout;
    private String mWebUrl;

    /**
     * All setup is done in onCreate, not in this base hook.
     */
    @Override
    protected void create(Bundle bundle) {

    }

    @Override
    public void drawView(int i, Object o) {

    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item);
        Bundle bundle = getIntent().getExtras();
        // Text and URLs come from extras set by PushAlertDialogBuilder.
        String mText = bundle.getString("mText", "了解详情");
        String picUrl = bundle.getString("picUrl", null);
        mWebUrl = bundle.getString("url", null);

        mClose = (ImageView) findViewById(R.id.iv_close);
        mDetail = (TextView) findViewById(R.id.tv_details);
        mImage = (ImageView) findViewById(R.id.iv_image);
        mLayout = (LinearLayout) findViewById(R.id.ll_view);
        // Alpha 140 of 255 makes the background roughly 55% opaque.
        mLayout.getBackground().setAlpha(140);

        ImageLoaderUtil.imgLoaderInit(this);

        // Registering here means the latest shown popup is the one closed when another arrives.
        PushAlertDialogBuilder.setListener(this);

        // Relative picture paths are prefixed with the fixed app host; absolute ones are used as
        // given.
        if (picUrl.startsWith("http")) {
            ImageLoaderUtil.dialogImgDisplay(picUrl, mImage);
        } else {
            ImageLoaderUtil.dialogImgDisplay("https://app.example:8085" + picUrl, mImage);
        }
        // Null or empty button text falls back to the default label.
        mDetail.setText(mText == null ? "了解详情" : mText.equals("") ? "了解详情" : mText);

        mClose.setOnClickListener(this);
        mDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 关闭弹出框
            case R.id.iv_close:
                finish();
                break;
            // 点击事件处理
            case R.id.tv_details:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, ContentWebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Without a URL the tap does nothing and the popup stays open.
                if(null == mWebUrl){
                    break;
                }else if (mWebUrl.startsWith("http")) {
                    bundle.putString("url", mWebUrl);
                } else {
                    // Relative links get the same host prefix as the picture.
                    bundle.putString("url", "https://app.example:8085" + mWebUrl);
                }
                intent.putExtras(bundle);
                // The popup finishes before the web page starts, so it does not stay behind it.
                finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps back from closing the popup, leaving
            // close, detail or a newer popup as the ways out.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void activityIsShow(boolean isShow) {
        // Called by PushAlertDialogBuilder just before a new popup launches.
        if (isShow) {
            finish();
        }
    }
}
