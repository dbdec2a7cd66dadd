/*
 * Drives a confirm dialog that lives in the host activity's own view tree. The constructor looks
 * up the layout, both buttons and both text views by id, and registers itself as the buttons'
 * click handler. Setters for the title, content and button texts return this so they can be
 * chained before show(). Show and hide switch the layout's visibility and mirror it in the
 * activity's ActivityState confirm flag. Button clicks reach an OnConfirmListener as index 0 for
 * left and 1 for right, while a background click hides the dialog.
 */
package help.huhu.androidframe.base.activity.confirm;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.BaseActivity;

/**
 * 确认框组件
 * @see BaseActivity
 * @see OnConfirmListener
 */
public class Confirm implements View.OnClickListener {
    /**Confirm可取消属性*/
    private boolean isCanceble = true;
    /**Layout布局*/
    private RelativeLayout confirmlayout;
    /**Activity引用*/
    private BaseActivity activity;
    
    /**确认框左侧按钮*/
    private Button leftButton = null;
    /**确认框右侧按钮*/
    private Button rightButton = null;
    /**确认框标题组件*/
    private TextView titleText = null;
    /**确认框内容组件*/
    private TextView contentText = null;
    
    /**Confirm点击事件响应函数*/
    private OnConfirmListener onConfirmListener = null;



    /**
     * The activity must already have a content view holding every confirm id, otherwise
     * findViewById returns null and the setOnClickListener calls below throw.
     */
    public Confirm(BaseActivity activity) {
        this.activity = activity;

        if(confirmlayout == null) {
            confirmlayout = (RelativeLayout) activity.findViewById(R.id._lcaf_confirm_layout);
        }
        this.leftButton = (Button) activity.findViewById(R.id._lcaf_confirm_btn_left);
        leftButton.setOnClickListener(this);
        this.rightButton = (Button) activity.findViewById(R.id._lcaf_confirm_btn_right);
        rightButton.setOnClickListener(this);
        this.titleText = (TextView) activity.findViewById(R.id._lcaf_confirm_title_text);
        this.contentText = (TextView) activity.findViewById(R.id._lcaf_confirm_content);
    }







    /**
     * 打开Confirm
     */
    public void show() {
        setLayoutVisible();
    }

    /**
     * 关闭Confirm
     */
    public void hide() {
        setLayoutGone();
    }








    /**
     * 设置Confirm点击事件响应方法
     * @param onConfirmListener 点击事件监听
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * 设置Confirm左侧按钮，显示该按钮
     */
    public Confirm setLeftButton(String text) {
        // Buttons become visible only through setLeftButton and setBottomButton, and neither
        // method hides a button again.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        return this;
    }
    /**
     * 设置Confirm右侧按钮，显示该按钮
     */
    public Confirm setBottomButton(String text) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        return this;
    }
    /**
     * 设置Confirm内容部分
     */
    public Confirm setContent(String text) {
        contentText.setText(text);
        return this;
    }
    /**
     * 设置Confirm标题部分
     */
    public Confirm setTitle(String text) {
        titleText.setText(text);
        return this;
    }

    public boolean isCanceble() {
        return isCanceble;
    }
    /**
     * 设置Confirm是否可以点击背景关闭
     */
    public Confirm setCanceble(boolean isCanceble) {
        // Background tap dismissal is wired only here, so the field's initial true value does not
        // by itself attach the layout listener; passing false removes it again.
        this.isCanceble = isCanceble;
        if(isCanceble) {
            confirmlayout.setClickable(true);
            confirmlayout.setOnClickListener(this);
        } else {
            confirmlayout.setClickable(false);
            confirmlayout.setOnClickListener(null);
        }
        return this;
    }


    /**
     * Confirm按钮点击响应事件
     * @param view 被点击的按钮
     */
    @Override
    public void onClick(View view) {
        // A background tap hides the dialog but a button tap does not, so a listener that wants
        // the dialog closed must call hide() itself.
        if(R.id._lcaf_confirm_layout == view.getId()) {
            setLayoutGone();
        }
        if(R.id._lcaf_confirm_btn_left == view.getId() && onConfirmListener != null) {
            onConfirmListener.onConfirmClick(view, 0);
        } else if(R.id._lcaf_confirm_btn_right == view.getId() && onConfirmListener != null) {
            onConfirmListener.onConfirmClick(view, 1);
        }
    }












    /**
     * When the layout was not found, both helpers do nothing and leave the activity's confirm flag
     * unchanged.
     */
    private void setLayoutGone() {
        if(confirmlayout != null) {
            activity.getActivityState().setConfirmVisible(false);
            confirmlayout.setVisibility(View.GONE);
        }
    }
    private void setLayoutVisible() {
        if(confirmlayout != null) {
            activity.getActivityState().setConfirmVisible(true);
            confirmlayout.setVisibility(View.VISIBLE);
        }
    }
}
