/*
 * Lets the user pick a city, either the device's located city or one from the locally cached city
 * table, and hands the choice back according to the caller named in the StartActivity extra.
 * onCreate reads that extra, then initView shows the current client city and calls obtainCityList,
 * which builds one header row for the located city and one row per top-level region, each holding
 * a grid of cities. For the ChooseHospitalActivity caller a tap returns SelectedCityCode with
 * result code 2. For ServeFragment it saves the city as the client location through AppUser.commit
 * instead. Either way the screen then finishes.
 */
package help.huhu.hhyy.check.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.SharedPreference;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.check.action.CheckAction;
import help.huhu.hhyy.check.adapter.CityGridViewAdapter;
import help.huhu.hhyy.check.adapter.CityLocationGridViewAdapter;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Location;
import help.huhu.hhyy.start.jo.CityJo;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 城市切换界面
 */
public class ChooseCityActivity extends Base2Activity implements OnNavigationListener, DrawViewHandler, ResponseActionHandler {

    private static final String TAG = "====ChooseCityActivity";
    /**
     * Not assigned anywhere in this class.
     */
    public static ChooseCityActivity instance;
    private LinearLayout mListCityChoseLayout;
    private Context context;
    private CheckAction mAction;
    private TextView currentChooseCity;
    /**
     * Name of the launching screen, compared with "ChooseHospitalActivity" and "ServeFragment"
     * when a city is tapped; any other value makes a city tap just finish the screen without a
     * result.
     */
    private String mStartActivity = "";
    /**
     * Queried by obtainCityList with raw SQL against the t_city_info table.
     */
    private LocalCache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        getNavigation().setReturnImage(R.drawable.lock_close).setTitle("切换城市").setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        context = this;

        // The activity is passed as the action's response handler, but its own responseAction
        // ignores every code; the server update in CityHandler supplies a separate callback.
        mAction = new CheckAction(context, this);

        //获得启动当前Activity的源Activity名称
        Intent intent = getIntent();
        // A missing extra becomes an empty string, so the equals checks in the click listeners
        // never see null.
        if (intent.getStringExtra("StartActivity") == null) {
            mStartActivity = "";
        } else {
            mStartActivity = intent.getStringExtra("StartActivity");
        }
        mCache = new LocalCache(this);

        initView();
    }

    private void initView() {
        mListCityChoseLayout = (LinearLayout) findViewById(R.id.list_city_chose);
        currentChooseCity = (TextView) findViewById(R.id.text_curent_city);

        //设置当前选择城市
        Location curClientLocation = AppUser.instance().getClientLocation();
        // The header shows the client location's AName, and falls back to an empty label when
        // there is no client location or its name is empty.
        if (curClientLocation != null) {
            if (curClientLocation.getAName() != null && !curClientLocation.getAName().equals("")) {
                currentChooseCity.setText(curClientLocation.getAName());
            } else {
                currentChooseCity.setText("");
            }
        } else {
            currentChooseCity.setText("");
        }

        obtainCityList();

    }

    /**
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the main looper; a message sent just before finish() is still handled, because
     * finishing does not clear the queue.
     */
    private Handler CityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The client location is read when the message is handled, not when it was sent; a
            // null code or name is sent as an empty string.
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("cityCode", AppUser.instance().getClientLocation().getAaCode() != null ? AppUser.instance().getClientLocation().getAaCode() : "");
            dataMap.put("cityName", AppUser.instance().getClientLocation().getAName() != null ? AppUser.instance().getClientLocation().getAName() : "");

            mAction.updateUserData(context, dataMap, new ResponseActionHandler() {
                @Override
                public void responseAction(int code, Object obj) {
                    // Only 1024 (success) and 1025 (failure) are logged; any other code is
                    // ignored, and nothing is shown to the user in either case.
                    switch (code) {
                        case 1024: {
                            Log.i(TAG, "responseAction success: " + obj.toString());
                            break;
                        }
                        case 1025: {
                            Log.i(TAG, "responseAction failure:  " + obj.toString());
                            break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Rebuilds the container from scratch: first a located-city row, then one row per region read
     * from t_city_info. Each row's height is set by hand so that its grid fits inside the
     * container.
     */
    private void obtainCityList() {
        //移除历史数据
        mListCityChoseLayout.removeAllViews();
        //清除多余数据时，需要重新更改一下子控件的高度
        LinearLayout.LayoutParams params = null;
        FrameLayout.LayoutParams mListCityChoseParams = null;

        View view = View.inflate(context, R.layout.city_list_item, null);
        final TextView curLocationView = (TextView) view.findViewById(R.id.text_city_open);
        final GridView curGridView = (GridView) view.findViewById(R.id.grid_view_city);

        // Title of the first row, whose grid always holds exactly one Location.
        curLocationView.setText("定位城市");
        //首先添加一个定位的Location
        Location curLocation = AppUser.instance().getLocation();
        //获取不到地址信息，加载一个重新定位item
        if (curLocation == null) {
            // A placeholder whose name is the relocate label; the click listener recognises it by
            // comparing the tapped cell's text with that same label, so both strings must stay
            // identical.
            curLocation = new Location();
            curLocation.setArea("-1", "-1", "重新定位");
        }

        List<Location> locationList = new ArrayList<>();
        locationList.add(curLocation);
        CityLocationGridViewAdapter cityLocationGridViewAdapter = new CityLocationGridViewAdapter(context, locationList);
        curGridView.setAdapter(cityLocationGridViewAdapter);
        cityLocationGridViewAdapter.notifyDataSetChanged();

        curGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads position 0 rather than the tapped position, because this grid only ever
                // holds the one located item.
                Location curLocation = (Location) curGridView.getItemAtPosition(0);
                if (curLocation != null) {
                    final TextView hospitalView = (TextView) view.findViewById(R.id.textView_hospital_name);
                    // After a successful relocate the cell shows the city name instead, so the
                    // next tap on it takes the city branch below.
                    if (hospitalView.getText().equals("重新定位")) {
                        //首先检查是否有访问定位的权限
                        boolean bHasCoarsePermisson = false;
                        boolean bHasFinePermission = false;

                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            bHasCoarsePermisson = true;
                        }

                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            bHasFinePermission = true;
                        }

                        // Locating starts only when both the fine and the coarse permission are
                        // held; otherwise each missing one is requested separately with request
                        // code 1, and nothing is located on this tap.
                        if (bHasFinePermission && bHasCoarsePermisson) {
                            Location location = new Location();
                            location.locate(context, new Location.ObjectLocationListener() {
                                @Override
                                public void onObjectLocationListener(int code, String message, Location data) {
                                    // Only code 0 stores the result in AppUser and relabels the
                                    // tapped cell; for any other code the cell keeps the relocate
                                    // label.
                                    if (code == 0) {
                                        AppUser.instance().setLocation(data);
                                        if (data != null && data.getAName() != null && !data.getAName().equals("")) {
                                            hospitalView.setText(data.getAName());
                                        }
                                    }
                                }
                            });
                        } else {
                            if (!bHasFinePermission) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                            if (!bHasCoarsePermisson) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                            }
                        }
                    } else {

                        ToastUtils.showToast(context, "点击城市");
                        // When started from ChooseHospitalActivity, this returns the located
                        // city's code (CaCode, as ChooseHospitalActivity reads a location) with
                        // result code 2.
                        if (mStartActivity.equals("ChooseHospitalActivity")) {
                            //返回选择的城市
                            String strCurCode = AppUser.instance().getLocation().getCaCode();
                            Intent intent = new Intent();
                            intent.putExtra("SelectedCityCode", strCurCode);
                            setResult(2, intent);
                        } else if (mStartActivity.equals("ServeFragment")) {
                            //保存到缓存文件中
                            AppUser.instance().setClientLocation(AppUser.instance().getLocation());
                            // The located city has just become the client location. A
                            // JSONException from commit only shows a failure toast: the in-memory
                            // client location is kept and the screen still finishes.
                            try {
                                AppUser.instance().commit(context);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(context, "保存城市信息失败！");
                            }
                            Location curClientLocation = AppUser.instance().getClientLocation();
                            if (curClientLocation != null) {
                                if (curClientLocation.getAName() != null && !curClientLocation.getAName().equals("")) {
                                    //更改当前城市选择项
                                    currentChooseCity.setText(curClientLocation.getAName());
                                } else {
                                    currentChooseCity.setText("");
                                }
                            } else {
                                currentChooseCity.setText("");
                            }
                            // Result code 2 carries no Intent here; the choice travels through
                            // AppUser instead.
                            setResult(2, null);
                        }

                        // Reached for every caller value, including unknown ones, once a cell
                        // other than the placeholder is tapped.
                        finish();
                    }
                }
            }
        });

        mListCityChoseLayout.addView(view);

        // The cast requires the container's parent to be a FrameLayout. The row's LayoutParams are
        // only non-null because addView ran first; the row was inflated without a parent. Their
        // height is wrap_content, so the container grows with every row added below.
        mListCityChoseParams = (FrameLayout.LayoutParams) mListCityChoseLayout.getLayoutParams();
        mListCityChoseParams.height = view.getLayoutParams().height;
        mListCityChoseLayout.setLayoutParams(mListCityChoseParams);

        //获取数据库城市列表数据
        String strSQL = "select city_code, city_name, city_url, super_code, updated_at from t_city_info order by super_code";

        // The grouping below depends on this ORDER BY: a region's own row (super_code "0") must
        // come before the rows of its cities, or those cities are skipped.
        List<HashMap<String, String>> cityList = mCache.queryForList(strSQL);

        // Keyed by region code. Each list starts with the region's own CityJo, followed by its
        // cities; as a HashMap it is laid out in hash order, not query order.
        HashMap<String, List<CityJo>> CityJos = new HashMap<String, List<CityJo>>();

        for (int nIndex = 0; nIndex < cityList.size(); nIndex++) {
            String curSuperCode = cityList.get(nIndex).get("super_code");
            // A region row keys a new list by its own city_code and, because curSuperCode is
            // swapped to that code, is also added as that list's first element. Example: rows
            // (code 10, super 0) then (code 11, super 10) give {10: [city 10, city 11]}.
            if (curSuperCode.equals("0")) {
                curSuperCode = cityList.get(nIndex).get("city_code");
                CityJos.put(curSuperCode, new ArrayList<CityJo>());
            }
            //给该列表添加元素
            CityJo curCity = new CityJo();
            curCity.setName(cityList.get(nIndex).get("city_name"));
            curCity.setCode(cityList.get(nIndex).get("city_code"));
            curCity.setUrl(cityList.get(nIndex).get("city_url"));
            curCity.setPid(cityList.get(nIndex).get("super_code"));
            curCity.setUpdatedAt(cityList.get(nIndex).get("updated_at"));
            List<CityJo> curCityList = CityJos.get(curSuperCode);
            // A city whose region list does not exist yet is dropped here.
            if (curCityList != null) {
                curCityList.add(curCity);
            }
        }

        Iterator<Map.Entry<String, List<CityJo>>> it = CityJos.entrySet().iterator();
        while (it.hasNext()) {
            //开始加载目录数据
            Map.Entry<String, List<CityJo>> entry = it.next();
            //获取当前CityList列表
            final List<CityJo> CurCityList = entry.getValue();

            // Every list holds its region row at index 0, which is what the title below reads.
            final View curCityView = View.inflate(context, R.layout.city_list_item, null);
            final TextView CurCity = (TextView) curCityView.findViewById(R.id.text_city_open);
            final GridView CurGridView = (GridView) curCityView.findViewById(R.id.grid_view_city);

            //显示当前的大区域目录
            CurCity.setText(CurCityList.get(0).getName());
            //gridview中只显示各个城市的名称，因此用这个adapter即可
            CityGridViewAdapter curCityGridViewAdapter = new CityGridViewAdapter(context, CurCityList);
            CurGridView.setAdapter(curCityGridViewAdapter);
            curCityGridViewAdapter.notifyDataSetChanged();

            CurGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unlike the header grid, this reads the tapped position, so the region entry
                    // at index 0 can itself be chosen.
                    CityJo curCity = (CityJo) CurGridView.getItemAtPosition(position);
                    // For ChooseHospitalActivity only the tapped city's code is returned;
                    // AppUser's client location is left unchanged.
                    if (mStartActivity.equals("ChooseHospitalActivity")) {
                        //返回选择的城市
                        String strCurCode = String.valueOf(curCity.getCode());
                        Intent intent = new Intent();
                        intent.putExtra("SelectedCityCode", strCurCode);
                        setResult(2, intent);
                    } else if (mStartActivity.equals("ServeFragment")) {
                        //开始点击当前城市，获取点击的城市名称，现在用Location数据结构来封装
                        Location curLocation = new Location();
                        // Both code arguments receive the city's code, so a client location built
                        // from a list pick carries the same code twice.
                        curLocation.setArea(String.valueOf(curCity.getCode()), String.valueOf(curCity.getCode()), curCity.getName());
                        AppUser.instance().setClientLocation(curLocation);
                        //本地保存
                        try {
                            // A JSONException here is only printed; the label, the stored
                            // preference, the result and the server update below still go ahead.
                            AppUser.instance().commit(context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Location curClientLocation = AppUser.instance().getClientLocation();
                        if (curClientLocation != null) {
                            if (curClientLocation.getAName() != null && !curClientLocation.getAName().equals("")) {
                                //更改当前城市选择项
                                currentChooseCity.setText(curClientLocation.getAName());
                                //记录当前选择的城市名称
                                SharedPreference.put(context, "curLocalCity", curClientLocation.getAName());
                            } else {
                                currentChooseCity.setText("");
                            }
                        } else {
                            currentChooseCity.setText("");
                        }

                        setResult(2, null);
                        // The server is told the new client city (a city picked for the hospital
                        // list leaves it unchanged, and may have none).
                        CityHandler.sendEmptyMessage(0);
                    }

                    finish();
                }
            });

            // Must come before getLayoutParams below: the inflated row has no params until the
            // LinearLayout container generates LinearLayout params for it, which is what makes the
            // cast valid.
            mListCityChoseLayout.addView(curCityView);

            //然后动态修改有效区域的高度
            params = (LinearLayout.LayoutParams) curCityView.getLayoutParams();

            // Adds getPx(62) per three cities, rounded up, plus getPx(50) to the inflated height,
            // and then a further 10. Example: 7 cities give ceil(7/3) = 3, so 3 * getPx(62) +
            // getPx(50) + 10 is added.
            params.height = (int) (params.height + (Math.ceil(CurCityList.size() / 3.0) * getPx(62) + getPx(50)));
            //多加一点高度余量
            params.height += 10;
            curCityView.setLayoutParams(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNavigationClick(View clickView, int index) {
        // Only index 0 is handled; it finishes without setting a result.
        switch (index) {
            case 0: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Every response routed to the activity itself is ignored.
     */
    @Override
    public void responseAction(int code, Object obj) {

    }
}
