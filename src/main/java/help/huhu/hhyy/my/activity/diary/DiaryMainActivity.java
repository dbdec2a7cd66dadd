/*
 * Shows the user's diary list under a header with today's date, a picture for the current month,
 * the baby's day count and the pregnancy week drawn as digit images. Rows are fetched from
 * "/diary/page" ten at a time, and responseAction keeps asking for the next page until the
 * server's count is reached or a page comes back empty. The public static fields diaryList, pos
 * and from are shared with other screens: pos marks the chosen entry, -1 for a new one. resume
 * reads from: "write" or "update" reloads from offset 0, and "delete" only redraws. A swipe action
 * on a row deletes it after a confirmation dialog.
 */
package help.huhu.hhyy.my.activity.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.diary.model.DiaryListModel;
import help.huhu.hhyy.diary.model.DiaryModel;
import help.huhu.hhyy.my.adapter.DiaryListAdapter;
import help.huhu.hhyy.my.response.DeleteResponse;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ListScrollUtil;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 静态变量
 * 更新完怀孕天数，日期，界面
 */
public class DiaryMainActivity extends Base2Activity implements View.OnClickListener, ResponseActionHandler {

    private Context context;
    private SwipeMenuListView listView;
    private ImageView emptyImg;
    public static List<DiaryModel> diaryList;
    private DiaryListAdapter adapter;
    public static int pos = -1;
    public static String from = "";
    private AppTitleBar mTitleBar;
    /**
     * There are twelve month backgrounds, indexed by Calendar.MONTH, which runs 0 to 11, so
     * January picks month_1.
     */
    private int[] monthBg = {R.drawable.month_1, R.drawable.month_2, R.drawable.month_3, R.drawable.month_4,
            R.drawable.month_5, R.drawable.month_6, R.drawable.month_7, R.drawable.month_8, R.drawable.month_9,
            R.drawable.month_10, R.drawable.month_11, R.drawable.month_12};
    /**
     * Each of the ten images stands for the digit with the same index, 0 to 9, and is used to draw
     * the week number one digit at a time.
     */
    private int[] weekBg = {R.drawable.week_0, R.drawable.week_1, R.drawable.week_2, R.drawable.week_3, R.drawable.week_4, R.drawable.week_5, R.drawable.week_6,
            R.drawable.week_7, R.drawable.week_8, R.drawable.week_9};

    private LinearLayout headLayout;
    private ImageView headWeekTenIv, headWeekIv;
    private TextView headBabyDateTv, headBabyDayTv;
    // 日记列表
    private int offset = 0, count = 0;
    private Boolean first = false;  // 是不是从null加载第一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_diary);
        context = this;

        // initView must run before initWeekHeadView, because the header views it fills are found
        // in initView.
        initView();
        initWeekHeadView();

        request(offset);
    }

    /**
     * Asks for one page of 10 rows starting at offset, with the current user's credentials. This
     * activity is passed in as the ResponseActionHandler, so the result comes back through
     * responseAction.
     */
    private void request(int offset) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", AppUser.instance().getUserName());
        map.put("userKey", AppUser.instance().getUserKey());
        map.put("offset", offset);
        map.put("rows", 10);

        HttpsRequset.picData(context, "/diary/page", new CommonResponse(this, this), map);
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    @Override
    public void resume() {
        super.resume();
        mTitleBar.onResume();

        // A reload starts again from offset 0. The old rows stay in diaryList until the first page
        // arrives, and responseAction clears them then because from is still "write" or "update".
        if (from.equals("write")) {
            first = false;
            offset = 0;
            request(offset);
        } else if (from.equals("delete")) {
            // No request is made here; the list is redrawn from what diaryList holds now, and its
            // height is recomputed.
            adapter.notifyDataSetChanged();
            ListScrollUtil.setListViewHeightBasedOnChildren(listView, context);  // 删除的时候更新listview
        } else if (from.equals("update")) {
            first = false;
            offset = 0;
            request(offset);
        }


        // 更新孕周 天数
        headBabyDayTv.setText("宝宝" + AppUser.instance().getPregnancy().getCurrentDay() + "天了");
        // Each digit of the week picks an image from weekBg. For example, week 7 has one
        // character, so the tens image is hidden and weekBg[7] is shown.
        String week = String.valueOf(AppUser.instance().getPregnancy().getCurrentWeek());
        if (week.length() == 2) {   // 长度为2 比如 14
            int i = Integer.parseInt(week.substring(1, 2));  // 4
            headWeekIv.setImageResource(weekBg[i]);
            headWeekTenIv.setImageResource(weekBg[Integer.parseInt(week.substring(0, 1))]);  // 1
        } else {  // 长度为1
            headWeekTenIv.setVisibility(View.GONE);
            headWeekIv.setImageResource(weekBg[Integer.parseInt(week)]);
        }
    }

    private void initView() {
        emptyImg = (ImageView) findViewById(R.id.diaryfragment_empty_img);

        mTitleBar = (AppTitleBar) findViewById(R.id.diary_tile_bar);
        mTitleBar.SetTitleAlpha(5);  // 透明条
        mTitleBar.SetTitleBar("Normal", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaryMainActivity.this.finish();
            }
        }, null);

        Button addButton = (Button) findViewById(R.id.diaryfragment_add);
        addButton.setOnClickListener(this);

        listView = (SwipeMenuListView) findViewById(R.id.diaryfragment_list);

        // 添加head
        View headerView = getLayoutInflater().inflate(R.layout.diary_list_head, null);
        headLayout = (LinearLayout) FindView.byId(headerView, R.id.diary_headlayout);
        headWeekTenIv = (ImageView) FindView.byId(headerView, R.id.diary_head_week_ten);
        headWeekIv = (ImageView) FindView.byId(headerView, R.id.diary_head_week_bit);
        headBabyDateTv = (TextView) FindView.byId(headerView, R.id.diary_head_date);
        headBabyDayTv = (TextView) FindView.byId(headerView, R.id.diary_head_babyday);
        // The header takes list position 0, so every row's position is its diaryList index plus
        // one.
        listView.addHeaderView(headerView);

        diaryList = new ArrayList<>();
        adapter = new DiaryListAdapter(this, diaryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new onItemclickListener());

        // Each row gets one swipe item, a red delete button 90 dp wide converted to pixels, so it
        // always arrives as menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(UnitUtil.dip2px(context, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The swiped position is saved in the static pos. Both the delete request
                        // and the later removal in responseAction read the entry from pos.
                        pos = position;

                        final Alert alert = new Alert(DiaryMainActivity.this);
                        AlertDoubleBtnAdapter adapter = new AlertDoubleBtnAdapter(DiaryMainActivity.this, "删除提示", "确定要删除这篇日记吗？", "取消", "确定", false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.cancel();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request body carries the credentials plus a "where" JSON
                                // object holding only the id of the entry at pos.
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("userName", AppUser.instance().getUserName());
                                map.put("userKey", AppUser.instance().getUserKey());

                                HashMap<String, String> tmp = new HashMap<String, String>();
                                tmp.put("id", diaryList.get(pos).getId());
                                map.put("where", HttpsRequset.map2Json(tmp));

                                // DeleteResponse is handed this activity. When a
                                // DiaryActivity.DELETE action code reaches responseAction, that
                                // branch removes diaryList[pos] and redraws.
                                HttpsRequset.mapData(context, "/diary/del", new DeleteResponse(DiaryMainActivity.this), map);
                                alert.cancel();
                            }
                        });
                        alert.setAdapter(adapter).setCancelable(true).setCanceledOnTouchOutside(true).show();// 添加自定义布局
                        break;
                }

            }
        });
    }

    private void initWeekHeadView() {
        headBabyDateTv.setText(TimeUtils.systemTime("yyyy-MM-dd"));
        int month = Calendar.getInstance().get(Calendar.MONTH);  // 系统月
        headLayout.setBackgroundResource(monthBg[month]);
    }

    private class onItemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header. For example, tapping position 3 sets pos to 2, the third
            // diary entry.
            if (position == 0) return; //点击head跳过
            pos = position - 1;
            // No bundle is passed, so the chosen entry is known only through the static pos.
            UIswitch.single(context, DiaryActivity.class);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diaryfragment_add:
                // -1 means no existing entry is chosen, so the next screen starts a new diary.
                pos = -1;

                Intent intent = new Intent(context, DiaryActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void responseAction(int actionCode, final Object data) {
        if (actionCode == APPApplication.SUCCESS_CODE) {   // 当前日记列表

            first = true;  // 表示第一次加载成功

            // 写入或更新后重新加载列表
            if (from.equals("write") || from.equals("update")) {
                diaryList.clear();
                from = "";
            }
            // If the count field is an empty string, the previous count is kept.
            DiaryListModel listdata = JSONArray.parseObject(data.toString(), DiaryListModel.class);
            if (!listdata.getCount().equals("")) {
                count = Integer.parseInt(listdata.getCount());
            }
            diaryList.addAll(listdata.getRows());

            // 上拉空白处理
            if (diaryList.size() == 0) emptyImg.setVisibility(View.VISIBLE);
            else emptyImg.setVisibility(View.GONE);

            // For example, with a count of 25, three pages bring the list to 10, 20 and 25 rows,
            // and offset ends at 30. Only the first two pages trigger a new request, because 25 is
            // not below 25. An empty page also stops the chain, even if the list is still short of
            // count.
            offset += 10;  // 更新offset
            if (!listdata.getRows().isEmpty() && diaryList.size() < count) {
                request(offset);
            }
            adapter.notifyDataSetChanged();
            ListScrollUtil.setListViewHeightBasedOnChildren(listView, context);  // 加载的时候更新listview
        } else if (actionCode == DiaryActivity.DELETE) {
            diaryList.remove(pos);  // 删除数组元素
            adapter.notifyDataSetChanged();
            ListScrollUtil.setListViewHeightBasedOnChildren(listView, context);  // 删除的时候更新listview
        } else {
            // Any other action code is treated as a failure, and data's text is shown as the
            // message.
            Toasts.show(context, data.toString());
        }
    }
}
