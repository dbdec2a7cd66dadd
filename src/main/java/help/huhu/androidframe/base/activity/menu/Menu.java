/*
 * Controls a three-button menu overlay that lives in the host activity's layout. The constructor
 * finds the layout and the bottom, middle and top buttons by id, registers itself for their
 * clicks, and stores them in a list whose order defines the callback index. The set*Button methods
 * style and reveal a button and return this for chaining. Show and hide switch the layout and the
 * activity's menu flag together, and onClick hides on a background tap and reports button taps to
 * the OnMenuListener.
 */
package help.huhu.androidframe.base.activity.menu;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.BaseActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Menu菜单组件
 * @see BaseActivity
 * @see OnMenuListener
 */
public class Menu implements View.OnClickListener {
    /**Menu可取消属性*/
    private boolean isCanceble = true;
    /**Layout布局*/
    private RelativeLayout menulayout;
    /**Activity引用*/
    private BaseActivity activity;

    /**菜单按钮 - 上*/
    private Button topButton = null;
    /**菜单按钮 - 中*/
    private Button midButton = null;
    /**菜单按钮 - 下*/
    private Button bottomButton = null;
    /**菜单按钮列表，用于索引判定*/
    private List<Button> btnList = new LinkedList<Button>();
    /**列表点击事件响应函数*/
    OnMenuListener onMenuListener = null;


    public Menu(BaseActivity activity) {
        this.activity = activity;

        if(menulayout == null) {//初始化布局
            menulayout = (RelativeLayout) activity.findViewById(R.id._lcaf_menu_layout);
        }

        //初始化按钮组件
        this.bottomButton = (Button) activity.findViewById(R.id._lcaf_menu_button_bottom);
        bottomButton.setOnClickListener(this);
        // Insertion order fixes the callback indexes that onClick reports: bottom is 0, middle is
        // 1 and top is 2.
        btnList.add(bottomButton);
        this.midButton = (Button) activity.findViewById(R.id._lcaf_menu_button_mid);
        midButton.setOnClickListener(this);
        btnList.add(midButton);
        this.topButton = (Button) activity.findViewById(R.id._lcaf_menu_button_top);
        topButton.setOnClickListener(this);
        btnList.add(topButton);
    }









    /**
     * 打开Menu
     */
    public void show() {
        setLayoutVisible();
    }
    /**
     * 关闭Menu
     */
    public void hide() {
        setLayoutGone();
    }











    /**
     * 设置Menu上方按钮，会自动显示
     * @param text button所展示的文字
     * @param colorId button文字所展示的颜色
     * @param backgroundId button的背景样式ID
     */
    public Menu setTopButton(String text, int colorId, int backgroundId) {
        // Null text, or a colour or background id of 0 or less, keeps the button's current value,
        // so setTopButton(null, 0, 0) only makes the top button visible; a positive colorId is
        // resolved through the activity's resources.
        if(text != null) { topButton.setText(text); }
        if(colorId > 0) { topButton.setTextColor(activity.getResources().getColor(colorId)); }
        if(backgroundId > 0) { topButton.setBackgroundResource(backgroundId); }
        topButton.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * 设置Menu中间按钮，会自动显示
     * @param text button所展示的文字
     * @param colorId button文字所展示的颜色
     * @param backgroundId button的背景样式ID
     */
    public Menu setMidButton(String text, int colorId, int backgroundId) {
        if(text != null) { midButton.setText(text); }
        if(colorId > 0) { midButton.setTextColor(activity.getResources().getColor(colorId)); }
        if(backgroundId > 0) { midButton.setBackgroundResource(backgroundId); }
        midButton.setVisibility(View.VISIBLE);
        return this;
    }
    /**
     * 设置Menu下方按钮，会自动显示
     * @param text button所展示的文字
     * @param colorId button文字所展示的颜色
     * @param backgroundId button的背景样式ID
     */
    public Menu setBottomButton(String text, int colorId, int backgroundId) {
        if(text != null) { bottomButton.setText(text); }
        if(colorId > 0) { bottomButton.setTextColor(activity.getResources().getColor(colorId)); }
        if(backgroundId > 0) { bottomButton.setBackgroundResource(backgroundId); }
        bottomButton.setVisibility(View.VISIBLE);
        return this;
    }

    public boolean isCanceble() {
        return isCanceble;
    }
    /**
     * 设置Menu是否可点击背景隐藏
     */
    public Menu setCanceble(boolean isCanceble) {
        // Background tap dismissal is attached only by this method; the default true flag alone
        // does not register the layout listener, and passing false detaches it.
        this.isCanceble = isCanceble;
        if(isCanceble) {
            menulayout.setClickable(true);
            menulayout.setOnClickListener(this);
        } else {
            menulayout.setClickable(false);
            menulayout.setOnClickListener(null);
        }
        return this;
    }

    /**
     * 设置点击Menu按钮回调
     * @param onMenuListener 点击函数
     */
    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }
    /**
     * 点击Menu回调
     * @param view 点击按钮
     */
    @Override
    public void onClick(View view) {
        // A background tap hides the menu; button taps leave it open unless the listener calls
        // hide().
        if(R.id._lcaf_menu_layout == view.getId()) {//关闭Menu布局
            setLayoutGone();
        }
        // indexOf compares with equals, which for views is identity, so only the three registered
        // buttons pass; a tap on the top button reports index 2, while the layout itself gives -1
        // and is not reported.
        if(onMenuListener != null && btnList.indexOf(view) >= 0) {//回调
            onMenuListener.onMenuClick(view, btnList.indexOf(view));
        }
    }








    /**
     * If the layout id was not found, both helpers do nothing and the activity's menu flag stays
     * as it was.
     */
    private void setLayoutGone() {
        if(menulayout != null) {
            activity.getActivityState().setMenuVisible(false);
            menulayout.setVisibility(View.GONE);
        }
    }
    private void setLayoutVisible() {
        if(menulayout != null) {
            activity.getActivityState().setMenuVisible(true);
            menulayout.setVisibility(View.VISIBLE);
        }
    }
}
