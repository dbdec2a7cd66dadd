/*
 * Places the toast as a wrap-content bubble centred near the bottom and inflates the default
 * layout for it; getMillisecond always returns 1000. getView changes the container's existing
 * FrameLayout parameters in place and reapplies them, then hands back a newly inflated view.
 */
package help.huhu.androidframe.base.activity.toast.simple;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.Toast;
import help.huhu.androidframe.base.activity.toast.ToastAdapter;
import help.huhu.androidframe.util.device.DeviceInfo;
import help.huhu.androidframe.util.unit.UnitUtil;

/**
 * 默认Toast
 */
public abstract class DefaultToastAdapter implements ToastAdapter {

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(Context context,Toast toast,ViewGroup container,View groupView){
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
    	params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
    	params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Each side margin is 20dp converted to pixels. The bottom margin is a sixth of the second
        // windowPx value, so 1920 lifts the bubble 320 pixels.
        params.setMargins(UnitUtil.dip2px(context,20), 0,
        		UnitUtil.dip2px(context,20), DeviceInfo.windowPx(context)[1]/6);
        container.setLayoutParams(params);
        View backView = View.inflate(context, R.layout.frame_toast_adapter_default, null);
        // Inflating with a null root leaves the view without layout parameters, so wrap-content
        // ones are attached here.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        backView.setLayoutParams(backParams);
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
