/*
 * Turns the container into a full-width bar pinned to the top and inflates the head layout into
 * it; getMillisecond always returns 1000. The parameters object belongs to the container and is
 * changed in place, then set back on it.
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
import help.huhu.androidframe.util.unit.UnitUtil;

/**
 * 头部Toast
 */
public abstract class HeadToastAdapter implements ToastAdapter {

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(Context context,Toast toast,ViewGroup container,View groupView){
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
    	params.width = FrameLayout.LayoutParams.FILL_PARENT;
    	// Margins are cleared explicitly because the parameters are edited in place and would
    	// otherwise keep whatever margins they already held.
    	params.setMargins(0, 0, 0, 0);
    	params.height = UnitUtil.dip2px(context,50);
    	params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
    	container.setLayoutParams(params);
        View backView = View.inflate(context, R.layout.frame_toast_adapter_head, null);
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
