/*
 * Builds rows of CheckServiceItem from models, with a separator view between neighbouring rows.
 * Each row is stored by its model's tag so later calls can find it. CreateCheckServiceList must
 * run first; before it, getCheckServiceItem returns null and the update methods do nothing.
 * UpdateItemAbstract and UpdateItems change rows in place by tag and never add or remove views.
 */
package help.huhu.hhyy.check.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import help.huhu.hhyy.R;
import help.huhu.hhyy.check.model.CheckServiceModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckServiceList extends LinearLayout {
    private Context mContext;
    /**
     * Null until CreateCheckServiceList. Keyed by tag, so if two models share a tag only the last
     * row is kept here, although both rows are on screen.
     */
    private HashMap<String, CheckServiceItem> mServiceItems = null;

    public CheckServiceList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.list_check_service, this);
    }

    public void RefreshCheckServiceList() {
        if (mServiceItems != null) {
            Iterator<Map.Entry<String, CheckServiceItem>> it = mServiceItems.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, CheckServiceItem> entry = it.next();
                CheckServiceItem curItem = entry.getValue();
            }
        }
    }

    /**
     * Replaces this view's layout params with wrap-content size and the given margins, dropping
     * the size and settings it had before.
     */
    public void seperateLineLayout(int nMarginsLeft, int nMarginsTop, int nMarginsRight, int nMarginsBottom) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(nMarginsLeft, nMarginsTop, nMarginsRight, nMarginsBottom);
        this.setLayoutParams(lp);
    }

    /**
     * Each call starts a new tag map but removes no views already added. Calling it twice shows
     * both sets, while only the second can be found by tag. Always returns true.
     */
    public boolean CreateCheckServiceList(List<CheckServiceModel> CheckItemModelList, int nMarginsLeft, int nMarginsTop, int nMarginsRight, int nMarginsBottom, OnClickListener ListListener) {
        mServiceItems = new HashMap<String, CheckServiceItem>();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(nMarginsLeft, nMarginsTop, nMarginsRight, nMarginsBottom);
        this.setLayoutParams(lp);
        for (int nIndex = 0; nIndex < CheckItemModelList.size(); nIndex++) {
            CheckServiceItem curItem = new CheckServiceItem(mContext);
            curItem.SetItem(CheckItemModelList.get(nIndex));
            // Separators go only before the second and later rows, so three models give row,
            // separator, row, separator, row.
            if (nIndex > 0) {
                View separateLayout = View.inflate(mContext, R.layout.line_separate, null);
                this.addView(separateLayout);
            }
            this.addView(curItem);
            if (mServiceItems != null) {
                mServiceItems.put(CheckItemModelList.get(nIndex).getTag(), curItem);
            }
        }
        // This listener is for the container; each row keeps its own listener from SetItem.
        if (ListListener != null) {
            this.setOnClickListener(ListListener);
        }
        return true;
    }

    public CheckServiceItem getCheckServiceItem(String strTag) {
        return mServiceItems == null ? null : mServiceItems.get(strTag);
    }


    /**
     * 更新每一项下面的摘要内容
     *
     * @param itemAbstracts
     */
    public void UpdateItemAbstract(HashMap<String, String> itemAbstracts) {
        // Does nothing for a null map or before the list has been created.
        if (itemAbstracts == null || mServiceItems == null)

        {
            return;
        }
        // Keys with no matching row are ignored. A null or empty value hides that row's summary.
        Iterator<Map.Entry<String, String>> it = itemAbstracts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String strKey = entry.getKey();
            String strAbstract = entry.getValue();
            if (strKey != null) {
                CheckServiceItem curItem = mServiceItems.get(strKey);
                if (curItem != null) {
                    curItem.UpdateAbstract(strAbstract);
                }
            }
        }
    }

    /**
     * 更新项目
     *
     * @param modelList
     */
    public void UpdateItems(List<CheckServiceModel> modelList) {
        // Only rows whose tags already exist are updated; unknown tags are skipped and no rows are
        // added.
        if (mServiceItems == null || modelList == null) {
            return;
        }

        for (int nIndex = 0; nIndex < modelList.size(); nIndex++) {
            CheckServiceModel curModel = modelList.get(nIndex);
            CheckServiceItem curItem = mServiceItems.get(curModel.getTag());
            if (curItem != null) {
                curItem.SetItem(curModel);
            }
        }
    }
}
