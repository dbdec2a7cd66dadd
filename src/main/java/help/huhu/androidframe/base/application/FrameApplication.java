package help.huhu.androidframe.base.application;

import android.app.Application;

/**
 * 框架application
 * <p>
 * 需要在用户application上继承
 */
public class FrameApplication extends Application {

}
