/*
 * Hides the soft keyboard from the window of whichever view holds focus in the activity. With no
 * focused view, it does nothing.
 */
package help.huhu.hhyy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Keyboard {

	/** 隐藏键盘 */
	public static void hide(Activity context){
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = context.getCurrentFocus();
        if (focus == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        im.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
	}
    
}
