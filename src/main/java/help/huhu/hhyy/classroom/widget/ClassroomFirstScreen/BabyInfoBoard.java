/*
 * Shows a pregnancy progress card with the current week and day, a per-week baby picture, the
 * zoosemy image and text, and the baby's weight and height. Raw rows of string maps come in
 * through UpdateFetusWeekInfo and UpdateFetusDayInfo, which build two lists. UpdatePregnancy then
 * reads those lists by position, so the data updates must run before it for the pictures and
 * figures to appear. onAlphaChanged hides the whole card once the alpha it receives reaches full,
 * and getMaskAreaView hands callers the circle container.
 */
package help.huhu.hhyy.classroom.widget.ClassroomFirstScreen;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.CircleView;
import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.model.FetusDayInfo;
import help.huhu.hhyy.classroom.model.FetusWeekInfo;
import help.huhu.hhyy.classroom.widgetInterface.ClazzWidgetAlphaListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BabyInfoBoard extends RelativeLayout implements ClazzWidgetAlphaListener {

    private Context					mContext = null;

    private LinearLayout            mCircleContentLayout;
    private ImageView               mBabyImg;
    private TextView                mBabyWeek;
    private TextView                mBabyDay;
    private ImageView               mBabyZoosemyImg;
    private TextView                mBabyZoosemyDesc;
    private TextView                mBabyWeight;
    private TextView                mBabyHeight;
    private CircleView              mBabyImgCircleBG;

    /**
     * Position i holds week i+1, because UpdateFetusWeekInfo pads gaps with placeholders;
     * UpdatePregnancy relies on this to index by week.
     */
    private List<FetusWeekInfo>   	mFetusWeekInfoList;	//宝宝周信息
    /**
     * Position i is read as day i+1 by UpdatePregnancy, though UpdateFetusDayInfo appends and
     * numbers each batch from 1.
     */
    private List<FetusDayInfo>    	mFetusDayInfoList;	//体重、身高
    private ClassCacheAction	    mClazzCache = null;

    public BabyInfoBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.baby_info_board, this);

        mBabyImg = (ImageView)findViewById(R.id.class_baby_img);
        mCircleContentLayout = (LinearLayout)findViewById(R.id.class_circle_container);
        mBabyWeek = (TextView)findViewById(R.id.class_baby_week);
        mBabyDay = (TextView)findViewById(R.id.class_baby_day);
        mBabyZoosemyImg = (ImageView)findViewById(R.id.class_baby_zoosemy_img);
        mBabyZoosemyDesc = (TextView)findViewById(R.id.class_baby_zoosemy_txt);
        mBabyWeight = (TextView)findViewById(R.id.class_baby_weight);
        mBabyHeight = (TextView)findViewById(R.id.class_baby_height);

        // 绘制白色填充圆环
        mBabyImgCircleBG = new CircleView(mContext);
        // The view is a 120dp square and the radius is 60dp, so the circle fills it exactly, with
        // a 4dp stroke drawn on top of the fill.
        mBabyImgCircleBG.setLayoutParams(new ViewGroup.LayoutParams(UnitUtil.dip2px(mContext, 120), UnitUtil.dip2px(mContext, 120)));
        mBabyImgCircleBG.setStyle(Paint.Style.FILL_AND_STROKE);
        mBabyImgCircleBG.setRadius(UnitUtil.dip2px(mContext, 60));
        // ARGB with alpha FF, so the fill is fully opaque white.
        mBabyImgCircleBG.setFillColor(0XFFFFFFFF);//白色
        mBabyImgCircleBG.setStrokeWidth(UnitUtil.dip2px(mContext, 4));
        mBabyImgCircleBG.setStrokeColor(getResources().getColor(R.color.main_top_alpha_color_white));
        ((LinearLayout)findViewById(R.id.class_circle_container)).addView(mBabyImgCircleBG);
    }
   //周，天，总天数
    public void UpdatePregnancy(int nWeek, int nCurDay, int nTotalDay) {
        String strWeek = "" + nWeek;
        String strDay = "" + nCurDay;
        mBabyWeek.setText(strWeek);
        mBabyDay.setText(strDay);

        if (null != mFetusWeekInfoList){
            FetusWeekInfo curWeekInfo = null;
            // Week 12 maps to index 11; week 0 or a negative week is clamped to index 0 (week 1)
            // instead of going to -1.
            int weekIndex = nWeek - 1 < 0 ? 0 : nWeek - 1;
            curWeekInfo = mFetusWeekInfoList.get(weekIndex);
            if (null != curWeekInfo){
                // Week entries hold drawable names, so they are turned into resource IDs at
                // runtime; getIdentifier returns 0 when no drawable of that name exists.
                int nBabyImgID = getResources().getIdentifier(curWeekInfo.getWeekImg(), "drawable", mContext.getPackageName());
                int nZoosemyID = getResources().getIdentifier(curWeekInfo.getZoosemyImg(), "drawable", mContext.getPackageName());
                mBabyImg.setBackgroundResource(nBabyImgID);
                mBabyZoosemyImg.setBackgroundResource(nZoosemyID);
                mBabyZoosemyDesc.setText(curWeekInfo.getZoosemyDesc());
            }
        }

        if (null != mFetusDayInfoList){
            FetusDayInfo curDayInfo = null;
            // nTotalDay is 1-based, so total day 85 reads index 84 and day 1 reads index 0.
            curDayInfo = mFetusDayInfoList.get(nTotalDay - 1);
            if (null != curDayInfo){
                // Weight and height are appended with gram and centimetre unit text exactly as
                // stored, with no number parsing.
                mBabyWeight.setText(curDayInfo.getWeight() + "克");
                mBabyHeight.setText(curDayInfo.getHeight() + "厘米");
            }
        }

    }

    @Override
    public void onAlphaChanged(int nAlpha) {
        int nCurAlpha = 0;
        // Clamps the input to 0..255, so 300 is treated as 255 and -5 as 0.
        if (nAlpha < 0) {
            nCurAlpha = 0;
        } else if (nAlpha > 255) {
            nCurAlpha = 255;
        } else {
            nCurAlpha = nAlpha;
        }

        // Only full opacity hides the card, and INVISIBLE keeps its layout space; for example, 254
        // keeps it visible.
        if (nCurAlpha >= 255) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns only the circle container, not the whole board.
     */
    public View getMaskAreaView() {
        return mCircleContentLayout;
    }

    /**
     * 更新胎儿周信息
     * @param dataList
     */
    public void UpdateFetusWeekInfo(List<HashMap<String, String>> dataList){
        if (null == dataList || dataList.size() == 0) {
            return;
        }

        // The week list is rebuilt from scratch on each non-empty call.
        if (null == mFetusWeekInfoList) {
            mFetusWeekInfoList = new ArrayList<FetusWeekInfo>();
        }else {
            mFetusWeekInfoList.clear();
        }

        for (int nIndex = 0; nIndex < dataList.size(); nIndex++){

            FetusWeekInfo curInfo;
            // A missing fetus_week counts as week 0, which fails both checks below and is dropped.
            // A non-numeric value throws NumberFormatException and leaves the list half rebuilt.
            int nCurWeek = Integer.parseInt((dataList.get(nIndex).get("fetus_week") == null ? "0" : dataList.get(nIndex).get("fetus_week")));

            // Rows must arrive in week order starting at week 1. When weeks are skipped,
            // placeholders fill the gap before this row is added. For example, after weeks 1
            // and 2 with week 5, placeholders for weeks 3 and 4 are added.
            if (nCurWeek > mFetusWeekInfoList.size() + 1){
                //数据缺失补占位
                for (int nWeekIndex = mFetusWeekInfoList.size(); nWeekIndex < nCurWeek - 1; nWeekIndex++){
                    curInfo = new FetusWeekInfo(nWeekIndex + 1);
                    mFetusWeekInfoList.add(curInfo);
                }

            }
            // A repeated or earlier week fails this check and is dropped, so the first row for a
            // week is the one kept.
            if (nCurWeek == mFetusWeekInfoList.size() + 1){
                String strImgPrefix = "baby";
                // The "baby" prefix is added only when img_name exists; otherwise the name stays
                // empty.
                String strImgName = (dataList.get(nIndex).get("img_name") == null ? "" : strImgPrefix + dataList.get(nIndex).get("img_name"));
                String strImgUrl = (dataList.get(nIndex).get("fetus_image") == null ? "" : dataList.get(nIndex).get("fetus_image"));

                String strDesc = (dataList.get(nIndex).get("fetus_text") == null ? "" : dataList.get(nIndex).get("fetus_text"));
                String strUpdated = (dataList.get(nIndex).get("updated") == null ? "" : dataList.get(nIndex).get("updated"));

                curInfo = new FetusWeekInfo(nCurWeek, strImgName, strImgUrl, strDesc, strUpdated);
                mFetusWeekInfoList.add(curInfo);
            }
        }

    }

    /**
     * 更新胎儿日信息
     * @param dataList
     */
    public void UpdateFetusDayInfo(List<HashMap<String, String>> dataList){
        if (null == dataList || dataList.size() == 0) {
            return;
        }

        // This list is never cleared, so each call appends after the existing entries.
        if (null == mFetusDayInfoList) {
            mFetusDayInfoList = new ArrayList<FetusDayInfo>();
        }
        // Day numbers in this call are counted from nStartSize. For example, with 10 entries
        // already stored, a row with day 1 is appended at position 10 and still labelled day 1.
        int nStartSize = mFetusDayInfoList.size();

        for (int nIndex = 0; nIndex < dataList.size(); nIndex++){
            FetusDayInfo curInfo;
            int nCurDay = Integer.parseInt((dataList.get(nIndex).get("fetus_day") == null ? "0" : dataList.get(nIndex).get("fetus_day")));

            // Same padding rule as the week list. For example, a first row with day 3 adds
            // placeholders for days 1 and 2 before it.
            if (nCurDay > mFetusDayInfoList.size() - nStartSize + 1){
                //数据缺失补占位
                for (int nDayIndex = mFetusDayInfoList.size() - nStartSize; nDayIndex < nCurDay - 1; nDayIndex++){
                    curInfo = new FetusDayInfo(nDayIndex + 1);
                    mFetusDayInfoList.add(curInfo);
                }
            }
            if (nCurDay == mFetusDayInfoList.size() - nStartSize + 1){
                String weight = dataList.get(nIndex).get("weight") == null ? "" : dataList.get(nIndex).get("weight");
                String height = dataList.get(nIndex).get("height") == null ? "" : dataList.get(nIndex).get("height");
                String updated = dataList.get(nIndex).get("updated") == null ? "" : dataList.get(nIndex).get("updated");
                curInfo = new FetusDayInfo(nCurDay, weight, height, updated);
                mFetusDayInfoList.add(curInfo);
            }

        }
    }
}
