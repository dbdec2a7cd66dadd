/*
 * Shows the doctors available for appointments, and tapping a doctor opens that doctor's detail
 * page in AppointmentWebActivity. On create it sets up the title bar, a list with one header row
 * and a pull-to-refresh layout, then asks AppointmentAction for the doctor list, with this
 * activity as the ResponseActionHandler. Replies arrive in responseAction with one of the three
 * request codes. Success parses the JSON into the shared doctors list that the adapter reads, an
 * empty result swaps in the hospital-not-open view, and errors show a toast. The refresh spinner
 * is stopped by a delayed message to mHandler, not by the reply.
 */
package help.huhu.hhyy.appointment.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cicue.tools.UIswitch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.appointment.action.AppointmentAction;
import help.huhu.hhyy.appointment.adapter.DoctorListAdapter;
import help.huhu.hhyy.appointment.model.Doctor;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseActivity implements ResponseActionHandler {
    private AppTitleBar mTitleBar;
    /**
     * The one list instance handed to DoctorListAdapter; it is updated in place so the adapter
     * sees new data without being rebuilt, and item clicks index into it.
     */
    private List<Doctor> doctors;
    private SwipeRefreshLayout swipeRefresh;
    private ListView mListView;
    private DoctorListAdapter adapter;
    /**
     * Holds the latest parsed reply; its items are copied into doctors only when it is non-empty.
     */
    private List<Doctor> doctorList;
    private Context context ;
    private LinearLayout hospitalNoOpenView;
    /**
     * Any message it receives stops the refresh spinner; the only sender is onRefresh, with a 3000
     * ms delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeRefresh.setRefreshing(false);
        }
    };
    /*访问服务器成功*/
    public static final  int REQUEST_SUCCESS=600;
    /*访问服务器出错*/
    public static final  int REQUEST_FAILURE=700;
    /*网络连接不上*/
    public static final  int REQUEST_NET_NO_CONNECT=702;
    private AppointmentAction action;
    @Override
    protected void create(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_doctor_list);
        context = this;
        action = new AppointmentAction(this,this);
        doctors = new ArrayList<>();
        mTitleBar = (AppTitleBar) findViewById(R.id.doctor_list_tile_bar);
        mTitleBar.SetTitleBar("Click", "医生列表", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_doctor);
        mListView = (ListView) findViewById(R.id.lv_doctor);
        View headView = View.inflate(this,R.layout.doctor_list_head_view,null);
        // The header takes list position 0, so every doctor row sits one position after its index
        // in doctors, which onItemClick undoes.
        mListView.addHeaderView(headView);
        // The adapter keeps this same doctors reference, so responseAction's clear and addAll
        // change what it shows.
        adapter = new DoctorListAdapter(this,doctors);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new onItemclick());
        hospitalNoOpenView= (LinearLayout) findViewById(R.id.linear_hospital_no_open);

        swipeRefresh.setColorSchemeResources(R.color.app_main_color);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull requests the list again and schedules the spinner to stop after 3000 ms.
                action.getDoctorAppointListRequest(DoctorListActivity.this, DoctorListActivity.this);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        });
        // The first load shows no spinner, because setRefreshing is only turned on by the user's
        // pull.
        action.getDoctorAppointListRequest(this,this);
    }

    @Override
    protected void resume() {
        super.resume();
        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    @Override
    public void responseAction(int code, Object data) {
        switch (code) {
            case REQUEST_SUCCESS:
                // Visibility is reset first so that a successful load after an empty one brings
                // the list back.
                hospitalNoOpenView.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds Doctor objects and
                // not generic maps.
                doctorList = gson.fromJson(data.toString(), new TypeToken<ArrayList<Doctor>>(){}.getType());
                // On an empty result the old rows stay in doctors, but the list is hidden behind
                // the not-open view.
                if(doctorList.size()>0) {
                    doctors.clear();
                    doctors.clear();
                    doctors.addAll(doctorList);
                    adapter.notifyDataSetChanged();
                }else{
                    /*请求成功，但是没有数据*/
                    hospitalNoOpenView.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                }
                break;
            case REQUEST_FAILURE:
                /*服务器出错*/
                ToastUtils.showToast(this,data.toString());
                break;
            case REQUEST_NET_NO_CONNECT:
                /*网络连接失败*/
                ToastUtils.showToast(context,"连接失败，请检查你的网络后再试");
                break;
        }
    }

    @Override
    public void drawView(int drawCode, Object data) {
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    /**
     * Turns a tapped row into the doctor's detail URL and opens it in the web activity.
     */
    private  class onItemclick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /*位置0是列表头*/
            if(position!=0) {
                Bundle bundle = new Bundle();
                // Shifts past the header: the first doctor row is at position 1 and maps to
                // doctors index 0.
                String id2 = doctors.get(position - 1).getId();
                // The detail URL carries the doctor id and the current user's name and key as
                // query parameters.
                String url = "https://app.example:8085/doctor_appoint/detail?id="+id2+"&userName="+ AppUser.instance().getUserName()+
                "&userKey="+AppUser.instance().getUserKey();
                bundle.putString("url", url);
                // The URL is passed in the bundle under the key "url".
                UIswitch.bundle(context, AppointmentWebActivity.class, bundle);
            }
        }
    }
}
