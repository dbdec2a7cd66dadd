/*
 * Builds a one-button dialog view for the framework's Alert. The constructor keeps a count tip, a
 * card text and the button's click listener. getView inflates alert_single_btn_layout, dims the
 * root, positions the dialog and fills in the views. No view references are kept, so each getView
 * call builds a fresh view from the stored values.
 */
package help.huhu.hhyy.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.base.activity.alert.AlertAdapter;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.hhyy.R;

public class AlertSingleBtnAdapter implements AlertAdapter{  
    private Activity activity ;
	private String countTipTxt ;
	private String cardTxt ;
	private View.OnClickListener onClickListener;


	public AlertSingleBtnAdapter(Activity activity,String countTipTxt,String cardTxt,View.OnClickListener onClickListener){
		this.activity = activity ;
		this.countTipTxt = countTipTxt ;
		this.cardTxt = cardTxt ;
		this.onClickListener = onClickListener;
	}
	@Override
	public View getView(Context context, final Alert alert, ViewGroup root, View savedView) {
		// Same backdrop as the two-button alert: a black root with background alpha 150 of 255.
		root.setBackgroundColor(Color.parseColor("#000000"));
		root.getBackground().setAlpha(150);
		RelativeLayout content = (RelativeLayout) View.inflate(context,  R.layout.alert_single_btn_layout,null);
		TextView title = (TextView) content.findViewById(R.id.alert_title_txt);
		TextView contentTxt = (TextView) content.findViewById(R.id.alert_content_txt);
		TextView cardCountTipTxt = (TextView) content.findViewById(R.id.alert_card_count_txt);
		RelativeLayout okBtn = (RelativeLayout) content.findViewById(R.id.alert_btn);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A third of windowPx index 1 becomes the top margin, e.g. 1200 gives 400, with 20 px on
		// each side.
		int windowHeift = DeviceInfo.windowPx(context)[1] ;
		params.setMargins(20,windowHeift/3, 20, 0);
		content.setLayoutParams(params);

		// countTipTxt goes to the card-count view and cardTxt to the content view; null or empty
		// values keep the layout defaults.
		if(!TextUtils.isEmpty(countTipTxt)){
			cardCountTipTxt.setText(countTipTxt);
		}
		if(!TextUtils.isEmpty(cardTxt)){
			contentTxt.setText(cardTxt);
		}
		// The click target is the alert_btn RelativeLayout rather than a TextView; a null listener
		// leaves it without a click action.
		okBtn.setOnClickListener(onClickListener);
		return content;
	}

	/**
	 * Returns {width, height} in pixels, read from the default display metrics of the given
	 * activity's window manager.
	 */
	private static int[] windowPixels(Activity activity){
		DisplayMetrics metrics = new DisplayMetrics();   
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);		
		return new int[]{metrics.widthPixels,metrics.heightPixels};
	}
	
}
