/*
 * Holds one item's title text in a public CharSequence field.
 */
package help.huhu.hhyy.check.popwindow;

public class ActionTxtItem {
    public CharSequence 	mTitle;						/* title */

    //构造方法，传入Item的title
    public ActionTxtItem(CharSequence title) {
        mTitle = title;
    }
}
