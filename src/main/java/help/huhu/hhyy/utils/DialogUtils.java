/*
 * Builds and shows standard dialogs: a "Loading ..." progress dialog, a confirm-or-cancel alert
 * and a single-button notice. Each method returns the dialog it created, so the caller can dismiss
 * it later.
 */
package help.huhu.hhyy.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import help.huhu.hhyy.R;

public class DialogUtils {

	/**
	 * Delegates with the dialog cancelable by the back key. Touching outside it never dismisses
	 * it.
	 */
	public static ProgressDialog createProgressDialog(Context context, boolean progresssState) {
		return createProgressDialog(context, true, progresssState);
	}

	public static ProgressDialog createProgressDialog(Context context, boolean needCancle, boolean progresssState) {
		ProgressDialog myDialog = new ProgressDialog(context);
		myDialog.setMessage("Loading ...");
		myDialog.setCancelable(needCancle);
		myDialog.setCanceledOnTouchOutside(false);

		// When progresssState is false, the dialog is built and cancelled without ever being
		// shown, and it is still returned.
		if(progresssState){
			myDialog.show();
		}else{
			myDialog.cancel();
		}

		return myDialog;
	}

	/**
	 * Only the confirm button runs listener. Cancel just closes the dialog, and because it is not
	 * cancelable, the back key cannot close it.
	 */
	public static AlertDialog showCommonDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(message)
				.setPositiveButton(context.getString(R.string.btn_confirm), listener)
				.setNegativeButton(context.getString(R.string.btn_cancel), null)
				.setCancelable(false).show();
		return dialog;
	}

	/**
	 * The dialog keeps the builder's default cancelable setting, so the back key can close it
	 * without calling listener.
	 */
	public static AlertDialog showConfirmDialog(Context context, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
				.setNeutralButton(context.getString(R.string.btn_confirm), listener)
				.show();
		return dialog;
	}

}
