/*
 * Sizes the toast container as a centred box and inflates the alert layout for it; getMillisecond
 * always returns 1000. getView edits the container's own FrameLayout parameters in place and
 * reapplies them before returning a new view.
 */
package help.huhu.androidframe.base.activity.toast.simple;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.Toast;
import help.huhu.androidframe.base.activity.toast.ToastAdapter;
import help.huhu.androidframe.util.device.DeviceInfo;

/**
 * Alert Toast
 */
public abstract class AlertToastAdapter implements ToastAdapter {
    
    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(Context context,Toast toast,ViewGroup container,View groupView){
    	// The cast requires the container's parameters to be FrameLayout.LayoutParams; any other
    	// type throws ClassCastException.
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
    	int[] px = DeviceInfo.windowPx(context);
    	// Height and margins also come from px[0], not px[1]. For px[0] = 1080 the box is 540 by
    	// 270, with 270 on each side, so the box plus its margins span px[0] exactly.
    	params.width = px[0]/2;
    	params.height = px[0]/4;
    	params.setMargins(px[0]/4, 0, px[0]/4, 0);
    	params.gravity = Gravity.CENTER;
    	container.setLayoutParams(params);
        View backView = View.inflate(context, R.layout.frame_toast_adapter_alert, null);
        return backView;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public long getMillisecond(Context context,Toast toast,ViewGroup container,View groupView){
        return 1000;
    }
    
}
