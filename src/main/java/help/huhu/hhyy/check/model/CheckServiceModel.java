/*
 * Holds the display data for one row of the check service list: a tag, title and abstract text, a
 * title icon and an arrow drawable id, two visibility flags and the click listener the row runs.
 * The single constructor sets every field, and each field can then be read or replaced through a
 * plain getter and setter pair. Nothing is checked or copied, so null strings or a null listener
 * are stored and returned unchanged.
 */
package help.huhu.hhyy.check.model;

import android.view.View;

public class CheckServiceModel {

    //标识
    private String Tag;
    //标题内容
    private String TitleContent;
    //摘要内容
    private String AbstractContent;

    //标题icon
    private int TitleIconId;
    //箭头icon
    private int ArrowId;
    //箭头是否显示
    private boolean ArrowVisible = true;
    //摘要是否显示
    private boolean isSubTipVisible = true;

    //事件监听器
    private View.OnClickListener ClickListener;

    /**
     * Arguments are stored in the order given, and every field is overwritten, so the true
     * defaults on the two flags are replaced by whatever the caller passes.
     */
    public CheckServiceModel(String strTag, String strTitleContent, String strAbstractContent, int nTitleIconId, int nArrowId, boolean bArrowVisible, boolean bSeparatorVisible, View.OnClickListener clickListener) {
        Tag = strTag;
        TitleContent = strTitleContent;
        AbstractContent = strAbstractContent;
        TitleIconId = nTitleIconId;
        ArrowId = nArrowId;
        ArrowVisible = bArrowVisible;
        // The seventh argument, bSeparatorVisible, becomes the sub-tip flag that getSubTipVisible
        // returns and setSubTipVisible replaces.
        isSubTipVisible = bSeparatorVisible;
        ClickListener = clickListener;
    }

    public String getTag() {
        return Tag;
    }

    public String getTitleContent() {
        return TitleContent;
    }

    public String getAbstractContent() {
        return AbstractContent;
    }

    public int getTitleIconId() {
        return TitleIconId;
    }

    public int getArrowId() {
        return ArrowId;
    }

    public boolean getArrowVisible(){
        return ArrowVisible;
    }

    public boolean getSubTipVisible(){
        return isSubTipVisible;
    }

    public View.OnClickListener getClickListener() {
        return ClickListener;
    }

    public void setTag(String strTag) {
        Tag = strTag;
    }

    public void setTitleContent(String strTitleContent) {
        TitleContent = strTitleContent;
    }

    public void setAbstractContent(String strAbstractContent) {
        AbstractContent = strAbstractContent;
    }

    public void setTitleIconId(int nId) {
        TitleIconId = nId;
    }

    public void setArrowId(int nId) {
        ArrowId = nId;
    }

    public void setArrowVisible(boolean bVisible){
        ArrowVisible = bVisible;
    }

    public void setSubTipVisible(boolean bSubTipVisible){
        isSubTipVisible = bSubTipVisible;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        ClickListener = clickListener;
    }
}
