/*
 * A LinearLayout widget that inflates a layout with a "more" area and a ListView, then fills the
 * list either from cached key-value rows or from models that were already built. Both update paths
 * end in UpdateItemList. It creates the adapter on the first call and afterwards swaps the list
 * into it. It also attaches one item click listener and recomputes the ListView height. Tapping an
 * item raises that item's play count and redraws only its visible cell. It then stores the
 * adapter's model list under the first-screen tag and opens the detail screen at that position.
 * Tapping the more area opens a content list screen.
 */
package help.huhu.hhyy.clazz.widget.ExpertFirstScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.activity.ClassroomContentListActivity;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;
import help.huhu.hhyy.clazz.raisechild.cell.view.RaiseChildrenCell;
import help.huhu.hhyy.clazz.raisechild.list.impl.RaiseChildrenAdapter;
import help.huhu.hhyy.clazz.raisechild.list.impl.RaiseDetailActivityDataAdapter;
import help.huhu.hhyy.constants.CommonConstants;
import help.huhu.hhyy.utils.ListViewHeightUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页显示——育儿妙招控件（里面多个育儿妙招）
 */

public class ClazzParentingTopicFirstScreenShow extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ClassCacheAction mCache = null;
    /**
     * Holds the models built from the latest non-empty batch of cached rows; it is replaced, not
     * appended to, on each such batch.
     */
    private List<RaiseChildrenModel> mRaiseList;
    private ListView mItemListView;                // 育儿课堂list
    private RaiseChildrenAdapter mRaiseAdapter;
    private LinearLayout mMoreArea;
    private ClassAction mAction;
    private TextView mMore;


    public ClazzParentingTopicFirstScreenShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_parenting_topic_first_screen_show, this);
        this.mMoreArea = (LinearLayout) findViewById(R.id.class_parenting_topic__more);
        this.mMore = (TextView) findViewById(R.id.txt_clazz_parenting_topic_more);
        this.mItemListView = (ListView) findViewById(R.id.clazz_patenting_topic_content);
        this.mRaiseList = new ArrayList<RaiseChildrenModel>();
        // Used here only to report a page view when a list item is opened.
        this.mAction = new ClassAction(mContext, null);
        // Only the more area gets this listener, so onClick sees just that view id.
        this.mMoreArea.setOnClickListener(this);
    }

    /**
     * 设置cache管理类
     *
     * @param cache
     */
    public void SetLocalCache(ClassCacheAction cache) {
        mCache = cache;
    }


    /**
     * 更新缓存列表数据
     *
     * @param dataList
     */
    public void UpdateRaiseChildrenListForCache(List<HashMap<String, String>> dataList) {
        // Null or empty input returns at once and leaves the list that is already shown untouched.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<RaiseChildrenModel> curModelList = new ArrayList<>();
        for (int nIndex = 0; nIndex < dataList.size(); nIndex++) {
            String strRaiseID = dataList.get(nIndex).get("raise_children_id");
            // Rows with no ID are skipped, so the result can be shorter than dataList or even
            // empty, and an empty result still replaces the shown list.
            if (strRaiseID == null || strRaiseID.isEmpty()) {
                continue;
            }
            RaiseChildrenModel curModel = new RaiseChildrenModel();
            curModel.setID(strRaiseID);
            String strTitle = dataList.get(nIndex).get("raise_children_title");
            // Each missing text field becomes an empty string, so later code can read the model's
            // text fields without null checks.
            curModel.setTitle(strTitle == null ? "" : dataList.get(nIndex).get("raise_children_title"));
            String strSubTitle = dataList.get(nIndex).get("raise_children_sub_title");
            curModel.setSubTitle(strSubTitle == null ? "" : dataList.get(nIndex).get("raise_children_sub_title"));
            String strTopImg = dataList.get(nIndex).get("top_image");
            curModel.setTopImg(strTopImg == null ? "" : dataList.get(nIndex).get("top_image"));
            String strLowImg = dataList.get(nIndex).get("low_img");
            curModel.setLowImg(strLowImg == null ? "" : dataList.get(nIndex).get("low_img"));
            String strColor = dataList.get(nIndex).get("default_color");
            // A missing colour falls back to "#ff5c5c" instead of an empty string.
            curModel.setDefaultColor(strColor == null ? "#ff5c5c" : dataList.get(nIndex).get("default_color"));
            String strUpdateAt = dataList.get(nIndex).get("update_at");
            curModel.setUpdatedAt(strUpdateAt == null ? "" : dataList.get(nIndex).get("update_at"));
            String strAuthorId = dataList.get(nIndex).get("author_id");
            curModel.setAnchorID(strAuthorId == null ? "" : dataList.get(nIndex).get("author_id"));
            String strAuthorName = dataList.get(nIndex).get("author_name");
            curModel.setAnchorName(strAuthorName == null ? "" : dataList.get(nIndex).get("author_name"));
            String authorContent = dataList.get(nIndex).get("author_content");
            curModel.setAnchorAbstract(authorContent == null ? "" : dataList.get(nIndex).get("author_content"));
            String authorHeadImg = dataList.get(nIndex).get("author_head_img");
            curModel.setAnchorHeadImgURL(authorHeadImg == null ? "" : dataList.get(nIndex).get("author_head_img"));
            String contentID = dataList.get(nIndex).get("content_id");
            curModel.setDetailID(contentID == null ? "" : dataList.get(nIndex).get("content_id"));
            String detailURL = dataList.get(nIndex).get("detail_url");
            curModel.setDetailURL(detailURL == null ? "" : dataList.get(nIndex).get("detail_url"));
            String audioID = dataList.get(nIndex).get("audio_id");
            curModel.setAudioID(audioID == null ? "" : dataList.get(nIndex).get("audio_id"));
            String audioURL = dataList.get(nIndex).get("audio_url");
            curModel.setAudioURL(audioURL == null ? "" : dataList.get(nIndex).get("audio_url"));

            String isRead = dataList.get(nIndex).get("isRead");
            // Any non-empty value counts as read, so "0" and "false" both give true; only a
            // missing key or "" gives false.
            curModel.setIsRead(isRead == null ? false : (!isRead.isEmpty()));

            String playCount = dataList.get(nIndex).get("play_count");
            // A missing count parses as 0; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException, which leaves this method and skips the whole update.
            curModel.setPlayCount(Integer.parseInt(playCount == null ? "0" : dataList.get(nIndex).get("play_count")));

            curModelList.add(curModel);
        }
        mRaiseList.clear();
        // The list built above becomes the shown list, e.g. three rows where one lacks an ID give
        // two items.
        mRaiseList = curModelList;

        UpdateItemList(mRaiseList);
    }


    /**
     * 更新已加载列表数据
     *
     * @param modelList
     */
    public void UpdateRasieChildrenList(List<RaiseChildrenModel> modelList) {
        // Unlike the cache path, this list is shown as given and is not stored in mRaiseList.
        if (modelList == null || modelList.size() == 0) {
            return;
        }
        UpdateItemList(modelList);
    }


    /**
     * 根据加载的列表信息更新列表显示内容
     *
     * @param modelList
     */
    private void UpdateItemList(List<RaiseChildrenModel> modelList) {
        // 更新适配器
        if (mRaiseAdapter == null) {
            // The adapter is built only once, with the first-screen tag; later calls go through
            // setModelList instead.
            mRaiseAdapter = new RaiseChildrenAdapter(mContext, APPApplication.sRaiseListFirstScreenTag, modelList);
            mItemListView.setAdapter(mRaiseAdapter);
        } else {
            mRaiseAdapter.setModelList(modelList);
        }
        mRaiseAdapter.notifyDataSetChanged();

        // 设置列表点击事件
        if (mItemListView.getOnItemClickListener() == null) {
            // The null check above keeps repeated updates from stacking listeners; the listener
            // reads mRaiseAdapter at click time, so it always sees the current list.
            mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RaiseChildrenModel curModel = (RaiseChildrenModel) mRaiseAdapter.getItem(position);
                    // The count is raised on the model object inside the adapter's list, so the
                    // shared list passed on below carries the new count.
                    curModel.setPlayCount(curModel.getPlayCount() + 1);
                    // 局部刷新界面
                    int nFirstVisiblePosition = mItemListView.getFirstVisiblePosition();
                    // Child views are indexed from the first visible row, e.g. position 5 with
                    // first visible 3 gives child 2; a row that is off screen gives null and is
                    // not redrawn.
                    int nCurViewPosition = position - nFirstVisiblePosition;
                    RaiseChildrenCell curView = (RaiseChildrenCell) mItemListView.getChildAt(nCurViewPosition);
                    if (curView != null) {
                        curView.Refresh();
                    }
                    Bundle parameter = new Bundle();
                    // The detail screen gets the list through this shared store, keyed by the same
                    // tag that is passed as playListType, together with the clicked position.
                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sRaiseListFirstScreenTag, mRaiseAdapter.getModelList());
                    parameter.putString("playListType", APPApplication.sRaiseListFirstScreenTag);
                    parameter.putInt("position", position);
                    parameter.putBoolean("CanPlay", false);
                    parameter.putBoolean("PlayNow", false);
                    parameter.putSerializable("DataAdapter", new RaiseDetailActivityDataAdapter());
                    // Reports the view with the item's ID and the RAISE_CHILDREN command string
                    // "postpartum".
                    mAction.uploadPageView(mRaiseAdapter.getModelList().get(position).getID(), CommonConstants.RAISE_CHILDREN);
                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
                }
            });
        }

        // Runs after every data change so the list's height follows the current number of rows.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(mItemListView, true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_parenting_topic__more:
                Bundle bundle = new Bundle();
                // The list screen receives its adapter and request types as class-name strings,
                // tagged with the same first-screen tag the item list uses.
                bundle.putString("AudioType", APPApplication.sRaiseListFirstScreenTag);
                bundle.putString("TitleText", "育儿专题");
                bundle.putString("DataAdapterType", "RaiseChildrenListDataAdapter");
                bundle.putString("DataRequestType", "RaiseChildrenListRequestDelegation");
                bundle.putInt("PageBegin", 8);
                bundle.putInt("PageSize", 0);
                bundle.putBoolean("IsListView", true);
                final Intent emphasisIntent = new Intent(mContext, ClassroomContentListActivity.class);
                emphasisIntent.putExtras(bundle);
                mContext.startActivity(emphasisIntent);
                break;

            default:
                break;
        }
    }
}
