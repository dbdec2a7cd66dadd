/*
 * Shows a week-by-week summary of recorded fetal movement as a bar chart and an expandable list.
 * The selected week starts at the user's current pregnancy week. The minus and plus buttons keep
 * it between 1 and 40, and each step sends a new "/quickening/list" request. The reply comes back
 * through CommonResponse to responseAction, which refills sumList (the same list the adapter
 * reads) and rebuilds the chart data, padding it to at least seven bars. responseAction relies on
 * the lists, chart and adapter that onCreateView creates, so a reply must not be handled before
 * the view exists.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.tool.fetalmove.model.FetalSumModel;
import help.huhu.hhyy.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetalMoveSumFragment extends Fragment implements View.OnClickListener,ResponseActionHandler{

    /**
     * Message code posted to the handler each time the fragment becomes visible to the user.
     */
    public static final int SET_NEWSLIST = 0;

    private FetalExpandInfoAdapter adapter;

    private TextView weekTv;

    private Button addWeekBt;

    private Button minusWeekBt;

    ImageView detail_loading;

    //用于判断弹出哪个“展开列表”
    private int lastPoint;

    //用于直方图的显示
    private  BarChart mBarChart;

    //直方图辅助类
    private BarCharts mBarCharts;

    /**
     * Holds the chart data last built from barDataList, so an empty reply can clear the values and
     * x labels that are still shown.
     */
    private BarData mBarData;

    private Context context;

    /**
     * Holds the parsed records of the selected week. The adapter receives this same instance, so
     * it is cleared and refilled in place and never replaced.
     */
    private List<FetalSumModel> sumList;

    /**
     * Holds one map per bar, with keys isNormal, date (as month-day) and click, in the form
     * BarCharts.getBarData takes.
     */
    private List<Map<String, String>> barDataList;

    /**
     * Holds the selected pregnancy week, which onClick keeps within 1..40.
     */
    private int week = 0;

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SET_NEWSLIST:
                    break;
                default:
                    super.handleMessage(msg);
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        week = AppUser.instance().getPregnancy().getCurrentWeek();
        request(week);
        request(week);
    }

    /**
     * Sends the user name and key plus a "where" JSON object holding the week and the predicted
     * date as yyyy-MM-dd. For week 20 the where map carries "week" = "20", built by string
     * concatenation.
     */
    private void request(int week) {
        Map<String, String> requestData= new HashMap<String, String>();
        requestData.put("userName", AppUser.instance().getUserName());
        requestData.put("userKey", AppUser.instance().getUserKey());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Map<String,String> where = new HashMap<String, String>();
        where.put("week", week + "");
        where.put("pregnancyDate", sdf.format(AppUser.instance().getPregnancy().getPredictedDate()));
        requestData.put("where", HttpsRequset.map2Json(where));

        HttpsRequset.mapData(context, "/quickening/list", new CommonResponse(getActivity(), this), requestData);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            handler.obtainMessage(SET_NEWSLIST).sendToTarget();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with a null parent, so the layout's root layout parameters from XML are not
        // applied against the container.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fetalmove_sum_layout, null);
        final ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.fetalmove_list);

        // The lists are created here, and responseAction clears and fills them.
        barDataList = new ArrayList<Map<String, String>>();
        sumList= new ArrayList<FetalSumModel>();

       mBarChart = (BarChart)view.findViewById(R.id.fedal_barchart);
        mBarCharts = new BarCharts();

        weekTv = (TextView) FindView.byId(view,R.id.fedal_sum_week);
        // Shows the user's current week at creation, matching the initial value of week set in
        // onCreate.
        weekTv.setText("孕" + AppUser.instance().getPregnancy().getCurrentWeek() + "周");
        minusWeekBt = (Button) FindView.byId(view, R.id.fedal_sum_week_minus);
        minusWeekBt.setOnClickListener(this);
        addWeekBt = (Button) FindView.byId(view, R.id.fedal_sum_week_add);
        addWeekBt.setOnClickListener(this);

        adapter = new FetalExpandInfoAdapter(getActivity(), sumList);

        listView.setAdapter(adapter);
        //监听弹出孩子
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Keeps a single group open. lastPoint starts at 0, so the first expansion of
                // group 3 collapses group 0 (harmless if it is closed) and records 3. Re-expanding
                // the recorded group collapses nothing.
                if (lastPoint != groupPosition) {
                    listView.collapseGroup(lastPoint);
                    lastPoint = groupPosition;
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fedal_sum_week_minus:
                // The lower bound stops at week 1 and the upper bound at 40; at a bound the tap
                // does nothing and sends no request.
                if(week > 1){
                    week--;
                    request(week);
                    // The label changes at once, before the reply for the new week arrives.
                    weekTv.setText("孕" + week + "周");
                }
                break;
            case R.id.fedal_sum_week_add:
                if(week < 40) {
                    week++;
                    request(week);
                    weekTv.setText("孕" + week + "周");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        if (actionCode == APPApplication.SUCCESS_CODE) {
            // Replaces the contents in place so the adapter, which holds this list, sees the new
            // records.
            sumList.clear();
            sumList.addAll(JSON.parseArray(data.toString(), FetalSumModel.class));
            barDataList.clear();
            for(FetalSumModel model : sumList){
                Map<String, String> map = new HashMap<String, String>();
                map.put("isNormal", model.getIsNormal());
                // Reduces the record date to month-day for the chart's x labels; the year is added
                // back below when padding.
                map.put("date", TimeUtils.allToMonthDay(model.getDate()));
                map.put("click", model.getClick());
                barDataList.add(map);
            }

            // With no records, the previous chart's values and labels are cleared so old bars from
            // another week are not drawn, and the no-data text is shown.
            if(0==barDataList.size()){
                if(mBarData!=null) {
                    mBarData.clearValues();
                    mBarData.getXVals().clear();
                }
                mBarChart.setNoDataText("还没有胎动数据呢");
                mBarChart.invalidate();
            }else if(barDataList.size()<7){
                Calendar calendar = Calendar.getInstance();
                String date=calendar.get(Calendar.YEAR)+"-"+barDataList.get(barDataList.size()-1).get("date");
                int n=7-barDataList.size();
                for(int i=1;i<=n;i++){
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("isNormal", "1");
                    map.put("date", TimeUtils.allToMonthDay(TimeUtils.calendarCalcuate(date,i)));
                    map.put("click", "0");
                    barDataList.add(map);
                }
                mBarData = mBarCharts.getBarData(barDataList);
                mBarCharts.showBarChart(mBarChart,mBarData);
            }else{
                mBarData = mBarCharts.getBarData(barDataList);
                mBarCharts.showBarChart(mBarChart,mBarData);
            }
            // Refreshes the list from sumList, which was refilled above.
            adapter.notifyDataSetChanged();

        } else {
            // On failure the reply's data is shown as the message, and the list and chart keep
            // their previous contents.
            Toasts.show(context, data.toString());
        }
    }
}
