/*
 * Shows the settings screen. create inflates the layout and calls initView, which sets a back
 * action on the title bar and routes the five rows and the logout button to this activity's
 * onClick. onClick picks an action by the clicked view's id: open the phone-change screen, open
 * the old-password check, clear the audio player's play cache, open the about screen, or log out
 * with the current user's name and key. resume and pause pass on to the title bar, so initView
 * must run first to set mTitleBar.
 */
package help.huhu.hhyy.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cicue.tools.UIswitch;
import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.my.patient.UpdateInfoActivity;
import help.huhu.hhyy.password.OldPassCheckActivity;
import help.huhu.hhyy.service.user.AppUser;

public class SettingActivity extends Base2Activity implements View.OnClickListener{
	
    private AppTitleBar mTitleBar;
    private Context context;
    
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
        initView();
	}
	
	private void initView() {
		context = this;
		mTitleBar = (AppTitleBar) findViewById(R.id.setting_tile_bar);
		// The left button only finishes this activity; no right-side listener is given.
		mTitleBar.SetTitleBar("Click", "设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		}, null);
		RelativeLayout login = (RelativeLayout) findViewById(R.id.set_login);
		RelativeLayout pwd = (RelativeLayout) findViewById(R.id.set_password);
		RelativeLayout clear = (RelativeLayout) findViewById(R.id.set_delete);
		RelativeLayout about = (RelativeLayout) findViewById(R.id.set_about);
		Button loginOut = (Button) findViewById(R.id.login_out_btn);
		login.setOnClickListener(this);
		pwd.setOnClickListener(this);
		clear.setOnClickListener(this);
		about.setOnClickListener(this);
		loginOut.setOnClickListener(this);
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
	public void drawView(int drawCode, Object data) {
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "set"); // 设置传递数据
		switch (v.getId()) {
			case R.id.set_login:
				// This branch replaces the bundle with a fresh one: an empty id plus an
				// updateTitle key, which UpdateInfoActivity receives through UIswitch.bundle.
				bundle = new Bundle();
				bundle.putString("id", "");
				bundle.putString("updateTitle", "changeUserPhone");
				UIswitch.bundle(context,UpdateInfoActivity.class,bundle);
				break;
			case R.id.set_password:
				UIswitch.single(context, OldPassCheckActivity.class);
				break;
			case R.id.set_delete:
				// Only the audio player's play cache is cleared here; the toast is shown as soon
				// as that call returns.
				APPApplication.getAudioPlayer().clearPlayCache();
				Toast.makeText(this, "清理缓存成功", Toast.LENGTH_SHORT).show();
				break;
			case R.id.set_about:
				UIswitch.single(context,AboutAPPActivity.class);
				break;
			case R.id.login_out_btn:
				// Logout is handed to LoginActivity with the credentials read from the AppUser
				// singleton at the moment of the click.
				LoginActivity.logout(context,AppUser.instance().getUserName(),AppUser.instance().getUserKey());
				break;
		}	
	}
	
	// 清理缓存
	private void clearCache() {
		// 清除本地缓存的图片
		ImageLoader.getInstance().clearDiskCache();  // 清空缓存中的图片
	}
}
