/*
 * Wraps the activity's navigation bar. The constructor looks up the bar, its left, title and right
 * containers, and the return and right buttons with their text and image children. It hides every
 * optional piece and then makes the bar visible. Chained setters fill in text or images and reveal
 * the matching button. Clicks on either button go through onClick to a single
 * OnNavigationListener, tagged with a button-type constant.
 */
package help.huhu.androidframe.base.activity.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.BaseActivity;

/**
 * 导航类
 */
public class Navigation implements View.OnClickListener {

    /**
     * 导航栏按钮类型
     */
    public static final int NAVIGATION_BUTTON_RETURN = 0;
    /**
     * Passed as the second argument of onNavigationClick to say which button was tapped: the
     * return button sends 0, the right button sends 1.
     */
    public static final int NAVIGATION_BUTTON_RIGHT = 1;

    private RelativeLayout navigation = null; //导航栏

    private TextView titleText;

    private LinearLayout titleLayout = null; //导航栏标题视图容器

    private LinearLayout leftLayout = null; //导航栏左侧容器

    private TextView rightText;
    private ImageView rightImage;
    private LinearLayout rightLayout = null; //导航栏右侧容器

    private LinearLayout rightButton = null; //导航栏右侧按钮
    private LinearLayout returnButton = null; //导航栏返回按钮
    private TextView returnText;
    private ImageView returnImage;

    private BaseActivity activity = null;

    /**
     * Package-private and null until setOnNavigationClick is called; while it is null, button
     * clicks are ignored.
     */
    OnNavigationListener onNavigationListener = null;

    public Navigation(BaseActivity activity) {
        this.activity = activity;
        // Each lookup needs the activity's content view to contain these ids already; a missing id
        // yields null, and the setVisibility calls below would throw.
        navigation = (RelativeLayout) activity.findViewById(R.id.frame_navigation);
        //标题
        titleLayout = (LinearLayout) activity.findViewById(R.id._lcaf_navigation_mid);
        //右侧按钮
        rightLayout = (LinearLayout) activity.findViewById(R.id._lcaf_navigation_right);
        //左侧按钮
        leftLayout = (LinearLayout) activity.findViewById(R.id.frame_navigation_left);
        //标题-标题
        titleText = (TextView) activity.findViewById(R.id._lcaf_navigation_mid_title);
        // Every optional piece starts GONE, so a title or button appears only after one of its
        // setters runs.
        titleText.setVisibility(View.GONE);
        //标题-按钮
        rightButton = (LinearLayout) activity.findViewById(R.id._lcaf_navigation_right_button);
        rightButton.setVisibility(View.GONE);
        // This one instance listens to both buttons, and onClick tells them apart by view id.
        rightButton.setOnClickListener(this);
        //标题-按钮-文字
        rightText = (TextView) activity.findViewById(R.id._lcaf_navigation_right_button_text);
        rightText.setVisibility(View.GONE);
        //标题-按钮-图标
        rightImage = (ImageView) activity.findViewById(R.id._lcaf_navigation_right_button_image);
        rightImage.setVisibility(View.GONE);
        //左侧-返回按钮
        returnButton = (LinearLayout) activity.findViewById(R.id.frame_navigation_return_button);
        returnButton.setVisibility(View.GONE);
        returnButton.setOnClickListener(this);
        //左侧-返回按钮-文字
        returnText = (TextView) activity.findViewById(R.id.frame_navigation_return_button_text);
        returnText.setVisibility(View.GONE);
        //左侧-返回按钮-图标
        returnImage = (ImageView) activity.findViewById(R.id.frame_navigation_return_button_image);
        returnImage.setVisibility(View.GONE);
        //显示导航栏
        navigation.setVisibility(View.VISIBLE);
    }

    /**
     * 设置导航栏背景色
     *
     * @param color
     */
    public void setBackgroundColor(int color) {
        navigation.setBackgroundColor(color);
    }

    /**
     * 设置导航栏背景图
     *
     * @param drawable
     */
    public void setBackgroundDrawable(Drawable drawable) {
        // setBackground exists from API 16; older versions use the deprecated
        // setBackgroundDrawable, which has the same effect.
        if (Build.VERSION.SDK_INT >= 16) {
            navigation.setBackground(drawable);
        } else {
            navigation.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置导航栏背景图
     *
     * @param resId
     */
    public void setBackgroundResource(int resId) {
        navigation.setBackgroundResource(resId);
    }

    /**
     * 返回左侧容器
     *
     * @return
     */
    public ViewGroup getLeftLayout() {
        // The live container is returned, so callers can add their own views to the left side of
        // the bar.
        return leftLayout;
    }

    /**
     * 设置返回按钮背景图
     *
     * @param drawableId
     * @return
     */
    public Navigation setReturnBackgroundResource(int drawableId) {
        // Only the background changes; a return button that is still hidden stays hidden.
        returnButton.setBackgroundResource(drawableId);
        return this;
    }

    /**
     * 设置返回按钮显示文字
     *
     * @param returnStringId
     * @return
     */
    public Navigation setReturnText(int returnStringId) {
        // The string resource is resolved through the activity and then passed to the String
        // overload, so the button is revealed the same way.
        return setReturnText(activity.getString(returnStringId));
    }

    /**
     * 设置头部返回按钮显示文字
     *
     * @param returnString
     * @return
     */
    public Navigation setReturnText(String returnString) {
        returnText.setText(returnString);
        returnText.setVisibility(View.VISIBLE);
        // Text and image reveal the button independently. Calling both setReturnText and
        // setReturnImage shows both children, and calling only one leaves the other GONE.
        returnButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置返回按钮显示图像
     *
     * @param returnDrawableId
     * @return
     */
    public Navigation setReturnImage(int returnDrawableId) {
        returnImage.setImageResource(returnDrawableId);
        returnImage.setVisibility(View.VISIBLE);
        // Like the text setter, this also makes the button container visible.
        returnButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置返回按钮显示图像
     *
     * @param returnBitmap
     * @return
     */
    public Navigation setReturnImage(Bitmap returnBitmap) {
        returnImage.setImageBitmap(returnBitmap);
        returnImage.setVisibility(View.VISIBLE);
        returnButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 获取标题容器
     *
     * @return
     */
    public ViewGroup getTitleLayout() {
        return titleLayout;
    }

    /**
     * 设置头部标题
     *
     * @param titleId
     * @return
     */
    public Navigation setTitle(int titleId) {
        // Resolves the resource through the activity and reuses setTitle(String).
        return setTitle(activity.getString(titleId));
    }

    /**
     * 设置头部标题
     *
     * @param titleString
     * @return
     */
    public Navigation setTitle(String titleString) {
        titleText.setText(titleString);
        titleText.setVisibility(View.VISIBLE);
        // Only the title text is toggled; titleLayout keeps whatever visibility the layout gave
        // it.
        return this;
    }

    /**
     * 获取右侧容器
     *
     * @return
     */
    public ViewGroup getRightLayout() {
        return rightLayout;
    }

    /**
     * 设置右侧按钮背景图
     *
     * @param drawableId
     * @return
     */
    public Navigation setRightBackgroundResource(int drawableId) {
        // Like setReturnBackgroundResource, this leaves the right button's visibility unchanged.
        rightButton.setBackgroundResource(drawableId);
        return this;
    }

    /**
     * 设置右侧按钮文字
     *
     * @param titleId
     * @return
     */
    public Navigation setRightText(int titleId) {
        return setRightText(activity.getString(titleId));
    }

    /**
     * 设置头部右侧按钮显示文字
     *
     * @param titleString
     * @return
     */
    public Navigation setRightText(String titleString) {
        rightText.setText(titleString);
        rightText.setVisibility(View.VISIBLE);
        // As on the return side, text and image each reveal rightButton on their own, so setting
        // both shows them together.
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置头部右侧按钮显示图像
     *
     * @param titleDrawableId
     * @return
     */
    public Navigation setRightImage(int titleDrawableId) {
        rightImage.setImageResource(titleDrawableId);
        rightImage.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置头部右侧按钮显示图像
     *
     * @param titleBitmap
     * @return
     */
    public Navigation setRightImage(Bitmap titleBitmap) {
        rightImage.setImageBitmap(titleBitmap);
        rightImage.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置头部按键的监听器
     *
     * @param onNavigationListener
     */
    public void setOnNavigationClick(OnNavigationListener onNavigationListener) {
        // Replaces any earlier listener; passing null stops click reporting.
        this.onNavigationListener = onNavigationListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, so only the two buttons registered in the constructor
        // produce a callback.
        if (v.getId() == R.id.frame_navigation_return_button) {
            if (onNavigationListener != null) {
                onNavigationListener.onNavigationClick(v, Navigation.NAVIGATION_BUTTON_RETURN);
            }
        } else if (v.getId() == R.id._lcaf_navigation_right_button) {
            if (onNavigationListener != null) {
                onNavigationListener.onNavigationClick(v, Navigation.NAVIGATION_BUTTON_RIGHT);
            }
        }
    }

}
