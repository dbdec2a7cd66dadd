/*
 * Fades a bound title bar in as a detail page scrolls and shows its title text only once the
 * offset reaches 255. SetTitleBar and SetTitleText supply the view and the text, and
 * onScrollChanged does nothing until a bar has been set.
 */
package help.huhu.hhyy.classroom.logicalGroup;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetScrollListener;

//课堂详情-悬浮标题
//1.视图：被绑定的标题栏控件
//2.逻辑：监听滚动和透明度渐变
public class ClassroomDetailTitleBar  implements ClazzWidgetScrollListener{
    private AppTitleBar mTitleBar=null;//标题栏
    private String mTitleText="";//标题文字内容


    //视图：设置标题控件
    public void SetTitleBar(AppTitleBar titleBar){
        mTitleBar=titleBar;
    }

    //视图：设置标题文字
    public void SetTitleText(String strTitle){
        mTitleText=strTitle;
    }


    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy, int[] extData) {
        if (extData.length >= 1) {
            int nMovePx = extData[0];
            // Alpha follows y directly, clamped to 0..255, and jumps to 255 once y reaches
            // extData[0]. For example, with a limit of 400, y 120 gives 120 and y 300 gives 255.
            int nAlpha = (y>=nMovePx || y>255) ? 255 : (y>0 ? y : 0);

            if(mTitleBar!=null) {
                // The text appears at y >= 255, not at extData[0], so with a limit of 100 and y
                // 150 the bar is fully opaque but its title is still empty.
                if(y>=255)
                    mTitleBar.SetTitle(mTitleText);
                else
                    mTitleBar.SetTitle("");

                mTitleBar.onAlphaChanged(nAlpha);
            }
        }
    }


}
