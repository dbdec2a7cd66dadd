/*
 * Feeds a ListView with ClazzEmphasisItem rows built from ClazzEmphasisModel entries, passing each
 * row the list-type tag and the title flag. Whenever getView creates or reuses a row, the optional
 * player status listener refreshes it so the row shows the current playback state at once.
 * setModelList swaps the data and normalizes the type tag but does not call notifyDataSetChanged
 * itself.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomEmphasis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.widget.ClassroomEmphasis.ClazzEmphasisItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部Emphasis列表适配器
 */

public class ClazzEmphasisListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClazzEmphasisModel> mEmphasisList;
    /**
     * The first-screen tag is only a default; the constructor overwrites it with strType as given,
     * unchecked.
     */
    private String mType = APPApplication.sEmphasisFirstScreenTag; // 区别是首屏还是全部列表
    private boolean mShowTitle;
    private ClazzEmphasisPlayerStatusListener mPlayerStatusListener;

    public ClazzEmphasisListAdapter(Context context, List<ClazzEmphasisModel> list, String strType, ClazzEmphasisPlayerStatusListener listener, boolean bShowTitle) {
        super();

        this.mContext = context;
        this.mEmphasisList = list;
        this.mType = strType;
        this.mShowTitle = bShowTitle;

        this.mPlayerStatusListener = listener;
    }

    public void setModelList(List<ClazzEmphasisModel> list, String curType) {
        mEmphasisList = list;

        // Only the first-screen, list and push tags are kept; for example, curType "abc" or null
        // sets mType to the first-screen tag.
        if(curType == null || !(curType.equals(APPApplication.sEmphasisFirstScreenTag) || curType.equals(APPApplication.sEmphasisListTag) || curType.equals(APPApplication.sEmphasisPushTag))) {
            // 不明的类型，使用首屏类型
            mType = APPApplication.sEmphasisFirstScreenTag;
        }
        else {
            mType = curType;
        }
    }

    public ArrayList<ClazzEmphasisModel> getModelList() {
        // Returns a new copy, so a caller changing it does not touch the adapter's list; with no
        // list it returns an empty one.
        return (mEmphasisList == null ? new ArrayList<ClazzEmphasisModel>() : new ArrayList<>(mEmphasisList));
    }

    @Override
    public int getCount() {
        return (mEmphasisList == null ? 0 : mEmphasisList.size());
    }

    @Override
    public Object getItem(int position) {
        // The position is not range-checked; an out-of-range position throws from List.get.
        return (mEmphasisList == null ? null : mEmphasisList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to ClazzEmphasisItem, so every convertView handed back must be a
        // row this adapter created.
        if (convertView == null) {
            convertView = new ClazzEmphasisItem(mContext);
        }

        ClazzEmphasisItem curItem = (ClazzEmphasisItem)convertView;
        curItem.SetItem((ClazzEmphasisModel)getItem(position), mType, mShowTitle);

        // 初始化Items位置的时候，需要对播放状态更新
        if(mPlayerStatusListener != null) {
            // While the listener is disabled this does nothing, and the row keeps only what
            // SetItem set.
            mPlayerStatusListener.RefreshItem(curItem);
        }

        return convertView;
    }
}
