/*
 * Shows the user's diary entries in a swipeable list under a header with today's date, a month
 * background and a stored week number drawn as digit images. Entries are fetched from
 * "/diary/page" ten at a time. Successful pages, delete results and errors all come back through
 * responseAction, which updates the shared list and redraws it. The list, the chosen index and the
 * from flag are public static fields, so they belong to the class rather than to one fragment
 * instance. onResume reads from to decide whether to reload from the first page or only redraw.
 */
package help.huhu.hhyy.diary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Toasts;
import com.cicue.tools.UIswitch;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.diary.model.DiaryListModel;
import help.huhu.hhyy.diary.model.DiaryModel;
import help.huhu.hhyy.my.activity.diary.DiaryActivity;
import help.huhu.hhyy.my.adapter.DiaryListAdapter;
import help.huhu.hhyy.my.response.DeleteResponse;
import help.huhu.hhyy.utils.ListScrollUtil;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DiaryFragment extends Fragment implements View.OnClickListener, ResponseActionHandler {
    /**
     * Replaced with a fresh list each time initView runs, and handed to the adapter. Every later
     * addAll or remove is followed by notifyDataSetChanged.
     */
    public static List<DiaryModel> diaryList;
    /**
     * Index into diaryList of the entry being opened or deleted, with the header row already
     * excluded; -1 is set before opening DiaryActivity for a new entry.
     */
    public static int pos = -1;
    /**
     * Checked in onResume: "write" or "update" reloads from offset 0, and "delete" only redraws.
     * responseAction resets it to "" after clearing the list for a reload.
     */
    public static String from = "";
    private Context context;
    private Button addButton;
    private ImageView emptyImg;
    private SwipeMenuListView listView;
    private DiaryListAdapter adapter;
    private LinearLayout headLayout;
    private ImageView headWeekTenIv, headWeekIv;
    private TextView headBabyDateTv, headBabyDayTv;
    private LinearLayout layout;
    /**
     * Start of the next page to request; it grows by 10 after each successful response and is
     * reset to 0 before a reload.
     */
    private int offset = 0;
    private int count = 0;
    private Boolean first = false;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so January picks month_1 and December picks
     * month_12.
     */
    private int[] monthBg = {R.drawable.month_1, R.drawable.month_2, R.drawable.month_3,
            R.drawable.month_4, R.drawable.month_5, R.drawable.month_6, R.drawable.month_7,
            R.drawable.month_8, R.drawable.month_9, R.drawable.month_10, R.drawable.month_11,
            R.drawable.month_12};
    /**
     * One image per decimal digit, so the index must be 0–9.
     */
    private int[] weekBg = {R.drawable.week_0, R.drawable.week_1, R.drawable.week_2,
            R.drawable.week_3, R.drawable.week_4, R.drawable.week_5, R.drawable.week_6,
            R.drawable.week_7, R.drawable.week_8, R.drawable.week_9};

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle bundle) {
        // initView must run before initWeekHeadView, which writes into the header views it finds.
        // context must be set before request, which reads preferences through it.
        View view = inflater.inflate(R.layout.fragment_diary, container, false);
        context = getActivity();
        initView(view);
        initWeekHeadView();
        request(offset);
        return view;
    }

    /**
     * rows is fixed at 10 to match the step of 10 in responseAction. The reply reaches
     * responseAction through CommonResponse, which is given this fragment as its handler.
     */
    private void request(int offset) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", SharedPreference.get(context, "telephone", "").toString());
        map.put("userKey", SharedPreference.get(context, "userKey", "").toString());
        map.put("offset", offset);
        map.put("rows", 10);
        HttpsRequset.picData(context, "/diary/page"
                , new CommonResponse(getActivity(),this), map);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (from.equals("write")) {
            first=false;
            offset=0;
            request(offset);
        } else if (from.equals("delete")) {
            // No request here, only a redraw and a height recalculation of the list as it already
            // is.
            adapter.notifyDataSetChanged();
            ListScrollUtil.setListViewHeightBasedOnChildren(listView,context);
        } else if (from.equals("update")) {
            first=false;
            offset=0;
            request(offset);
        }

        headBabyDayTv.setText("宝宝天了");
        // The week string is split into digits. "23" shows weekBg[2] as tens and weekBg[3] as
        // units. "7" hides the tens image and shows weekBg[7]. An empty value leaves the units
        // image unchanged.
        String week = SharedPreference.get(context, "week", "").toString();
        if (week.length() == 2) {
            int i = Integer.parseInt(week.substring(1, 2));
            headWeekIv.setImageResource(weekBg[i]);
            headWeekTenIv.setImageResource(weekBg[Integer.parseInt(week.substring(0, 1))]);
        } else {
            headWeekTenIv.setVisibility(View.GONE);
            if (!week.isEmpty()) {
                headWeekIv.setImageResource(weekBg[Integer.parseInt(week)]);
            }
        }
    }

    private void initView(final View view) {
        emptyImg = (ImageView) FindView.byId(view, R.id.diaryfragment_empty_img);

        addButton = (Button) FindView.byId(view, R.id.diaryfragment_add);
        addButton.setOnClickListener(this);

        listView = (SwipeMenuListView) FindView.byId(view, R.id.diaryfragment_list);
        // The header is inflated on its own and added to the list before setAdapter, so it becomes
        // row 0 of the list.
        View head = getActivity().getLayoutInflater().inflate(R.layout.diary_list_head, null);
        headLayout = (LinearLayout) FindView.byId(head, R.id.diary_headlayout);
        headWeekTenIv = (ImageView) FindView.byId(head, R.id.diary_head_week_ten);
        headWeekIv = (ImageView) FindView.byId(head, R.id.diary_head_week_bit);
        headBabyDateTv = (TextView) FindView.byId(head, R.id.diary_head_date);
        headBabyDayTv = (TextView) FindView.byId(head, R.id.diary_head_babyday);
        listView.addHeaderView(head);

        diaryList = new ArrayList<DiaryModel>();
        adapter = new DiaryListAdapter(getActivity(), diaryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new onItemclickListener());
        // The list height is recalculated after every data change through the same helper, so it
        // follows the current item count.
        ListScrollUtil.setListViewHeightBasedOnChildren(listView,context);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 删除item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // The delete item is red and 90dp wide, converted to pixels for the current
                // screen.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(UnitUtil.dip2px(context, 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds only one menu item, so index 0 is always delete.
                switch (index) {
                    case 0:
                        // The position is stored in the static field so the dialog callback and
                        // the later DELETE response both work on the same entry.
                        pos=position;
                        new AlertDialog.Builder(getActivity()).setMessage("确定要删除这篇日记吗？")
                                .setTitle("删除提示")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("userName", SharedPreference.get(context,
                                                "telephone", "").toString());
                                        map.put("userKey", SharedPreference.get(context,
                                                "userKey", "").toString());
                                        HashMap<String, String> tmp = new HashMap<>();
                                        tmp.put("id", diaryList.get(pos).getId());
                                        // The entry id is sent as a JSON object under "where". The
                                        // result returns through DeleteResponse, which is given
                                        // this fragment as its handler.
                                        map.put("where", HttpsRequset.map2Json(tmp));
                                        HttpsRequset.mapData(context, "/diary/del",
                                                new DeleteResponse(DiaryFragment.this), map);
                                    }
                                }).setNegativeButton("取消", null).create().show();
                        break;
                }
            }
        });
    }

    private void initWeekHeadView() {
        headBabyDateTv.setText(TimeUtils.systemTime("yyyy-MM-dd"));
        int month = Calendar.getInstance().get(Calendar.MONTH);
        headLayout.setBackgroundResource(monthBg[month]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diaryfragment_add:
                pos = -1;
                Intent intent = new Intent(context, DiaryActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // Success code for a page request: the rows returned are appended to the list.
        if (actionCode == APPApplication.SUCCESS_CODE) {
            first = true;
            // When reloading after a write or update, the old entries are dropped so the first
            // page replaces the list rather than being added after it.
            if (from.equals("write") || from.equals("update")) {
                diaryList.clear();
                from = "";
            }
            DiaryListModel model = JSONArray.parseObject(data.toString(), DiaryListModel.class);
            // count is parsed only when the server sends a non-empty string; otherwise it keeps
            // its previous value.
            if (!model.getCount().equals("")) {
                count = Integer.parseInt(model.getCount());
            }
            diaryList.addAll(model.getRows());
            // The empty image is shown only when the whole list, not just this page, has no
            // entries.
            if (diaryList.size() == 0) {
                emptyImg.setVisibility(View.VISIBLE);
            } else {
                emptyImg.setVisibility(View.GONE);
            }

            // The offset always advances by a full page. After the first reply it is 10, so the
            // next request would ask for rows 10–19.
            offset += 10;
            adapter.notifyDataSetChanged();
            ListScrollUtil.setListViewHeightBasedOnChildren(listView,context);
        } else if (actionCode == DiaryActivity.DELETE) {
            // Removes the entry chosen in the swipe menu, using the index stored in pos.
            diaryList.remove(pos);
            adapter.notifyDataSetChanged();
            ListScrollUtil.setListViewHeightBasedOnChildren(listView,context);
        } else {
            // Any other code is treated as an error, and its data is shown as a toast.
            Toasts.show(context, data.toString());
        }
    }

    private class onItemclickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the list header
            if(position!=0){
                // The header takes position 0, so the first diary row, at position 1, maps to
                // diaryList index 0.
                pos=position-1;
                UIswitch.single(context, DiaryActivity.class);
            }
        }
    }
}
