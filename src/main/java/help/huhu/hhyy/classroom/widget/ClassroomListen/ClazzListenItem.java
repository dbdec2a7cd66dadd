/*
 * Displays one daily listening entry: an optional week/day header above a ClazzListenItemDetail
 * row, kept in step with audio player events. SetItem stores the model and type and fills both
 * children. OnPlayerStatusChange depends on that stored model, because it matches each event
 * against it before forwarding a status code to the detail row. The first matching status-1 event
 * marks the entry as read locally and uploads a play record.
 */
package help.huhu.hhyy.classroom.widget.ClassroomListen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;

public class ClazzListenItem extends LinearLayout
{
    private Context                mContext;
    private ClazzListenItemTitle   mItemTitle;
    private ClazzListenItemDetail  mItemDetail;

    /**
     * Used only until SetItem replaces it.
     */
    private String                 mType  = APPApplication.sListenFirstScreenTag;
    private ClazzListenModel       mListen;
    /**
     * Read flag captured in SetItem. Together with the model's own flag, it limits the read
     * marking and upload to once per entry.
     */
    private boolean                bLastReadStatus;
    private ClassAction            mAction;

    public ClazzListenItem(Context context)
    {
        this(context, null);
    }

    public ClazzListenItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_listen_item, this);

        mItemTitle  = (ClazzListenItemTitle)findViewById(R.id.listen_everyday_weekday_show);
        mItemDetail = (ClazzListenItemDetail)findViewById(R.id.listen_everyday_detail_show);

        mAction = new ClassAction(mContext, null);
    }

    public void onResume()
    {
    }

    public void Clear()
    {
    }

    public void SetItem(ClazzListenModel model, String strType, boolean bShowTitle, boolean bShowPlayBtn)
    {
        if (null == model)
            return;

        mType   = strType;
        mListen = model;

        if (bShowTitle)
        {
            int day = Integer.parseInt((mListen.getDay() == null) ? "0" : mListen.getDay());
            // Maps a 1-based day count to a 0-based week and a day from 1 to 7. Day 15 gives week
            // 2, day 1; day 14 gives week 1, day 7; day 0 gives week -1, clamped to 0, with day 7.
            // A null day counts as 0.
            int week = (day % 7 == 0) ? (day / 7 - 1) : (day / 7);
            if (week < 0)
                week = 0;
            mItemTitle.SetWeekAndDay(week, (day % 7 == 0) ? 7 : (day % 7));
            mItemTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            mItemTitle.setVisibility(View.GONE);
        }

        mItemDetail.SetDetail(mListen, mType, bShowPlayBtn);

        bLastReadStatus = mListen.getIsRead();
    }


    public void OnPlayerStatusChange(int nPlayerStatus, int nExtraFirst, int nExtraSecond, PlayableModel lastModel, PlayableModel curModel)
    {
        switch (nPlayerStatus)
        {
            case 1:
            {
                if (isCurListen(curModel))
                {
                    // Runs only while either flag is still false. Afterwards both are true, so
                    // later status-1 events for this entry only update the icon.
                    if (!mListen.getIsRead() || !bLastReadStatus)
                    {
                        mListen.setIsRead(true);
                        ClassroomModelData.AddIsReadData("todaylisten", mListen.getID());
                        mAction.upLoadPlayRecord(mListen.getID(), "todaylisten");
                        bLastReadStatus = true;
                    }
                    mItemDetail.UpdatePlayStatus(1);
                }
                else
                {
                    // Every non-matching item gets code 3, which puts back its play icon and its
                    // read or unread title colour.
                    mItemDetail.UpdatePlayStatus(3);
                }
            }
            break;

            case 2:
            case 3:
            {
                if (isCurListen(curModel))
                    mItemDetail.UpdatePlayStatus(2);
                else
                    mItemDetail.UpdatePlayStatus(3);
            }
            break;

            case 6:
            {
                // Code 6 is matched against lastModel instead of curModel, so only the entry that
                // was previously current is reset.
                if (isCurListen(lastModel))
                    mItemDetail.UpdatePlayStatus(3);
            }
            break;

            case 7:
            {
                if (isCurListen(curModel))
                    mItemDetail.UpdatePlayStatus(7);
                else
                    mItemDetail.UpdatePlayStatus(8);
            }
            break;

            case 8:
            {
                // Code 8 is forwarded to every item, whichever track the event concerns.
                mItemDetail.UpdatePlayStatus(8);
            }
            break;

            default:
                break;
        }
    }

    /**
     * An entry matches when the event's model is a Track whose data ID, as a decimal string,
     * equals the model's getAudioURL value. A null or non-Track model, or no stored entry yet,
     * gives false.
     */
    private boolean isCurListen(PlayableModel curModel)
    {
        boolean bResult = false;
        if (null != curModel && curModel instanceof Track && null != mListen)
        {
            Track info = (Track)curModel;
            if (String.valueOf(info.getDataId()).equals(mListen.getAudioURL()))
            {
                bResult = true;
            }
        }

        return bResult;
    }
}
