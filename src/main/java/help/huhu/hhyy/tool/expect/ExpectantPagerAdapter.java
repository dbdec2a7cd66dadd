/*
 * Supplies the pager's two pages: position 0 is filled with type-1 items and any other position
 * with type-2 items. Each row map carries the item id, its query index "sort", an image resource,
 * title, count, state "statue", an "open" flag and detail text. sortList reorders each list in
 * place so unchecked items come first and checked ones after, each group in query order. When a
 * switch changes, the list adapter posts the position to motherHandler or babyHandler, which
 * re-sort and refresh. Row clicks flip "open" to show or hide the detail.
 */
package help.huhu.hhyy.tool.expect;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.tool.expect.data.BabyData;
import help.huhu.hhyy.tool.expect.data.MotherData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectantPagerAdapter extends PagerAdapter implements DrawViewHandler {

    /**
     * Pages in constructor order; getCount is simply how many were passed.
     */
    private ViewGroup[] views = null;
    private ArrayList<Map<String, Object>> motherList, motherReadyList, motherTmpList;
    private ArrayList<Map<String, Object>> babyTmpList, babyList, babyReadyList;
    private ExpectantListAdapter adapter, babyAdapter;
    private ExpectantDB db;
    private Activity activity;
    private int lastPoint;

    public ExpectantPagerAdapter(Activity activity, ViewGroup... views) {
        this.views = views;
        this.activity = activity;
        db = new ExpectantDB(activity);
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The lists are rebuilt from the database each time the page is instantiated.
        if (position == 0) {
            motherList = new ArrayList<Map<String, Object>>();
            motherTmpList = new ArrayList<Map<String, Object>>();
            motherReadyList = new ArrayList<Map<String, Object>>();

            List<HashMap<String, String>> result = this.db.getMomExpectantData();
            for (int i = 0; i < result.size(); i++) {
                HashMap<String, String> map = result.get(i);

                Map<String, Object> hashmap = new HashMap<String, Object>();

                hashmap.put("expectantId", map.get("expectant_id"));
                // Stores the row's index in the query result, which the comparator later uses to
                // restore query order within each group.
                hashmap.put("sort", i);
                // The image resource is looked up by item id in MotherData.dataImg.
                hashmap.put("img", MotherData.dataImg.get(map.get("expectant_id")));
                hashmap.put("title", map.get("name"));
                hashmap.put("num", map.get("num"));

                // A missing select_type is stored as "0", so sortList treats the item as
                // unchecked.
                String sp = db.getExpectantRecord(map.get("expectant_id")).get("select_type");
                if (null != sp) {
                    hashmap.put("statue", sp);
                } else {
                    sp = "0";
                    hashmap.put("statue", sp);
                }

                hashmap.put("open", "n");
                hashmap.put("detail", map.get("info"));

                motherList.add(hashmap);
            }


            ListView lv = (ListView) views[0].findViewById(R.id.expectant_mother_list);

            adapter = new ExpectantListAdapter(activity, motherList, motherHandler);
            lv.setAdapter(adapter);

            // The adapter holds this same list object, so sorting it in place changes what the
            // list shows; the helper lists are fresh here and need no clearing.
            sortList(motherList, motherReadyList, motherTmpList);
            adapter.notifyDataSetChanged();

            lv.setOnItemClickListener(new itemClickListener());
        } else {
            babyList = new ArrayList<Map<String, Object>>();
            babyTmpList = new ArrayList<Map<String, Object>>();
            babyReadyList = new ArrayList<Map<String, Object>>();

            List<HashMap<String, String>> result = this.db.getBabyExpectantData();
            for(int i = 0; i < result.size(); i++) {
                HashMap<String, String> map = result.get(i);

                Map<String, Object> hashmap = new HashMap<String, Object>();
                hashmap.put("sort", i);
                hashmap.put("expectantId", map.get("expectant_id"));
                hashmap.put("img", BabyData.babyImg.get(map.get("expectant_id")));
                hashmap.put("title", map.get("name"));
                hashmap.put("num", map.get("num"));
                String sp = db.getExpectantRecord(map.get("expectant_id")).get("select_type");

                if (null != sp) {
                    hashmap.put("statue", sp);
                } else {
                    sp = "0";
                    hashmap.put("statue", sp);
                }

                hashmap.put("open", "n");
                hashmap.put("detail", map.get("info"));

                babyList.add(hashmap);
            }


            ListView lvBaby = (ListView) views[1].findViewById(R.id.expectant_mother_list);

            babyAdapter = new ExpectantListAdapter(activity, babyList, babyHandler);
            lvBaby.setAdapter(babyAdapter);

            sortList(babyList, babyReadyList, babyTmpList);
            babyAdapter.notifyDataSetChanged();

            lvBaby.setOnItemClickListener(new babyItemClickListener());
        }

        ViewPager pViewPager = (ViewPager) container;
        // The page view itself is returned as the key, which isViewFromObject matches by identity.
        pViewPager.addView(views[position], 0);
        return views[position];
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pViewPager = (ViewPager) container;
        pViewPager.removeView(views[position]);
    }

    public Handler motherHandler = new Handler() {

        public void handleMessage(Message msg) {
            Map<String, Object> map;
            // sortList only appends to the helper lists, so they must be emptied first or items
            // would be duplicated.
            motherReadyList.clear();
            motherTmpList.clear();
            map = motherList.get(msg.what);
            sortList(motherList, motherReadyList, motherTmpList);
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        };
    };

    public Handler babyHandler = new Handler() {
        public void handleMessage(Message msg) {
            Map<String, Object> map;
            babyReadyList.clear();
            babyTmpList.clear();
            map = babyList.get(msg.what);
            sortList(babyList, babyReadyList, babyTmpList);
            babyAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        };
    };

    /**
     * Splits list into unchecked ("statue" "0") and checked items, sorts each by "sort" and
     * refills list with unchecked first. For example, sorts 0, 1, 2 with 1 checked end up ordered
     * 0, 2, 1.
     */
    private void sortList(ArrayList<Map<String, Object>> list, ArrayList<Map<String, Object>> readylist, ArrayList<Map<String, Object>> tmplist) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("statue").equals("0")) {
                tmplist.add(list.get(i));
            } else {
                readylist.add(list.get(i));
            }
        }
        Collections.sort(readylist, comparator);
        Collections.sort(tmplist, comparator);
        list.clear();
        list.addAll(tmplist);
        list.addAll(readylist);
    }

    Comparator<Map<String, Object>> comparator = new Comparator<Map<String, Object>>() {
        public int compare(Map<String, Object> s1, Map<String, Object> s2) {
            // Both values are non-negative list indices, so the subtraction cannot overflow.
            return Integer.valueOf(s1.get("sort").toString()) - Integer.valueOf(s2.get("sort").toString());
        }
    };

    private class itemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The click position matches motherList order because the list is re-sorted in place
         * before each refresh.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (motherList.get(position).get("open").equals("y")) {
                motherList.get(position).put("open", "n");
            } else {
                motherList.get(position).put("open", "y");
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class babyItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Same toggle as the mother list, applied to babyList and its adapter.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (babyList.get(position).get("open").equals("y")) {
                babyList.get(position).put("open", "n");
            } else {
                babyList.get(position).put("open", "y");
            }
            babyAdapter.notifyDataSetChanged();
        }
    }
}
