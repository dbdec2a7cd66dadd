/*
 * Feeds mother-listen records to a list view as MotherListenCell rows, reusing recycled cells. The
 * list type is either first-screen or full list, and it decides whether day headers are computed;
 * a null or unknown type falls back to first-screen. Each row is filled through SetItem and then
 * given the audio player's current playing or paused state, so a recycled cell shows the right
 * state without waiting for a player event. The model list is held by reference and replaced
 * through setModelList, after which the owner calls notifyDataSetChanged.
 */
package help.huhu.hhyy.clazz.mother.list.impl;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.clazz.mother.cell.view.MotherListenCell;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MotherListenAdapter extends BaseAdapter {
    public static final String TAG = MotherListenAdapter.class.getSimpleName();

    /**
     * Only the two tags from APPApplication are ever stored here, and getView compares against the
     * list tag to turn on day headers.
     */
    private String mModelListType = APPApplication.sMotherListenFirstScreenTag; // First Screen Or Normal List
    //Context
    private Context mContext = null;
    private List<MotherListenModel> mListenList = null;
    private boolean mShowPercent = false; //Show play percent
    private boolean mShowPlayBtn = false; //Show play button
    /**
     * Read once at construction, then asked for playing state and the current sound on every row
     * bind.
     */
    private AudioPlayer gAudioPlayer = APPApplication.getAudioPlayer();

    public MotherListenAdapter(Context context,
                                   List<MotherListenModel> modelList,
                                   String strListType,
                                   MotherListenPlayerStatusListener playerStatusListener,
                                   boolean bShowPercent,
                                   boolean bShowPlayBtn) {
        this.mContext = context;
        this.mListenList = modelList;
        this.mShowPercent = bShowPercent;
        this.mShowPlayBtn = bShowPlayBtn;
        if(strListType == null
                || (!strListType.equals(APPApplication.sMotherListenFirstScreenTag)
                    && !strListType.equals(APPApplication.sMotherListenListTag))){
            mModelListType = APPApplication.sMotherListenFirstScreenTag;
        }else {
            mModelListType = strListType;
        }
    }

    /**
     * Uses the same fallback as the constructor. Only the reference is swapped, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    public void setModelList(List<MotherListenModel> modelList, String strListType){
        this.mListenList = modelList;
        if(strListType == null
                || (!strListType.equals(APPApplication.sMotherListenFirstScreenTag)
                    && !strListType.equals(APPApplication.sMotherListenListTag))){
            mModelListType = APPApplication.sMotherListenFirstScreenTag;
        }else {
            mModelListType = strListType;
        }

    }

    /**
     * Returns a new list, so a receiver that keeps it does not see later appends to the held list;
     * a null list yields an empty one.
     */
    public ArrayList<MotherListenModel> getModelList(){
        return mListenList == null ? new ArrayList<MotherListenModel>() : new ArrayList<>(mListenList);
    }
    @Override
    public int getCount() {
        return mListenList == null ? 0 : mListenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mListenList == null ? null : mListenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Log.i("99999999", "" + position);
        if (convertView == null) {
            Log.i("99999999", "Create" + position);
            convertView = new MotherListenCell(mContext);
        } else {
            Log.i("99999999", "Use old" + position);
        }

        // The cast holds because this adapter only creates MotherListenCell rows.
        MotherListenCell curItem = (MotherListenCell) convertView;

        boolean bShowTitle = false;
        // Headers appear only in list mode. Row 0 always gets one, and a later row gets one when
        // the year-month-day of its show time differs from the row before; two adjacent items on
        // the same day leave the second without a header.
        if (mModelListType.equals(APPApplication.sMotherListenListTag)) {
            if (position > 0) {
                MotherListenModel preModel = (MotherListenModel) getItem(position - 1);
                MotherListenModel curModel = (MotherListenModel) getItem(position);
                Log.i(TAG, "getView: " + preModel.getShowTime() + "/" + preModel.getShowTime());
                if(!TimeUtils.allToYearMonthDay(preModel.getShowTime()).equals(TimeUtils.allToYearMonthDay(curModel.getShowTime()))){
                    bShowTitle = true;
                }
            } else {
                bShowTitle = true;
            }
        }
        curItem.SetItem((MotherListenModel) getItem(position),
                mModelListType,
                bShowTitle,
                mShowPlayBtn,
                mShowPercent,
                position);
        // 1 = playing, 2 = paused
        curItem.OnPlayerStatusChange(
                gAudioPlayer.isPlaying() ? 1 : 2,
                -1,
                -1,
                null,
                gAudioPlayer.getCurrent());

        return convertView;
    }
}
