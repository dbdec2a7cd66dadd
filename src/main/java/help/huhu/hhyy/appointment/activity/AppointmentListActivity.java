/*
 * Shows the current user's orders in a pull-to-refresh list. Every resume, every pull and every
 * non-zero activity result calls setDataRequest, which asks AppointmentAction for the order list
 * and shows the spinner. responseAction then hides the spinner and parses the JSON into
 * Reservation objects. It then either refreshes the adapter or swaps in the empty-state layout.
 * Tapping a row opens AppointmentWebActivity on that order's detail page.
 */
package help.huhu.hhyy.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.appointment.action.AppointmentAction;
import help.huhu.hhyy.appointment.adapter.AppointmentListAdapter;
import help.huhu.hhyy.appointment.model.Reservation;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListActivity extends BaseActivity implements ResponseActionHandler{
	/**
	 * Result codes that AppointmentAction passes back into responseAction.
	 */
	public static final int REQUEST_SUCCESS = 600 ;
	public static final int REQUEST_FAILURE = 700;
	public static final int REQUEST_NET_NO_CONNECT = 702;
	private AppTitleBar mTitleBar;
	private ListView mList;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Holds each fresh parse result. reservations is the list the adapter holds, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private List<Reservation> reservationList;
	private List<Reservation> reservations;
	private LinearLayout noPointLayout;
	private AppointmentListAdapter adapter;
	private AppointmentAction action;
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_appointment_list);
		action = new AppointmentAction(this, this);
		reservationList = new ArrayList<Reservation>();
		reservations = new ArrayList<Reservation>();
		mTitleBar = (AppTitleBar)findViewById(R.id.appointment_tile_bar);
		mTitleBar.SetTitleBar("Click","预约单",
				new View.OnClickListener() {
					@Override
					public void onClick(View view){
						finish();
					}
				},
				null
				);
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.srl_appointment);
		mList = (ListView)findViewById(R.id.lv_appointment);
		
	    adapter  = new AppointmentListAdapter(this, reservations);
		mList.setAdapter(adapter);
		
		mList.setOnItemClickListener(new onItemclick());
		adapter.notifyDataSetChanged();
		swipeRefresh.setColorSchemeResources(R.color.app_main_color);
		swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				setDataRequest();
                
			}
		});
		
		noPointLayout = (LinearLayout)findViewById(R.id.no_point_layout);
		
	}
	
	@Override
	protected void resume() {
		super.resume();
		mTitleBar.onResume();
		// Reloads on every resume, including the first one after create, so coming back from the
		// detail page also refreshes the list.
		setDataRequest();
	}
	
	@Override
	protected void pause() {
		super.pause();
		mTitleBar.onPause();
	}
	/**
	 * 	设置 接口数据
	 */
	private void setDataRequest(){
		action.getDoctorOrderList(this, this);
		// The spinner is shown after the request is queued; responseAction turns it off for every
		// state.
		swipeRefresh.setRefreshing(true);
	}
	
	
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			swipeRefresh.setRefreshing(false);
		}
	};

	@Override
	public void responseAction(int state, Object data) {
		swipeRefresh.setRefreshing(false);
		switch (state) {
		case REQUEST_SUCCESS:
			// Only the exact text [] counts as empty. Any other payload is parsed, so a one-item
			// array hides the empty-state layout and shows the list.
			if (!data.toString().equals("[]")) {
				noPointLayout.setVisibility(View.GONE);
				swipeRefresh.setVisibility(View.VISIBLE);
				Gson gs = new Gson();
				reservationList = gs.fromJson(data.toString(),
						new TypeToken<ArrayList<Reservation>>() {
						}.getType());
					reservations.clear();
				reservations.addAll(reservationList);
	
				adapter.notifyDataSetChanged();
			}else{
					noPointLayout.setVisibility(View.VISIBLE);
					swipeRefresh.setVisibility(View.GONE);
			}
			break;
		case REQUEST_FAILURE:
			// Shows the server's message text passed on by AppointmentAction.
			ToastUtils.showToast(this, data.toString());
			break;
		case REQUEST_NET_NO_CONNECT:
			ToastUtils.showToast(this, "连接失败，请检查你的网络后再试");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail page is started with request code 0, so its return skips this reload and
		// relies on resume instead.
		if(requestCode != 0){
			setDataRequest();
		}
	}

	private class onItemclick implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.setClass(AppointmentListActivity.this, AppointmentWebActivity.class);
			Bundle bundle = new Bundle();
			// Builds the detail URL from the tapped row's order id plus the user's name and key.
			// position indexes reservations, the same list the adapter shows.
			String url = "https://app.example:8085/doctor_order/detail?id="+reservations.get(position).getId()+"&userName="+AppUser.instance().getUserName()+"&userKey="+AppUser.instance().getUserKey();
			bundle.putString("url", url);
			intent.putExtras(bundle);
			startActivityForResult(intent,0);
		}
		
	}

	@Override
	public void drawView(int state, Object data) {
		
	}

	@Override
	public PermissionGroup registerPermission() {
		// No runtime permissions are requested for this screen.
		return null;
	}
}
