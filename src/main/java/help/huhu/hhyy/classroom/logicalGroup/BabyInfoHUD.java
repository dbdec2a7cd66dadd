/*
 * Keeps a pregnancy-info board, a title bar and a cover view in step while a page scrolls.
 * SetHUDView must run first: it stores the three views and gives the board's mask area to the
 * other two, and until then each update does nothing because every call checks for null. onResume
 * reads the current week and day from the user singleton and pushes them to the board.
 * onScrollChanged turns the scroll offset into one alpha value shared by all three views.
 */
package help.huhu.hhyy.classroom.logicalGroup;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.BabyInfoBoard;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.ClazzFigLeaf;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetScrollListener;
import help.huhu.hhyy.service.user.AppUser;

//宝宝信息悬浮窗
//1.视图：宝宝信息板、标题栏、无花果叶
//2.逻辑：监听滚动
//3.能力：更新宝宝信息、更新隐藏区域、透明度渐变
public class BabyInfoHUD implements ClazzWidgetScrollListener {
    private BabyInfoBoard mInfoBoard =null;//宝宝信息板
    private AppTitleBar mTitleBar=null;//标题栏
    private ClazzFigLeaf mFigLeaf=null;//无花果叶


    //更新在用户对象中的宝宝时间
    public void onResume(){
        // Index 0 of the array is passed as the week and index 1 as the day within it, while the
        // total comes separately from getCurrentDay.
        int[] weekDayArray = AppUser.instance().getPregnancy().getCurrentWeekDayArray();
        UpdatePregnancy(weekDayArray[0],weekDayArray[1],AppUser.instance().getPregnancy().getCurrentDay());
    }

    //--------------------------视图--------------------------
    //设置三个控件
    public void SetHUDView( BabyInfoBoard infoBoard,  AppTitleBar titleBar,  ClazzFigLeaf figLeaf){
        mInfoBoard=infoBoard;
        mFigLeaf=figLeaf;
        mTitleBar=titleBar;

        // The cover view and the title bar both get the mask area taken from the info board, so
        // the board must already be set whenever either of them is passed in.
        if (mFigLeaf!=null){
            mFigLeaf.SetMaskAreaView(mInfoBoard.getMaskAreaView());
        }

        if(mTitleBar!=null){
            mTitleBar.SetMaskAreaView(mInfoBoard.getMaskAreaView());
        }
    }


    //--------------------------逻辑--------------------------
    //更新怀孕天数
    public void UpdatePregnancy(int nWeek,int nCurDay,int nTotalDay){
        if (this.mInfoBoard !=null) this.mInfoBoard.UpdatePregnancy(nWeek, nCurDay,nTotalDay);
    }

    //实现滚动监听接口
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy, int[] extData) {
        // extData[0] is the scroll distance in pixels over which the alpha ramps up; an empty
        // array leaves every view unchanged.
        if (extData.length >= 1) {
            int nMovePx = extData[0];

            // y is capped at nMovePx and scaled to 0..255. For example, with nMovePx 200, y 100
            // gives 127.5, which is truncated to 127, and any y of 200 or more gives 255.
            float fAlpha = ((float)(y >= nMovePx ? nMovePx : y) / (float)nMovePx) * 255;
            int nAlpha = (int) fAlpha;

            //更新控件透明度状态
            if (mInfoBoard != null) mInfoBoard.onAlphaChanged(nAlpha);
            if (mFigLeaf != null) mFigLeaf.onAlphaChanged(nAlpha);
            if (mTitleBar != null) mTitleBar.onAlphaChanged(nAlpha);
        }
    }
}
