package help.huhu.androidframe.base.activity.navigation;

/*
 * 导航按钮
 */
public class NavigationButton {
}
