/*
 * Shows the experts of the user's current hospital. On creation it builds a request holding the
 * user name, user key and a data field with the hospital code, and sends it to the doctor list
 * endpoint. CommonResponse passes the reply back to responseAction, with this activity as the
 * handler. The reply is parsed into DoctorModel items and appended to the list that ExpertAdapter
 * displays. Tapping a row opens WebActivity for that doctor's id.
 */
package help.huhu.hhyy.check.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.check.adapter.ExpertAdapter;
import help.huhu.hhyy.check.model.DoctorModel;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ListScrollUtil;
import help.huhu.hhyy.webactivity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/***  我的医院的专家列表  **/
public class HospitalExpertActivity extends Base2Activity implements ResponseActionHandler{

	private SwipeRefreshLayout refreshLayout;
	private Context context;
	/**
	 * Backing list shared by reference with ExpertAdapter, so rows appear only after items are
	 * appended here and notifyDataSetChanged is called; the click handler also reads from it by
	 * position.
	 */
	private ArrayList<DoctorModel> arrayList;

	private LinearLayout layout;

	private AppTitleBar mTitleBar;
    ExpertAdapter adapter;
	private ListView listView;

	/**
	 * Runs on the main thread and only stops the refresh spinner, whatever message arrives.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			refreshLayout.setRefreshing(false);// 刷新完成调用
		}
	};
	@Override
	protected void create(Bundle arg0) {
		setContentView(R.layout.activity_myhospitalexpert);

		context = this;
		arrayList = new ArrayList<>();

		mTitleBar = (AppTitleBar) findViewById(R.id.hospital_expital_tile_bar);
		mTitleBar.SetTitleBar("Click", "专家介绍", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
        // The adapter wraps the still-empty list before the request is sent, so the response only
        // has to fill the list.
        adapter = new ExpertAdapter(context, arrayList);
            // 开始加载数据
            HashMap<String, String> map = new HashMap<>();
              map.put("userName",AppUser.instance().getUserName());
              map.put("userKey",AppUser.instance().getUserKey());
            HashMap<String, String> tmp = new HashMap<>();

              // Without a current hospital there is no code to query, so the user is asked to pick
              // one and the activity is closed.
              if(AppUser.instance().getCurrentHospital() == null){
                  Toast.makeText(context,"请选择医院！",Toast.LENGTH_SHORT).show();
                  finish();
              }else{
                  tmp.put("hospital", AppUser.instance().getCurrentHospital().getCode());
                  // The hospital code goes as a JSON string built by map2Json and nested in the
                  // data field, next to the plain user credentials.
                  map.put("data",HttpsRequset.map2Json(tmp));
                  HttpsRequset.mapData(this,"/hospital/doctor/list",new CommonResponse(this,this),map);
              }

		refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_expert));
		refreshLayout.setColorSchemeResources(R.color.app_main_color);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// Pulling to refresh sends no new request; the spinner stays for 3000 ms until the
				// handler turns it off.
				mHandler.sendEmptyMessageDelayed(0, 3000);
			}
		});

		listView=	(ListView) findViewById(R.id.myhospital_expert_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new onItemclick());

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
	public void drawView(int actionCode, Object obj) {


	}

	//加载成功！
	@Override
	public void responseAction(int actionCode, Object obj) {
        // Each response appends rather than replaces, so items already in the list stay; the
        // string form of obj must be a JSON array of doctor objects.
        arrayList.addAll(JSON.parseArray(obj.toString(),DoctorModel.class));
        adapter.notifyDataSetChanged();

        // Called after the data change so the list height is worked out from the new rows.
        ListScrollUtil.setListViewHeightBasedOnChildren(listView, context);

	}

	private class onItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(HospitalExpertActivity.this,
					WebActivity.class);
			intent.putExtra("from", "doctor");
			// The row position maps straight to arrayList because the adapter renders that same
			// list in order, with no header rows.
			intent.putExtra("value", arrayList.get(position).getId());
			startActivity(intent);
		}

	}

}
