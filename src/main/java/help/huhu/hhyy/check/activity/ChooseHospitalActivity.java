/*
 * Shows the hospitals available in the user's region, grouped by city, read from the local cache
 * tables t_hospital and t_city_info. onCreate loads the list for the located city. The change-city
 * row opens ChooseCityActivity for a result, and a result code 2 carrying SelectedCityCode reloads
 * the list for that city. The current-hospital label comes from the "hospitalName" preference and
 * is replaced by AppUser's current hospital name when one is set. initView runs in onCreate and
 * again in every onResume, while only obtainHospitalList builds the list.
 */
package help.huhu.hhyy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.tools.SharedPreference;

import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.check.adapter.HospitalListAdapter;
import help.huhu.hhyy.check.model.HospitalModel;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseHospitalActivity extends Base2Activity implements OnNavigationListener, View.OnClickListener{

    private static final String TAG = "==ChooseHospital";

    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static ChooseHospitalActivity instance;

    /**
     * Static, so every reader sees the value from the most recently initialised instance; it is
     * re-read from the intent on each initView.
     */
    public static String activityType = "";

    private String hospitalName = "";
    private TextView hospitalContent;

    private CheckAction action;
    private Context context;
    private LinearLayout noServiceShow;
    private LocalCache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hospity);
        getNavigation().setReturnImage(R.drawable.lock_close).setTitle("切换医院").setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        context = this;
        instance = this;
        mCache = new LocalCache(this);

        initView();

        obtainHospitalList(null);
    }

    private void initView() {
        action = new CheckAction(context, this);
        // The launching intent must carry extras, because getExtras() is dereferenced directly; a
        // missing activityType key yields null.
        activityType = getIntent().getExtras().getString("activityType");
        hospitalName = (String) SharedPreference.get(context, "hospitalName", "未选择医院");

        hospitalContent = (TextView) findViewById(R.id.text_curent_hospital);
        hospitalContent.setText(hospitalName);

        // When AppUser's current hospital has a non-empty name, it overrides the stored preference
        // for the label.
        if ((AppUser.instance().getCurrentHospital() != null) && (AppUser.instance().getCurrentHospital().getCnName() != null) && (!TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCnName()))) {
            hospitalName = AppUser.instance().getCurrentHospital().getCnName();
            hospitalContent.setText(hospitalName);
        }

        RelativeLayout changCity = (RelativeLayout) findViewById(R.id.change_city);
        changCity.setOnClickListener(this);

        noServiceShow = (LinearLayout) findViewById(R.id.no_service_open_layout);
    }

    /**
     * Builds one HospitalModel per city in the region of strAaCity, or of the located city's
     * CaCode when strAaCity is null, and shows them with the chosen city first.
     */
    private void obtainHospitalList(String strAaCity) {
        //获取城市ID，然后根据该城城市ID和城市名称连接查询该地区开通的所有医院信息
        String strCityCode = "";
        if (strAaCity == null) {
            //获取当前位置的城市信息
            Location curLocation = AppUser.instance().getLocation();
            // With no location, or a location without a CaCode, the code stays empty.
            if (curLocation != null) {
                strCityCode = curLocation.getCaCode();
                if (strCityCode == null) {
                    strCityCode = "";
                }
            }

        } else {
            //否则以参数的城市代码为准
            strCityCode = strAaCity;
        }
        // The subquery turns the given code into its region code: the code itself if its
        // super_code is 0, otherwise its super_code. Hospitals are then taken from every city
        // whose super_code equals that region, ordered by city_code so that each city's rows are
        // contiguous.
        String strQuery = "select a.code, a.name, a.updated_at as h_updated_at, b.city_code, b.city_name, b.city_url, b.updated_at " +
                "from  t_hospital as a , t_city_info as b " +
                "where a.area_code = b.city_code and b.super_code = ( select case when super_code= 0 then city_code else super_code end aa  from t_city_info where city_code = ?) order by b.city_code";

        List<HashMap<String, String>> hospitalList = mCache.queryForList(strQuery, strCityCode);

        // Rows are grouped by watching city_code change: on each change, the hospitals collected
        // so far go to the previous city's model before a new model starts. The city equal to
        // strCityCode goes into selectedHospital and stays out of hospitalModelList, so
        // nCurModeIndex always matches the position of the last other city. Example for code B
        // with rows A:h1, B:h2, B:h3, C:h4: A gets [h1], B [h2, h3] and C [h4], giving [B, A, C]
        // after the insert below.
        String strCurCityCode = "";
        int nCurModeIndex = -1;
        boolean bSelectCity = false;
        HospitalModel selectedHospital = null;
        List<HospitalModel.HospitalsBean> curHospitalsBeanList = new ArrayList<HospitalModel.HospitalsBean>();
        List<HospitalModel> hospitalModelList = new ArrayList<HospitalModel>();
        for (int nIndex = 0; nIndex < hospitalList.size(); nIndex++) {

            if (!strCurCityCode.equals(hospitalList.get(nIndex).get("city_code"))) {
                //首先判断是否第一次进入选中城市的医院信息
                if (bSelectCity) {
                    //如果是第一次选中城市的医院信息 则替换为空
                    bSelectCity = false;
                    selectedHospital.setHospitals(curHospitalsBeanList);
                    curHospitalsBeanList = new ArrayList<HospitalModel.HospitalsBean>();
                }else{
                    if (nCurModeIndex > -1) {
                        hospitalModelList.get(nCurModeIndex).setHospitals(curHospitalsBeanList);
                        curHospitalsBeanList = new ArrayList<HospitalModel.HospitalsBean>();
                    }
                }

                strCurCityCode = hospitalList.get(nIndex).get("city_code");

                //创建城市对象
                if (strCityCode.equals(strCurCityCode)) {
                    bSelectCity = true;
                }else{
                    nCurModeIndex++;
                }

                if (bSelectCity) {
                    selectedHospital = new HospitalModel();
                    selectedHospital.setCityCode(hospitalList.get(nIndex).get("city_code"));
                    selectedHospital.setCityName(hospitalList.get(nIndex).get("city_name"));
                    selectedHospital.setUpdatedAt(hospitalList.get(nIndex).get("updated_at"));
                    selectedHospital.setUrl(hospitalList.get(nIndex).get("city_url"));

                } else {
                    HospitalModel curModel = new HospitalModel();
                    curModel.setCityCode(hospitalList.get(nIndex).get("city_code"));
                    curModel.setCityName(hospitalList.get(nIndex).get("city_name"));
                    curModel.setUpdatedAt(hospitalList.get(nIndex).get("updated_at"));
                    curModel.setUrl(hospitalList.get(nIndex).get("city_url"));
                    hospitalModelList.add(curModel);
                }
            }

            //创建医院对象
            HospitalModel.HospitalsBean curHospitalInfo = new HospitalModel.HospitalsBean();
            curHospitalInfo.setCode(hospitalList.get(nIndex).get("code"));
            curHospitalInfo.setName(hospitalList.get(nIndex).get("name"));
            curHospitalInfo.setUpdatedAt(hospitalList.get(nIndex).get("h_updated_at"));

            curHospitalsBeanList.add(curHospitalInfo);

            // The last row is followed by no city change to flush it, so its group is attached
            // here to whichever model is still open.
            if (nIndex == hospitalList.size() - 1) {
                //如果到最后一条数据了，将临时创建的集合数据批量写入
                if (!bSelectCity){
                    hospitalModelList.get(nCurModeIndex).setHospitals(curHospitalsBeanList);
                }else{
                    //如果最后只有一条选中城市的数据了，替换一下
                    selectedHospital.setHospitals(curHospitalsBeanList);
                }
            }
        }

        if (selectedHospital != null) {
            //首先添加该选中的城市和医院信息
            hospitalModelList.add(0, selectedHospital);
        }

        ListView listView = (ListView) findViewById(R.id.list_hospital_chose);
        // No rows means no hospitals in the region, and the empty-state layout replaces the list.
        if (hospitalList.size() == 0) {
            noServiceShow.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noServiceShow.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            HospitalListAdapter listAdapter = new HospitalListAdapter(this, hospitalModelList);
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Refreshes the label and activityType each time the screen returns; on first start
        // initView therefore runs twice.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 reloads the list; the Intent then carries SelectedCityCode, which
        // ChooseCityActivity sets for this caller.
        if (resultCode == 2) {
            //说明是选择完城市
            String curCityCode = data.getStringExtra("SelectedCityCode");
            // The code overrides the located city for this load only; AppUser's location is not
            // changed.
            obtainHospitalList(curCityCode);
        }
    }

    @Override
    public void onNavigationClick(View clickView, int index) {
        switch (index){
            case 0:{
                finish();
            }break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.change_city: {
                intent = new Intent(this, ChooseCityActivity.class);
                intent.putExtra("StartActivity", "ChooseHospitalActivity");
                // The StartActivity extra makes ChooseCityActivity return the code instead of
                // saving it; onActivityResult does not check request code 1.
                startActivityForResult(intent, 1);
            }
            break;
            default:
                break;
        }
    }
}
