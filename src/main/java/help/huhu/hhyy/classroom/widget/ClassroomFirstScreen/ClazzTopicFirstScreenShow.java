/*
 * Shows a grid of topic cards and opens a detail screen or a full list screen from it. Data comes
 * in as raw string maps through UpdateTopicListForCache, which turns each row into a
 * ClazzTopicModel, or as ready models through UpdateTopicList. Both paths feed UpdateItemList,
 * which creates or refills one shared grid adapter, attaches a single item-click handler and then
 * resizes the grid to fit every row. Tapping an item hands the adapter's current list to
 * ClassroomListDataAdapterManager and launches ClassroomDetailActivity. Tapping the more text
 * launches ClassroomContentListActivity.
 */
package help.huhu.hhyy.classroom.widget.ClassroomFirstScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.activity.ClassroomContentListActivity;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.TopicDetailActivityDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomTopic.ClazzTopicGridAdapter;
import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClazzTopicFirstScreenShow extends LinearLayout implements View.OnClickListener
{
    private Context             mContext;
    /**
     * Created on the first non-empty update and refilled on later ones, so the grid keeps one
     * adapter for the life of this view.
     */
    private ClazzTopicGridAdapter mGridAdapter;

    private LinearLayout mMoreArea;
    private TextView     mMore;
    private GridView     mTopicContent;

    private ClassAction mAction;

    public ClazzTopicFirstScreenShow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_topic_first_screen_show, this);

        mMoreArea     = (LinearLayout)findViewById(R.id.class_topic_more);
        mMore         = (TextView)findViewById(R.id.txt_clazz_topic_more);
        mTopicContent = (GridView)findViewById(R.id.class_topic_content);

        mAction = new ClassAction(mContext, null);
        mMore.setOnClickListener(this);
    }

    /**
     * Converts cached rows, each a map of string fields, into models. A missing text field becomes
     * an empty string, so these model fields never hold null. A null or empty list returns at once
     * and leaves the grid as it is.
     */
    public void UpdateTopicListForCache(List<HashMap<String, String>> dataList)
    {
        if (null == dataList || dataList.size() == 0)
            return;

        List<ClazzTopicModel> curModelList = new ArrayList<>();

        for (int nIndex = 0; nIndex < dataList.size(); nIndex ++)
        {
            String strTopicID = dataList.get(nIndex).get("topic_id");
            // Rows with a missing or empty topic_id are dropped. If every row is dropped, the grid
            // is still refilled, with an empty list.
            if (null == strTopicID || strTopicID.isEmpty())
                continue;

            ClazzTopicModel curModel = new ClazzTopicModel();
            curModel.setID((null == dataList.get(nIndex).get("topic_id")) ? "" : dataList.get(nIndex).get("topic_id"));
            curModel.setTitle((null == dataList.get(nIndex).get("topic_title")) ? "" : dataList.get(nIndex).get("topic_title"));
            curModel.setLowImg((null == dataList.get(nIndex).get("low_img")) ? "" : dataList.get(nIndex).get("low_img"));
            curModel.setTopImg((null == dataList.get(nIndex).get("top_img")) ? "" : dataList.get(nIndex).get("top_img"));
            curModel.setDefaultColor((null == dataList.get(nIndex).get("default_color")) ? "" : dataList.get(nIndex).get("default_color"));
            // When play_count is present it must be a decimal integer string; a missing value
            // counts as 0.
            curModel.setPlayCount(Integer.parseInt((null == dataList.get(nIndex).get("play_count")) ? "0" : dataList.get(nIndex).get("play_count")));
            curModel.setUpdatedAt((null == dataList.get(nIndex).get("updated_at")) ? "" : dataList.get(nIndex).get("updated_at"));

            curModel.setAnchorID((null == dataList.get(nIndex).get("author_id")) ? "" : dataList.get(nIndex).get("author_id"));
            curModel.setAnchorHeadImgURL((null == dataList.get(nIndex).get("author_head_img")) ? "" : dataList.get(nIndex).get("author_head_img"));
            curModel.setAnchorAbstract((null == dataList.get(nIndex).get("author_content")) ? "" : dataList.get(nIndex).get("author_content"));
            curModel.setAnchorName((null == dataList.get(nIndex).get("author_name")) ? "" : dataList.get(nIndex).get("author_name"));

            curModel.setDetailID((null == dataList.get(nIndex).get("content_id")) ? "" : dataList.get(nIndex).get("content_id"));
            curModel.setDetailURL((null == dataList.get(nIndex).get("detail_url")) ? "" : dataList.get(nIndex).get("detail_url"));

            curModel.setAudioID((null == dataList.get(nIndex).get("audio_id")) ? "" : dataList.get(nIndex).get("audio_id"));
            curModel.setAudioURL((null == dataList.get(nIndex).get("audio_url")) ? "" : dataList.get(nIndex).get("audio_url"));

            // A row counts as read when isRead is present with any non-empty value: "1" and
            // "false" both give true, while a missing key or "" gives false.
            curModel.setIsRead((null == dataList.get(nIndex).get("isRead")) ? false : !dataList.get(nIndex).get("isRead").isEmpty());

            curModelList.add(curModel);
        }

        UpdateItemList(curModelList);
    }

    /**
     * Takes the models as they are, with no filtering. A null or empty list is ignored, so the
     * current contents stay.
     */
    public void UpdateTopicList(List<ClazzTopicModel> modelList)
    {
        if (null == modelList || modelList.size() == 0)
            return;

        UpdateItemList(modelList);
    }

    /**
     * Shared end of both update paths. The first call builds the adapter and binds it to the grid;
     * later calls swap the new list into the existing adapter. Either way, notifyDataSetChanged
     * then makes the grid redraw.
     */
    private void UpdateItemList(List<ClazzTopicModel> modelList)
    {
        if (null == mGridAdapter)
        {
            mGridAdapter = new ClazzTopicGridAdapter(mContext, modelList);
            mTopicContent.setAdapter(mGridAdapter);
        }
        else
        {
            mGridAdapter.setModelList(modelList);
        }

        mGridAdapter.notifyDataSetChanged();

        // The handler is attached only once. It reads mGridAdapter's list at click time, so it
        // always sees the latest list, not the one present when it was attached.
        if (null == mTopicContent.getOnItemClickListener())
        {
            mTopicContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Bundle parameter = new Bundle();
                    // Registers the whole current list under sTopicFirstScreenTag, the same value
                    // sent as playListType, along with the tapped position.
                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sTopicFirstScreenTag, mGridAdapter.getModelList());

                    parameter.putString("playListType", APPApplication.sTopicFirstScreenTag);
                    parameter.putInt("position", position);
                    parameter.putBoolean("CanPlay", false);
                    parameter.putBoolean("PlayNow", false);
                    parameter.putSerializable("DataAdapter", new TopicDetailActivityDataAdapter());

                    // Reports a page view for the tapped topic's ID with a fixed category string
                    // before switching screens.
                    mAction.uploadPageView(mGridAdapter.getModelList().get(position).getID(), "pregnancy");

                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
                }
            });
        }

        setGridViewHeightBaseOnChildren(mTopicContent);
    }

    /**
     * Sets the column count and a fixed total height from the first item's measured size, so the
     * grid's height covers all of its rows.
     */
    private void setGridViewHeightBaseOnChildren(GridView gridView)
    {
        if (null == gridView)
            return;

        // 获取GridView对应的Adapter
        ListAdapter adapter = gridView.getAdapter();
        if (null == adapter)
            return;

        // 固定列宽，有多少列
        int nPaddingLeft      = gridView.getPaddingLeft();
        int nPaddingRight     = gridView.getPaddingRight();
        // Only item 0 is measured. measure(0, 0) passes UNSPECIFIED specs, so its natural size
        // stands for every cell.
        View gridItem         = adapter.getView(0, null, gridView);
        gridItem.measure(0, 0); // 计算子项View 的宽高

        int nItemWidth = gridItem.getMeasuredWidth(); // 以第一个item的width作为列的宽度
        int nItemHeight = gridItem.getMeasuredHeight() + 28;

        // The column count is how many whole item widths fit in the screen width minus the grid's
        // padding. For example, a 1080 px screen with 20 px padding on each side and 250 px items
        // gives (1080 - 40) / 250 = 4 columns.
        int nMaxLenCount = (mContext.getResources().getDisplayMetrics().widthPixels - nPaddingLeft - nPaddingRight) / nItemWidth;
        gridView.setNumColumns(nMaxLenCount);
        // 有多少行
        int nTotalLine = (adapter.getCount() / nMaxLenCount);
        // Rounds the row count up. With 4 columns, 9 items give 9 / 4 = 2 full rows plus one
        // partial row, so 3 rows; with 300 px items the height is 3 * (300 + 28) = 984 px.
        if (adapter.getCount() % nMaxLenCount != 0)
            ++nTotalLine;

        int nTotalHeight = nTotalLine * nItemHeight;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = nTotalHeight;

        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);

        gridView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Opens the full topic list. The extras name by string which adapter and request type
            // to use, and ask for page 0 with 9 items per page in grid mode (IsListView false).
            case R.id.txt_clazz_topic_more:
            {
                Bundle bundle = new Bundle();
                bundle.putString("AudioType", APPApplication.sTopicListTag);
                bundle.putString("TitleText", "孕期专题");
                bundle.putString("DataAdapterType", "ClassroomTopicListDataAdapter");
                bundle.putString("DataRequestType", "TopicListRequestDelegation");
                bundle.putInt("PageBegin", 0);
                bundle.putInt("PageSize", 9);
                bundle.putBoolean("IsListView", false);

                Intent listenIntent = new Intent(mContext, ClassroomContentListActivity.class);
                listenIntent.putExtras(bundle);

                mContext.startActivity(listenIntent);
            }
            break;

            default:
                break;
        }
    }
}
