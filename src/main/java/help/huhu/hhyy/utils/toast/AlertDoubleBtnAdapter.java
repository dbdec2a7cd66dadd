/*
 * Builds a two-button confirmation dialog view for the framework's Alert host. It fills an
 * inflated layout with a title, a message, a left cancel button and a right confirm button. Text
 * and click listeners are held in fields, set either by the full constructor or by the setters.
 * getView inflates the layout, caches its TextViews in fields and applies the stored values. The
 * setters refresh the cached views only once getView has run, so values set earlier are picked up
 * when getView runs.
 */
package help.huhu.hhyy.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.base.activity.alert.AlertAdapter;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.hhyy.R;

public class AlertDoubleBtnAdapter implements AlertAdapter {
	/**
	 * Shared instance created lazily by getInstance through the no-argument constructor, so its
	 * text and listener fields start out null.
	 */
	private static AlertDoubleBtnAdapter adapter = null;
	private Activity activity ;
	private String titleTxt ;
	private String contentTxt ;
	private String cancelTxt ;
	private String confirmTxt ;
	private TextView content;
	private TextView title ;
	private TextView confirmRightTv ;
	private TextView cancelLeftTv ;
	private View.OnClickListener cancelListener ;
	private View.OnClickListener confirmListener ;
	/**
	 * When false, getView recolors the confirm button; when true, the layout's own text color is
	 * kept.
	 */
	private boolean isConfirmDefaultRedColor = true;
    private AlertDoubleBtnAdapter(){
		
	}
	public AlertDoubleBtnAdapter(Activity activity,String title,String contentTxt,String cancelBtnTxt,
                                 String confirmBtnTxt,boolean isConfirmDefaultRedColor,View.OnClickListener mCancelOnClickListener, View.OnClickListener mConfromOnClickListener){
		this.activity = activity ;
		this.titleTxt = title ;
		this.contentTxt = contentTxt ;
		this.cancelTxt = cancelBtnTxt ;
		this.confirmTxt = confirmBtnTxt ;
		this.cancelListener = mCancelOnClickListener ;
		this.confirmListener = mConfromOnClickListener ;
		this.isConfirmDefaultRedColor = isConfirmDefaultRedColor;
	}
	
	/**
	 * Every call after the first returns the same object, so values set on it carry over to later
	 * dialogs built from it.
	 */
	public static AlertDoubleBtnAdapter getInstance() {
		if(adapter == null){
			adapter = new AlertDoubleBtnAdapter();
		}
		return adapter ;
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public View getView(Context context, final Alert alert, ViewGroup root, View savedView) {
		// A black background at alpha 150 of 255 (about 59% opaque) dims the screen behind the
		// dialog.
		root.setBackgroundColor(Color.parseColor("#000000"));
		root.getBackground().setAlpha(150);
		RelativeLayout content = (RelativeLayout) View.inflate(context, R.layout.alert_layout, null);
		title = content.findViewById(R.id.alert_title_txt);
		this.content = content.findViewById(R.id.alert_content_txt);
		confirmRightTv = content.findViewById(R.id.alert_confirm_right_btn);
		cancelLeftTv = content.findViewById(R.id.alert_cancel_left_btn);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Index 1 of windowPx is used as the window height. For example, a 1920 px window gives a
		// 640 px top margin, placing the dialog a third of the way down with 20 px side margins.
		int windowHeift = DeviceInfo.windowPx(context)[1] ;
		params.setMargins(20,windowHeift/3, 20, 0);
		content.setLayoutParams(params);

		// Each text is applied only when non-empty, so null or "" keeps the layout's default text.
		if(!TextUtils.isEmpty(titleTxt)){
			title.setText(titleTxt);
		}
		if(!TextUtils.isEmpty(contentTxt)){
			this.content.setText(contentTxt);
		}
		if(!TextUtils.isEmpty(confirmTxt)){
			confirmRightTv.setText(confirmTxt);
		}
		if(!TextUtils.isEmpty(cancelTxt)){
			cancelLeftTv.setText(cancelTxt);
		}
		if(!isConfirmDefaultRedColor){
			confirmRightTv.setTextColor(Color.parseColor("#313131"));
		}

		// A null listener leaves that button with no click handler.
		cancelLeftTv.setOnClickListener(cancelListener);
		confirmRightTv.setOnClickListener(confirmListener);
		return content;
	}

	public void setTitleTxt(String titleText) {
		// Null is stored as "", and the view is updated at once only if getView has already cached
		// it.
		this.titleTxt = titleText==null ? "":titleText;
		if (title != null) title.setText(titleTxt);
	}

	public void setConfirmText(String confirmText) {
		this.confirmTxt = confirmText==null ? "":confirmText;
		if (confirmRightTv != null) confirmRightTv.setText(confirmTxt);
	}

	public void setCancelText(String cancelText) {
		this.cancelTxt = cancelText==null ? "":cancelText;
		if (cancelLeftTv != null) cancelLeftTv.setText(cancelTxt);
	}
	
	public void setContentTxt(String contentText) {
		this.contentTxt = contentText==null ? "":contentTxt;
		this.contentTxt = contentText;
		if (content != null) content.setText(contentTxt);
	}

	/**
	 * A null argument is ignored, so the previous listener stays in place.
	 */
	public void setOnCancelListener(View.OnClickListener cancelableListener) {
		if(cancelableListener==null){
			return;
		}
		this.cancelListener = cancelableListener;
		if (cancelLeftTv != null) cancelLeftTv.setOnClickListener(cancelListener);
	}
	
	public void setOnConfirmListener(View.OnClickListener confirmableListener) {
		if(confirmableListener == null){
			return;
		}
		this.confirmListener = confirmableListener;
		if (confirmRightTv != null) confirmRightTv.setOnClickListener(confirmListener);
	}
}
