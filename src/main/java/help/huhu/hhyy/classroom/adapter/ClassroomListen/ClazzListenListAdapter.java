/*
 * Feeds a ListView with listen-course rows, reusing ClazzListenItem views and filling each one
 * from a ClazzListenModel. A type tag chooses between first-screen and full-list display. In
 * full-list mode a row gets a day title whenever its day differs from the row above. Each row bind
 * also asks the shared player-status listener to refresh the visible rows, so the play state on
 * rows follows the audio player.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomListen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.widget.ClassroomListen.ClazzListenItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 听胎教课程列表适配器
 *
 */
public class ClazzListenListAdapter extends BaseAdapter {

    private Context                      mContext           = null;
    private List<ClazzListenModel>       mListenList        = null;
    private ClazzListenPlayerStatusListener mPlayerStatusListener;
    /**
     * Type tag handed to each row's SetItem. Only the full-list tag turns on day titles in
     * getView.
     */
    private String                       mModelListType     = APPApplication.sListenFirstScreenTag;

    private boolean                      mShowTitle;
    private boolean                      mShowPlayBtn;

    public ClazzListenListAdapter(
            Context context,
            List<ClazzListenModel> list,
            String curType,
            ClazzListenPlayerStatusListener Listener,
            boolean bShowTitle,
            boolean bShowPlayBtn) {
        mContext = context;
        mListenList = list;
        if (curType != null &&
                (!curType.equals(APPApplication.sListenFirstScreenTag) ||
                        !curType.equals(APPApplication.sListenListTag))) {
            mModelListType = curType;
        }
        else {
            mModelListType = APPApplication.sListenFirstScreenTag;
        }
        mPlayerStatusListener = Listener;
        mShowTitle = bShowTitle;
        mShowPlayBtn = bShowPlayBtn;
    }

    /**
     * Swaps the backing list in place; the caller must still make the ListView redraw (for example
     * through notifyDataSetChanged) for the new rows to show. A null tag, or one that is neither
     * of the two listen tags, falls back to the first-screen tag.
     */
    public void setModelList(List<ClazzListenModel> list, String curType) {
        mListenList = list;
        if (curType != null &&
                (curType.equals(APPApplication.sListenFirstScreenTag) ||
                        curType.equals(APPApplication.sListenListTag))) {
            mModelListType = curType;
        }
        else {
            mModelListType = APPApplication.sListenFirstScreenTag;
        }
    }

    /**
     * Returns a fresh ArrayList, so changes the caller makes to it do not alter the rows shown.
     */
    public ArrayList<ClazzListenModel> getModelList() {
        return new ArrayList<ClazzListenModel>(mListenList);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mListenList == null ? 0 : mListenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mListenList == null ? null : mListenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than models.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are; SetItem below rewrites their content for the
            // new position.
            convertView = new ClazzListenItem(mContext);
        }
        ClazzListenItem curItem = (ClazzListenItem)convertView;

        boolean bShowTitle = false;
        // Titles group rows by day: with days 3, 3, 4 the titles go on positions 0 and 2, and in
        // this mode the first row always gets one.
        if (mModelListType.equals(APPApplication.sListenListTag)) {
            if (position > 0) {
                ClazzListenModel preModel = (ClazzListenModel)getItem(position - 1);
                ClazzListenModel curModel = (ClazzListenModel)getItem(position);
                if (!preModel.getDay().equals(curModel.getDay())) {
                    bShowTitle = true;
                }
            }
            else {
                bShowTitle = true;
            }
        }
        curItem.SetItem((ClazzListenModel)getItem(position), mModelListType, bShowTitle, mShowPlayBtn);
        // Refreshing here brings the freshly bound row, and every other visible row, in line with
        // the player's current state.
        if (mPlayerStatusListener != null) {
            mPlayerStatusListener.Refresh();
        }
        return convertView;
    }
}
