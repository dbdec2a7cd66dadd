/*
 * Pairs a popup entry's title with its icon; the constructor looks the icon up once, from its
 * resource id, through ContextCompat.
 */
package help.huhu.hhyy.check.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One entry of TitlePopup: its title and the icon shown before it.
 */
public class ActionItem {
    public Drawable 		mDrawable;					/* icon */
    public CharSequence 	mTitle;						/* title */

    //构造方法，传入Item的title和图标资源id
    public ActionItem(Context context, String title, int drawableId) {
        mTitle = title;
        mDrawable = ContextCompat.getDrawable(context, drawableId);
    }
}
