/*
 * A list row that combines a date title with a detail view for one audio item. SetItem fills both
 * parts from a model and must run before any player events, because OnPlayerStatusChange reads the
 * stored model. Player status codes are mapped onto detail states, and a row only changes its look
 * when its own track is the one the player reports. The first time a row's unread track starts
 * playing, the row marks it read in memory, records it in ClassroomModelData, uploads a play
 * record and updates the read cache.
 */
package help.huhu.hhyy.clazz.mother.cell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.clazz.action.ClassCacheAction;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.utils.TimeUtils;

public class MotherListenCell extends LinearLayout {

    private Context mContext;

    private MotherListenCellTitle mItemTitle;
    private MotherListenCellDetail mItemDetail;
    private TextView mLine;

    private MotherListenModel mMotherListen;
    /**
     * Holds the first-screen tag until SetItem replaces it. It is passed to the detail view to
     * choose its layout.
     */
    private String mType = APPApplication.sMotherListenFirstScreenTag;

    private ClassAction mAction;
    private ClassCacheAction mCache;

    public MotherListenCell(Context context) {
        this(context, null);
    }

    public MotherListenCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_mother_listen_cell, this);
        mItemTitle = (MotherListenCellTitle) findViewById(R.id.mother_listen_title);
        mItemDetail = (MotherListenCellDetail) findViewById(R.id.mother_listen_detail_show);
        mLine = (TextView) findViewById(R.id.tv_mother_listen_line);

        // Used only from OnPlayerStatusChange, for play-record upload and for caching read status
        // and audio progress.
        mAction = new ClassAction(mContext , null);
        mCache = new ClassCacheAction(mContext , null);

    }

    /**
     * 每个 item 都是由 title 和 detail 组成
     * 通过传输过来的 model 来显示信息
     */
    public void SetItem(MotherListenModel model, String strType, boolean bShowTitle, boolean bShowPlayBtn, boolean bShowPercent, int position) {
        if (model == null)
            return;
        mType = strType;
        mMotherListen = model;

        // Both dates are reduced to year-month-day, so the comparison below ignores the time of
        // day.
        String CurShowTimeDate = TimeUtils.allToYearMonthDay(model.getShowTime());
        String CurServerDate = TimeUtils.allToYearMonthDay(APPApplication.sServerDate);

        // 设置是否显示标题部分
        if (bShowTitle) {
            mItemTitle.setVisibility(VISIBLE);
            final String CurShowTimeTimestamp = TimeUtils.Date2TimeStamp(CurShowTimeDate, "yyyy-MM-dd");
            final String CurServerDateTimestamp = TimeUtils.Date2TimeStamp(CurServerDate, "yyyy-MM-dd");
            // The timestamps are compared against 86400 below, so they are treated as seconds. A
            // string that does not parse as an int throws here.
            final int nShowTimeTimestamp = Integer.parseInt(CurShowTimeTimestamp);
            final int nServerDateTimestamp = Integer.parseInt(CurServerDateTimestamp);

            // Same day gives a difference of 0 and shows "today". A difference of 86400 shows
            // "yesterday". Older dates, and show dates later than the server date, show the plain
            // date.
            if (nServerDateTimestamp-nShowTimeTimestamp >= 0) {
                if (nServerDateTimestamp-nShowTimeTimestamp < 86400) {
                    mItemTitle.SetShowTime("今天");
                } else if (nServerDateTimestamp-nShowTimeTimestamp < 86400*2) {
                    mItemTitle.SetShowTime("昨天");
                } else {
                    mItemTitle.SetShowTime(CurShowTimeDate);
                }
            } else {
                mItemTitle.SetShowTime(CurShowTimeDate);
            }

        } else {
            mItemTitle.setVisibility(GONE);
        }

        // 设置 detail 内容
        mItemDetail.SetDetail(mMotherListen, mType, bShowPlayBtn, bShowPercent);
    }

    /**
     * 提供 Cell 自身状态更新的入口
     * 由于有些是 title 和 detail 一起变化的,所以这个地方封装了控制接口
     *
     * @param nPlayerStatus
     */
    public void OnPlayerStatusChange(int nPlayerStatus, int arg0, int arg1, PlayableModel lastModel, PlayableModel curModel) {
        // Status 1 means playback started, 2 paused, 3 stopped, 6 the previous track finished, 7
        // and 8 buffering start and end, and 10 a progress tick.
        switch (nPlayerStatus) {
            case 1:
                // Only the row whose track is playing shows the playing state. Every other row is
                // forced to the stopped look.
                if (isCurListen(curModel)) {
                    // The read bookkeeping runs once per item, because getIsRead is true on later
                    // starts.
                    if (!mMotherListen.getIsRead()) {
                        mMotherListen.setIsRead(true);
                        ClassroomModelData.AddIsReadData("motherlisten", mMotherListen.getID());
                        mAction.upLoadPlayRecord(mMotherListen.getID() , "motherlisten");
                        mCache.UpdateArticleReadStatusCacheData(mMotherListen.getID(), "motherlisten");
                    }
                    mItemDetail.UpdatePlayStatus(1, -1, -1);
                } else {
                    mItemDetail.UpdatePlayStatus(3, -1, -1);
                }
                break;
            case 2:
                    // The percent saved here is the one the detail view last stored from status 10
                    // ticks.
                    if (mCache != null) {
                        mCache.updateAudioPercent(mMotherListen.getPlayPercent(), mMotherListen.getID());
                    }
                    // 暂停时保存进度后继续按停止处理
            case 3:
                // For both pause and stop, the current track's row shows the paused look, which
                // keeps the title highlighted. Other rows get the stopped look, which restores
                // their read colour.
                if (isCurListen(curModel)) {
                    mItemDetail.UpdatePlayStatus(2, -1, -1);
                } else {
                    mItemDetail.UpdatePlayStatus(3, -1, -1);
                }
                break;
            case 6:
                // Checks lastModel, the track that just ended, so the row that was playing resets
                // and caches its progress.
                if (isCurListen(lastModel)) {
                    mItemDetail.UpdatePlayStatus(3, -1, -1);
                    mCache.updateAudioPercent(mMotherListen.getPlayPercent(), mMotherListen.getID());
                }
                break;
            case 7:
                if (isCurListen(curModel)) {
                    mItemDetail.UpdatePlayStatus(7, -1, -1);
                } else {
                    mItemDetail.UpdatePlayStatus(8, -1, -1);
                }
                break;
            case 8:
                mItemDetail.UpdatePlayStatus(8, -1, -1);
                break;
            // arg0 and arg1 carry the position and duration in milliseconds; the detail view
            // divides both by 1000.
            case 10:
                if (isCurListen(curModel))
                    mItemDetail.UpdatePlayStatus(10, arg0, arg1);
                break;
            default:
                break;
        }
    }

    /**
     * True only when the model is a Track whose data id, as a string, equals the item's audio URL
     * field. A null model, a non-Track model or a cell without an item gives false.
     */
    private boolean isCurListen(PlayableModel curModel) {
        boolean ret = false;
        if (curModel != null && curModel instanceof Track && mMotherListen != null) {
            Track info = (Track) curModel;
            if (String.valueOf(info.getDataId()).equals(mMotherListen.getAudioURL()))
                ret = true;
        }
        return ret;
    }

}
