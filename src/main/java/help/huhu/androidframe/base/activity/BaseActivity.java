package help.huhu.androidframe.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.navigation.Navigation;
import help.huhu.androidframe.base.activity.toast.simple.DefaultToastAdapter;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.androidframe.util.permission.DeniedPermissionActivity;
import help.huhu.androidframe.util.permission.PermissionManager;
import help.huhu.androidframe.util.permission.PermissionString;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.androidframe.util.unit.UnitUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Base activity whose frame layout hosts the content, navigation and overlays. Subclasses override
 * the lowercase lifecycle hooks instead of the onX methods.
 */
public abstract class BaseActivity extends Activity implements DrawViewHandler, RequestPermission {

	/**
	 * Message codes for activityHandler.
	 */
	private enum ActivityWhat {
		IsBack(1)
		;
		
		private int what;
		ActivityWhat(int what) {
			this.what = what;
		}
	}
	
	public static enum ActivityBackType {
		System,
		Back,
		SecondBack,
		SecondExit
		;
	}
	
	/**
	 * Static, so every BaseActivity instance shares one second-press window. activityHandler
	 * clears it after backMillisecond.
	 */
	private static boolean isBack = false;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that initializes this class. The
	 * class must therefore first be used on a looper thread, such as the main thread.
	 */
	private final static Handler activityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ActivityWhat.IsBack.what) {
				isBack = false;
			}
		}
	};
	
	/**
	 * Default window between the two presses for SecondBack and SecondExit.
	 */
	private long backMillisecond = 2000;
	private ActivityBackType backType = ActivityBackType.System;
	private String backStr = null;
	/**
	 * Bitmaps decoded by getBitmap, keyed by resource id, and recycled in onDestroy.
	 */
	private Map<Integer, Bitmap> map = new Hashtable<Integer, Bitmap>();
	
	protected abstract void create(Bundle savedInstanceState);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame layout must be set before create runs. Subclass setContentView calls and the
		// overlay lookups depend on frame_content and the overlay containers existing.
		super.setContentView(R.layout.frame_activity_base);
		this.create(savedInstanceState);
	}
	
	protected void newIntent(Intent intent) {};
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.newIntent(intent);
	}
	
	protected void restart() {};
	@Override
	protected void onRestart() {
		super.onRestart();
		this.restart();
	}
	
	protected void start() {};
	@Override
	protected void onStart() {
		super.onStart();
		this.start();
	}
	
	protected void resume() {};
	@Override
	protected void onResume() {
		super.onResume();
		this.resume();
	}
	
	protected void pause() {};
	@Override
	protected void onPause() {
		super.onPause();
		this.pause();
	}

	protected void stop() {};
	@Override
	protected void onStop() {
		super.onStop();
		this.stop();
	}
	
	public void destroy() {};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles every cached bitmap before dropping the cache. getBitmap must not be called
		// after this.
		Set<Entry<Integer, Bitmap>> entrySet = map.entrySet();
		Iterator<Entry<Integer, Bitmap>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {
			Entry<Integer, Bitmap> next = iterator.next();
			next.getValue().recycle();
		}
		map = null;
		this.destroy();
	}
	
	/**
	 * Inflates the given layout into the frame's content area, filling it.
	 * @param layoutId
	 */
	@Override
	public void setContentView(int layoutId) {
		// Adds the layout into frame_content, filling it, instead of replacing the window content.
		// Calling this twice stacks both layouts.
		RelativeLayout frame_content = (RelativeLayout) this.findViewById(R.id.frame_content);
		frame_content.addView(View.inflate(this, layoutId, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void finishActivityFromChild(Activity child, int requestCode) {
		super.finishActivityFromChild(child, requestCode);
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void finishAffinity() {
		super.finishAffinity();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void finishAfterTransition() {
		super.finishAfterTransition();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void finishAndRemoveTask() {
		super.finishAndRemoveTask();
	}
	
	@Override
	public void finishFromChild(Activity child) {
		super.finishFromChild(child);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Order of precedence: a shown, cancelable alert; then a shown, cancelable menu; then
		// backType. Only the System type reaches the default handling.
		boolean isOverride = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && alert != null && alert.isShow() && alert.isCancelable()) {
			alert.cancel();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && menu != null && menu.isShow() && menu.isCancelable()) {
			menu.cancel();	
		} else if (keyCode == KeyEvent.KEYCODE_BACK && backType == ActivityBackType.Back) {
			// Moves the task to the background instead of finishing the activity.
			moveTaskToBack(true);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && backType == ActivityBackType.SecondBack) {
			secondBack(event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && backType == ActivityBackType.SecondExit) {
			secondExit(event);
		} else {
			isOverride = super.onKeyDown(keyCode, event);
		}
		return isOverride;
	}
	
	/**
	 * Sets how the back key is handled.<br>
	 * @param backType Activity return key processing.
	 * @param backStr Press Toast display content return key when using the secondary return / a second exit
	 * @param millisecond Press the return key when open Toast, return key within a designated time, the Toast hidden, the return key to respond
	 */
	public void setActivityBack(ActivityBackType backType, String backStr, long millisecond) {
		this.backType = backType;
		this.backMillisecond = millisecond;
		this.backStr = backStr;
	}
	
	/**
	 * Sets how the back key is handled.<br>
	 * @param backType Activity return key processing.
	 * @param str_id String resource of the Toast text shown when using the secondary return / a second exit
	 * @param millisecond Press the return key when open Toast, return key within a designated time, the Toast hidden, the return key to respond
	 */
	public void setActivityBack(ActivityBackType backType, int str_id, long millisecond) {
		// getString throws Resources.NotFoundException if str_id is not a string resource.
		this.setActivityBack(backType, this.getString(str_id), millisecond);
	}
	
	/**
	 * Sets how the back key is handled.<br>
	 * @param backType Activity return key processing.
	 * @param millisecond Press the return key when open Toast, return key within a designated time, the Toast hidden, the return key to respond
	 */
	public void setActivityBack(ActivityBackType backType, long millisecond) {
		// A null text keeps the toast adapter's default text.
		this.setActivityBack(backType, null, millisecond);
	}
	
	/**
	 * Sets how the back key is handled.<br>
	 * @param backType Activity return key processing.
	 * @param backStr Press Toast display content return key when using the secondary return / a second exit
	 */
	public void setActivityBack(ActivityBackType backType, String backStr) {
		// Keeps the current backMillisecond.
		this.setActivityBack(backType, backStr, backMillisecond);
	}
	
	/**
	 * Sets how the back key is handled.<br>
	 * @param backType Activity return key processing.
	 * @param str_id String resource of the Toast text shown when using the secondary return / a second exit
	 */
	public void setActivityBack(ActivityBackType backType, int str_id) {
		this.setActivityBack(backType, this.getString(str_id), backMillisecond);
	}
	
	/**
	 * Sets how the back key is handled.<br>
	 * @param backType Activity return key processing. <br>
	 * Press Alert the return key have priority handle
	 */
	public void setActivityBack(ActivityBackType backType) {
		this.setActivityBack(backType, backMillisecond);
	}
	
	/**
	 * Handle the return key processing activities, it returns the second is performed once.<br>
	 * Press Alert the return key have priority handle
	 */
	private void secondBack(KeyEvent event) {
		// Only the first down event of a press counts. Key repeats and up events are ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			int repeatCount = event.getRepeatCount();
			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
				if (!isBack) {
					// The first press shows the toast and opens the window. A second press before
					// isBack is cleared moves the task back.
					isBack = true;
					this.getToast().setAdapter(new DefaultToastAdapter() {
						public View getView(Context context, Toast toast, ViewGroup parent, View view) {
							TextView textView = (TextView) super.getView(context, toast, parent, view);
							if (backStr != null) {
								textView.setText(backStr);
							}
							return textView;
						}
						
						public long getMillisecond(Context context, Toast toast, ViewGroup parent, View view) {
							return super.getMillisecond(context, toast, parent, view);
						}
					}).show();
					// After backMillisecond the IsBack message clears isBack. For example, with
					// 2000 ms, presses 1.5 s apart act, while presses 2.5 s apart just show the
					// toast again.
					activityHandler.sendEmptyMessageDelayed(ActivityWhat.IsBack.what, backMillisecond);
				} else {
					moveTaskToBack(true);
				}
			}
		}
	}
	
	 /**
	 * Handle the return key processing activities, the process exits on the second press.<br>
	 * Press Alert the return key have priority handle
	 */
	 private void secondExit(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			int repeatCount = event.getRepeatCount();
			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN && repeatCount == 0) {
				if (!isBack) {
					isBack = true;
					this.getToast().setAdapter(new DefaultToastAdapter() {
						public View getView(Context context, Toast toast, ViewGroup parent, View view) {
							TextView textView = (TextView) super.getView(context, toast, parent, view);
							if (backStr != null) {
								textView.setText(backStr);
							}
							return textView;
						}
						
						public long getMillisecond(Context context, Toast toast, ViewGroup parent, View view) {
							return super.getMillisecond(context, toast, parent, view);
						}
					}).show();
					activityHandler.sendEmptyMessageDelayed(ActivityWhat.IsBack.what, backMillisecond);
				} else {
					// A second press inside the window ends the whole process with status 1,
					// without finishing the activities.
					System.exit(1);
				}
			}
		}
	 }
	
	 /**
	  * This activity both supplies the permission groups and receives the result.
	  */
	 public void requestPermission(int groupId) {
		this.requestPermission(groupId, this);	
	 }
	 
	 @Override
	 public void requestPermission(final int groupId, final RequestPermission rp) {
		 // Returns without any callback when no group is registered under groupId.
		 if (rp.registerPermission() == null || rp.registerPermission().getGroup(groupId) == null) {
			 return;
		 }
		 String[] registerPermission = rp.registerPermission().getGroup(groupId);
		 String[] deniedPermissions = PermissionManager.checkDeniedPermissions(this, registerPermission);
		 StringBuffer stringBuffer = new StringBuffer();
		 for (int i = 0; i < deniedPermissions.length; i++) {
			String permissionGroup = null;
			try {
				// Maps each denied permission to its permission group. An unknown name is logged
				// and leaves the group null.
				permissionGroup = this.getPackageManager().getPermissionInfo(deniedPermissions[i], 0).group;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String permissionMsg = PermissionString.instance(this).getString(permissionGroup);
			// Messages that are invalid or already listed are skipped, so permissions sharing a
			// group appear only once.
			if (StringUtil.isValid(permissionMsg) && stringBuffer.toString().indexOf(permissionMsg + "\n") < 0) {
				stringBuffer.append(permissionMsg).append("\n");
			}
		 }
		 
		 // When nothing is denied, the result is reported with denied=false and null arrays.
		 if (stringBuffer.toString().length() > 0) {
			 String appName = "";
			 try {
				 // The application label; it stays empty if the lookup fails.
				 appName = (String) this.getPackageManager().getApplicationLabel(this.getPackageManager().getApplicationInfo(this.getPackageName(), 0)) ;
			 } catch (PackageManager.NameNotFoundException e) {}
			 
			 // The dialog cannot be dismissed by back or outside touch, so one of its buttons
			 // decides.
			 AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("\"" + appName + "\"想要访问您的以下权限")
				.setMessage(stringBuffer.toString())
				.setPositiveButton("好", new RequsetPermissionClickListener(this, groupId, rp))
				.setNegativeButton("不允许", new RequsetPermissionClickListener(this, groupId, rp))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Reports every still-denied permission of the group as PERMISSION_DENIED,
					// with denied=true.
					public void onCancel(DialogInterface dialog) {
						String[] deniedPermissions = PermissionManager.checkDeniedPermissions(BaseActivity.this, rp.registerPermission().getGroup(groupId));
						int[] denieds = new int[deniedPermissions.length];
						for (int i = 0; i < denieds.length; i++) {
							denieds[i] = PackageManager.PERMISSION_DENIED;
						}
						rp.requestPermissionsResult(groupId, true, deniedPermissions, denieds);
					}
				})
				.create()
				;
			 alertDialog.show();
		 } else {
			rp.requestPermissionsResult(groupId, false, null, null); 
		 }
	 }
	
	 /**
	  * 系统授权框的用户点击后回调该方法
	  */
	 @TargetApi(Build.VERSION_CODES.M)
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isDenied = false;
		// A single denied result marks the whole request as denied. An empty result array gives
		// denied=false. requestCode is passed on as the group id.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				isDenied = true;
			}
		}
		this.requestPermissionsResult(requestCode, isDenied, permissions, grantResults);
	 }
	 
	 /**
	  * By default a denial opens DeniedPermissionActivity. Override this to react differently.
	  */
	 @Override
	 public void requestPermissionsResult(int groupId, boolean denied, String[] permissions, int[] grantResults) {
		 // default
		 if (denied) {
			this.startActivity(new Intent(getApplicationContext(), DeniedPermissionActivity.class));
		 }
	 }
	
	protected int getPx(int dp) {
		return UnitUtil.dip2px(this, dp);
	}
	
	protected int getDp(int px) {
		return UnitUtil.px2dip(this, px);
	}
	
	public int[] getWindowPx() {
		return DeviceInfo.windowPx(this);
	}
	
	protected Bitmap getBitmap(int resId) {
		// A cached bitmap is returned only while it is not recycled. A recycled one is decoded
		// again and replaces it.
		if (map.get(resId) != null && !map.get(resId).isRecycled()) {
			return map.get(resId);
		}
		Bitmap decodeResource = BitmapFactory.decodeResource(this.getResources(), resId);
		// decodeResource returns null when the resource cannot be decoded as a bitmap, and nothing
		// is cached then.
		if (decodeResource == null || decodeResource.isRecycled()) {
			return null;
		}
		map.put(resId, decodeResource);
		return decodeResource;
	}

	private Alert alert = null;
	/**
	 * Called from Alert's constructor. Only the most recently built Alert gets back-key handling.
	 */
	void setAlert(Alert alert) {
		this.alert = alert;
	}
	
	private Menu menu = null;
	void setMenu(Menu menu) {
		this.menu = menu;
	}
	/**
	 * Created on first use. The Menu constructor registers itself through setMenu.
	 */
	public Menu getMenu(){
		if (menu == null) {
			menu = new Menu(this);
		}
		return menu;
	}

	private ActivityState activityState = null;
	/**
	 * Created once per activity on first use. The menu and confirm components keep their shown
	 * flags in it.
	 */
	public ActivityState getActivityState() {
		if (activityState == null) {
			activityState = new ActivityState();
		}
		return activityState;
	}

	private Toast toast = null;
	/**
	 * Created once per activity on first use. It needs the frame layout set in onCreate.
	 */
	protected Toast getToast() {
		if (toast == null) {
			toast = new Toast(this);
		}
		return toast;
	}
	
	private FigLeaf figLeaf = null;
	/**
	 * Created once per activity on first use. It needs the frame layout set in onCreate.
	 */
	protected FigLeaf getFigLeaf() {
		if (figLeaf == null) {
			figLeaf = new FigLeaf(this);
		}
		return figLeaf;
	}
	
	private Navigation navigation = null;
	/**
	 * Created once per activity on first use. It needs the frame layout set in onCreate.
	 */
	protected Navigation getNavigation() {
		if (navigation == null) {
			navigation = new Navigation(this);
		}
		return navigation;
	}
	
}
