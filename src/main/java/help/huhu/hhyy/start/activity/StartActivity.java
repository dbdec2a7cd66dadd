/*
 * Shows the splash screen, where an image keeps fading while StartAction checks for a new version.
 * drawView either shows an update dialog or goes on to loginLocation, which reads the saved user
 * and requests permission group 1; the result of that request opens the guide or logs in.
 * Accepting an update requests group 2, starts the download service, and then also continues to
 * login. A scheduled background thread posts to the main-thread Handler every 2 seconds to switch
 * the fade direction.
 */
package help.huhu.hhyy.start.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.guide.activity.GuideActivity;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.service.LoadService;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.version.Version;
import help.huhu.hhyy.start.action.StartAction;
import help.huhu.hhyy.utils.CustomDialog;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class StartActivity extends BaseActivity
{
	/**
	 * These match the result codes StartAction passes on to drawView.
	 */
	public static final int DRAW_VERSION_CHECK_SUCCESS = 1;
	public static final int DRAW_VERSION_CHECK_FAILURE = 2;

	private ImageView fadeImg = null;
	private StartAction action = null;
	/**
	 * Both animations are rebuilt in create, so these first values are replaced before use.
	 */
	private Animation mFadeInAnimation = new AlphaAnimation(0.2f, 0.8f);
	private Animation mFadeOutAnimation = new AlphaAnimation(0.8f, 0.2f);
	/**
	 * Remembers which fade ran last; each tick flips it so that fade-in and fade-out alternate.
	 */
	private boolean bFadeIn = false;
	private ScheduledExecutorService scheduledExecutorService = null;

	@Override
	public void drawView(int code, Object data) {
		if (DRAW_VERSION_CHECK_SUCCESS == code)
		{
			//是否更新版本
			if (APPApplication.isHasVersion() && APPApplication.getNewVersion().getReplaceLevel() != Version.ReplaceLevel.None)
			{
				CustomDialog.Builder builder = new CustomDialog.Builder(StartActivity.this);
				builder.setTitle(APPApplication.getNewVersion().getTitle())
						.setPositiveButton(APPApplication.getNewVersion().getStrOk(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming requests the storage group 2; the download itself
								// starts in requestPermissionsResult.
								requestPermission(2);
								dialog.cancel();
							}
						}).setMessage(APPApplication.getNewVersion().getMessage());

				if (APPApplication.getNewVersion().getReplaceLevel() != Version.ReplaceLevel.Force)
				{
					if (APPApplication.getNewVersion().getReplaceLevel() == Version.ReplaceLevel.Recommend)
					{
						builder.setNegativeButton(APPApplication.getNewVersion().getStrCancel(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

								loginLocation();
							}
						});
					}
				}
				builder.create().show();
			}
			else
			{
				loginLocation();
			}
		}
		else
		{
			//不更新
			loginLocation();

			// Any code other than 1, including failure code 2, still continues to login and then
			// shows a network error toast.
			Toast.makeText(this, getString(R.string.network_ex_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads the saved user and then requests group 1; the guide or login step happens in
	 * requestPermissionsResult. A JSONException while reading is only logged, and startup goes on
	 * with whatever AppUser holds.
	 */
	private void loginLocation()
	{
		try {
			AppUser.instance().read(StartActivity.this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestPermission(1);
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_start);

		fadeImg = (ImageView)findViewById(R.id.start_fade);

		mFadeInAnimation = new AlphaAnimation(0.2f, 0.8f);
		mFadeInAnimation.setDuration(2000);
		// A repeat count of 1 makes each animation run twice, 4000 ms in total. The timer switches
		// every 2000 ms, so the second pass is cancelled by the next tick.
		mFadeInAnimation.setRepeatCount(1);
		mFadeInAnimation.getFillAfter();

		mFadeOutAnimation = new AlphaAnimation(0.8f, 0.2f);
		mFadeOutAnimation.setDuration(2000);
		mFadeOutAnimation.setRepeatCount(1);
		mFadeOutAnimation.getFillAfter();

		//启动定时器
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		// The first tick fires at once and the next ones come every 2000 ms. The task runs on a
		// pool thread, so it only sends message 1, and the Handler then changes the view on the
		// main thread.
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 0, 2000, TimeUnit.MILLISECONDS);

		//检测版本更新
		action = new StartAction(this, this);
		action.checkNewVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the timer so it sends no more ticks after the activity is gone.
		scheduledExecutorService.shutdown();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (bFadeIn) {
				bFadeIn = false;
				if (mFadeInAnimation != null && !mFadeInAnimation.hasEnded()) {
					mFadeInAnimation.cancel();
				}
				if (mFadeOutAnimation != null) {
					fadeImg.setAnimation(mFadeOutAnimation);
					mFadeOutAnimation.startNow();
				}
			} else {
				bFadeIn = true;
				if (mFadeOutAnimation != null && !mFadeOutAnimation.hasEnded()) {
					mFadeOutAnimation.cancel();
				}
				if (mFadeInAnimation != null) {
					fadeImg.setAnimation(mFadeInAnimation);
					mFadeInAnimation.startNow();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public PermissionGroup registerPermission() {
		PermissionGroup group = new PermissionGroup();
		// Group 1 is needed to continue startup. Group 2 holds only the storage permissions used
		// for the update download.
		group.addGroup(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		group.addGroup(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

		return group;
	}

	@Override
	public void requestPermissionsResult(int groupCode, boolean isDenied, String[] permissions, int[] grantResults) {
		// When group 1 is granted and the guide is not shown, this activity stays open after
		// loginUserKey; the denied path below finishes it.
		if (groupCode == 1 && isDenied == false)
		{
			//判断是否是版本升级或者是否登录过期
			if (APPApplication.isGuide(StartActivity.this))
			{
				startActivity(new Intent(StartActivity.this, GuideActivity.class));

				finish();
			}
			else
			{
				//登入
				LoginActivity.loginUserKey(StartActivity.this,
						HuHu1_2017.HuHu1_20_2017.MobilePhone,
						AppUser.instance().getUserName(),
						AppUser.instance().getUserKey());
			}
		}
		else if (groupCode == 2
				&& isDenied == false)
		{
			//打开下载服务
			Intent intent = new Intent(StartActivity.this, LoadService.class);
			// The file name is the app name, then the version name, then ".apk". The download runs
			// in LoadService while login goes ahead at the same time.
			intent.putExtra("name", APPApplication.getAppName() + APPApplication.getNewVersion().getVersionName() + ".apk");
			intent.putExtra("url", APPApplication.getNewVersion().getDownloadUrl());
			startService(intent);

			loginLocation();
		}
		else if (groupCode == 2
				&& isDenied)
		{
			// Refusing storage skips the download, but startup still continues.
			loginLocation();
		}
		else
		{
			//判断是否是版本升级或者是否登录过期
			if (APPApplication.isGuide(StartActivity.this))
			{
				startActivity(new Intent(StartActivity.this, GuideActivity.class));

				finish();
			}
			else
			{
				//登入
				LoginActivity.loginUserKey(StartActivity.this,
						HuHu1_2017.HuHu1_20_2017.MobilePhone,
						AppUser.instance().getUserName(),
						AppUser.instance().getUserKey());

				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while the splash screen is showing; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
