/*
 * Shows the app's name and version and lets the user start an update download, open feedback, or
 * read the registration protocol page. initView fills the title bar and text rows from
 * AppVersionInfo and attaches click listeners; onClick routes each row. The version row gets a
 * listener only when APPApplication reports a newer version. Its confirm button starts LoadService
 * with a file name and URL taken from APPApplication.getNewVersion(). resume and pause forward to
 * the title bar, which initView creates during create.
 */
package help.huhu.hhyy.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.UIswitch;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.Alert;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.service.LoadService;
import help.huhu.hhyy.service.web.text.TextWebActivity;
import help.huhu.hhyy.utils.AppVersionInfo;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;

public class AboutAPPActivity extends Base2Activity implements View.OnClickListener{
    private Context context;
    private TextView versionTv;
    private AppTitleBar mTitleBar;

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    protected void create(Bundle savedInstanceState) {
        // The layout must be inflated before initView, because every findViewById and
        // FindView.byId lookup there reads from it.
        setContentView(R.layout.activity_set_aboutapp);
        context=this;
        initView();
    }
    @Override
    protected void resume() {
        super.resume();
        // mTitleBar is assigned in initView during create, so this forwarding depends on create
        // having run before resume.
        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }
    /**
     * 初始化
     */
    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.about_app_tile_bar);
        mTitleBar.SetTitleBar("Normal", "关于护护孕育", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back handler only closes this screen.
                finish();
            }
        }, null);
        mTitleBar.SetTitleAlpha(255);
        AppVersionInfo info =new AppVersionInfo(this);

        LinearLayout set_about_version= (LinearLayout) FindView.byId(getWindow(),R.id.set_about_version);
        TextView set_about_title_version=(TextView) findViewById(R.id.set_about_title_version);
        // The application name and version name are joined with no separator between them.
        set_about_title_version.setText(info.getApplicationName()+info.getAppVersionName());
        versionTv=(TextView) FindView.byId(getWindow(),R.id.set_about_version_tv);
        // This is the default text, shown when there is no newer version; the branch below
        // overwrites it.
        versionTv.setText(info.getAppVersionName());

        // Without a newer version from this start's version check the row keeps the installed
        // version name and gets no click listener. Only a newer one shows the update text and
        // makes the row clickable.
        if(APPApplication.isHasVersion()){
            versionTv.setText("有版本更新");
            set_about_version.setOnClickListener(this);
        }
        RelativeLayout setAboutFeedback= (RelativeLayout) FindView.byId(getWindow(),R.id.set_about_feedback);
        setAboutFeedback.setOnClickListener(this);

        RelativeLayout setAboutProtocol= (RelativeLayout) FindView.byId(getWindow(),R.id.set_about_protocol);
        setAboutProtocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reached only when the listener was set in initView, that is, when the version check
            // found a newer version.
            case R.id.set_about_version:
                // alert is final so both button listeners can close the same dialog.
                final Alert alert =new Alert(this);
                AlertDoubleBtnAdapter adapter =new AlertDoubleBtnAdapter(this, "版本更新提示", "是否更新？", "取消", "确定", false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.cancel();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The service gets a file name built from the app name, the newer
                                // version name and ".apk", plus that version's download URL. Both
                                // values are read from APPApplication when the button is pressed.
                                Intent intent =new Intent(AboutAPPActivity.this,LoadService.class);
                                intent.putExtra("name",APPApplication.getAppName()+APPApplication.getNewVersion().getVersionName()+".apk");
                                intent.putExtra("url",APPApplication.getNewVersion().getDownloadUrl());
                                startService(intent);
                                alert.cancel();
                            }
                        });
                // Back can close the dialog, but a touch outside it cannot.
                alert.setAdapter(adapter).setCancelable(true).setCanceledOnTouchOutside(false).show();
                break;
            case R.id.set_about_feedback:
                UIswitch.single(this, FeedbackActivity.class);
             break;
            case R.id.set_about_protocol:
                Bundle bundle =new Bundle();
                // The protocol page's URL and title come from string resources and travel as the
                // "url" and "title" extras.
                bundle.putString("url",getString(R.string.register_protocol_url));
                bundle.putString("title",getString(R.string.register_protocol_title));
                Intent intent =new Intent(this,TextWebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:break;
        }
    }
}
