/*
 * Each onX override calls the superclass first and then the matching protected hook, so subclasses
 * get lifecycle calls without calling super themselves, and onCreateView returns whatever
 * createView gives. A permission request goes through askPermission. It reads the group that the
 * RequestPermission object registered, shows a dialog listing the denied groups, and ends in
 * requestPermissionsResult in one of three ways: at once when nothing needs asking, from the
 * cancel listener, or from onRequestPermissionsResult after the system prompt.
 */
package help.huhu.androidframe.base.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.RequsetPermissionClickListener;
import help.huhu.androidframe.util.permission.DeniedPermissionActivity;
import help.huhu.androidframe.util.permission.PermissionManager;
import help.huhu.androidframe.util.permission.PermissionString;
import help.huhu.androidframe.util.permission.RequestPermission;
import help.huhu.androidframe.util.string.StringUtil;

/**
 * Base fragment hosted by a BaseActivity. Subclasses override the lowercase lifecycle hooks
 * instead of the onX methods, as with BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements RequestPermission {

	/**
	 * The hooks are empty by default and run after the framework's own onX work.
	 */
	protected void attach(Context context) {};
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.attach(context);
	}

	protected void create(Bundle savedInstanceState) {};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.create(savedInstanceState);
	}

	/**
	 * Returns the fragment's view; the default has none, like Fragment.onCreateView.
	 */
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return this.createView(inflater, container, savedInstanceState);
	}

	protected void resume() {};
	@Override
	public void onResume() {
		super.onResume();
		this.resume();
	}

	protected void pause() {};
	@Override
	public void onPause() {
		super.onPause();
		this.pause();
	}

	protected void destroy() {};
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.destroy();
	}

	/**
	 * The hosting activity; fragments of this framework are only added to a BaseActivity.
	 */
	public BaseActivity getBaseActivity() {
		// Throws ClassCastException under any other activity; returns null while the fragment is
		// detached.
		return (BaseActivity) this.getActivity();
	}

	/**
	 * This fragment both supplies the permission groups and receives the result. It does not go
	 * through requestPermission(int, RequestPermission), so a subclass overriding that one keeps
	 * this working.
	 */
	public void requestPermission(int groupId) {
		this.askPermission(groupId, this);
	}

	@Override
	public void requestPermission(int groupId, RequestPermission rp) {
		this.askPermission(groupId, rp);
	}

	/**
	 * Same flow as BaseActivity.requestPermission(int, RequestPermission): a dialog lists the
	 * denied permission groups, its positive button asks the system through
	 * RequsetPermissionClickListener (this fragment's requestPermissions when rp is a
	 * BaseFragment), and cancelling reports the still-denied permissions.
	 */
	private void askPermission(final int groupId, final RequestPermission rp) {
		// The fragment must be attached, since this activity is dereferenced below for the checks,
		// the package manager and the dialog.
		final Activity activity = this.getActivity();
		// Returns without any callback when no group is registered under groupId.
		if (rp.registerPermission() == null || rp.registerPermission().getGroup(groupId) == null) {
			return;
		}
		String[] registerPermission = rp.registerPermission().getGroup(groupId);
		String[] deniedPermissions = PermissionManager.checkDeniedPermissions(activity, registerPermission);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < deniedPermissions.length; i++) {
			String permissionGroup = null;
			try {
				// A failed lookup leaves the group null, and the check below drops a message that
				// is not valid.
				permissionGroup = activity.getPackageManager().getPermissionInfo(deniedPermissions[i], 0).group;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String permissionMsg = PermissionString.instance(activity).getString(permissionGroup);
			// Permissions sharing a group appear only once.
			if (StringUtil.isValid(permissionMsg) && stringBuffer.toString().indexOf(permissionMsg + "\n") < 0) {
				stringBuffer.append(permissionMsg).append("\n");
			}
		}

		// When nothing is denied, the result is reported with denied=false and null arrays.
		if (stringBuffer.toString().length() > 0) {
			// Stays empty when the lookup fails, so the title then shows empty quotes.
			String appName = "";
			try {
				appName = (String) activity.getPackageManager().getApplicationLabel(activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0));
			} catch (PackageManager.NameNotFoundException e) {}

			// Because the dialog is not cancelable, the back key and outside touches do not
			// dismiss it, and the cancel listener runs only when it is cancelled in code. Both
			// buttons use the same listener class.
			AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle("\"" + appName + "\"想要访问您的以下权限")
				.setMessage(stringBuffer.toString())
				.setPositiveButton("好", new RequsetPermissionClickListener(activity, groupId, rp))
				.setNegativeButton("不允许", new RequsetPermissionClickListener(activity, groupId, rp))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Reports every still-denied permission of the group as PERMISSION_DENIED,
					// with denied=true.
					public void onCancel(DialogInterface dialog) {
						// Checks again at cancel time, so the report reflects the permissions as
						// they are then.
						String[] deniedPermissions = PermissionManager.checkDeniedPermissions(activity, rp.registerPermission().getGroup(groupId));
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
			// Overrides must accept null arrays here.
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
		// An empty result array, as from an interrupted request, leaves this false.
		boolean isDenied = false;
		// A single denied result marks the whole request as denied. requestCode is the group id.
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				isDenied = true;
			}
		}
		// Goes to this fragment's own requestPermissionsResult, which subclasses override to act
		// on the outcome.
		this.requestPermissionsResult(requestCode, isDenied, permissions, grantResults);
	}

	/**
	 * By default a denial opens DeniedPermissionActivity. Override this to react differently.
	 */
	@Override
	public void requestPermissionsResult(int groupId, boolean denied, String[] permissions, int[] grantResults) {
		// default
		if (denied) {
			// Starts from the fragment, so it must still be attached when the result arrives.
			this.startActivity(new Intent(this.getActivity().getApplicationContext(), DeniedPermissionActivity.class));
		}
	}

}
