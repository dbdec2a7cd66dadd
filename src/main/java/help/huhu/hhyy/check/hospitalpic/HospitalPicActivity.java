/*
 * Shows the current hospital's photos in a three-column grid and opens ImgPagerActivity at the
 * tapped photo. create sends a /hospital/pic request with the user's name, key and hospital code,
 * then calls initView to build the grid. The reply comes back through CommonResponse to
 * responseAction. On success, responseAction fills picList, which the adapter draws, and tmpList,
 * the full image URLs given to the pager, in the same order, so a grid position indexes both
 * lists.
 */
package help.huhu.hhyy.check.hospitalpic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.check.adapter.HopitalPicGridviewAdapter;
import help.huhu.hhyy.service.user.AppUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalPicActivity extends Base2Activity implements ResponseActionHandler {

	private AppTitleBar mTitleBar;
	private Context context;
	private HopitalPicGridviewAdapter adapter;
	/**
	 * Rows parsed from the server reply; this list is passed to the adapter when it is
	 * constructed, and responseAction appends to it.
	 */
	private List<Map> picList;
	private ImageView img;
	/**
	 * One full image URL for each picList row, at the same index.
	 */
	private ArrayList<String> tmpList;
	@Override
	public void drawView(int arg0, Object arg1) {

	}

	@Override
	protected void create(Bundle arg0) {
		setContentView( R.layout.activity_myhospital_pic);
		context = this;
		picList = new ArrayList<>();
		tmpList = new ArrayList<>();
		img = FindView.byId(getWindow(), R.id.myhospital_pic_img);
		if( picList.size() > 0 ){
			img.setVisibility(View.GONE);
		}
		// The request is sent before initView creates the adapter; responseAction uses adapter, so
		// it relies on the reply arriving after create has finished.
		request();
		initView();
	}
	private void request(){
		HashMap<String,String> map = new HashMap<>();
		map.put("userName", AppUser.instance().getUserName());
		map.put("userKey",  AppUser.instance().getUserKey());

		HashMap<String,String> tmp = new HashMap<>();
		// Without a hospital, the activity shows a toast and finishes without sending a request,
		// though create still goes on to call initView.
		if(AppUser.instance().getCurrentHospital() == null) {
			Toast.makeText(context,"请选择医院！",Toast.LENGTH_SHORT).show();
			finish();
		}
		else{
			tmp.put("hospital", AppUser.instance().getCurrentHospital().getCode());
			// The hospital code is sent as a JSON string under "data", next to the user's name and
			// key.
			map.put("data",HttpsRequset.map2Json(tmp));
			HttpsRequset.mapData( this , "/hospital/pic",new CommonResponse(this,this),map);
		}

	}
	private void initView()
	{
		mTitleBar = (AppTitleBar) findViewById(R.id.my_hospital_pic_tile_bar);
		mTitleBar.SetTitleBar( "Click", "医院相册", new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		},null);

		GridView gridView = (GridView) findViewById(R.id.myhospital_pic_grid);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//横向间隔
		int columnPadding = 24;
		//每个图片宽度
		int width = (dm.widthPixels - UnitUtil.dip2px(context, columnPadding * 2) )/3;

		adapter =  new HopitalPicGridviewAdapter(context,picList,width);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
				// pos is also a valid index into tmpList, because tmpList is built in picList
				// order.
				imageBrower(pos, tmpList);
			}
		});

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
	private void imageBrower(int position, ArrayList<String> picList) {
		Intent intent = new Intent(context, ImgPagerActivity.class);
		intent.putExtra("image_urls", picList);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	@Override
	public void responseAction(int actionCode, Object data) {
		// On success, the parsed rows are appended and each row's img path is prefixed with a
		// fixed image host to form its URL; for any other code, data is shown as a toast.
		if( actionCode == APPApplication.SUCCESS_CODE ){

			picList.addAll(JSON.parseArray(data.toString(),Map.class));
			for(int i=0; i< picList.size(); i++){
				// Every row must contain "img", because toString is called on it without a null
				// check.
				tmpList.add( "https://pics.example:8085" + picList.get(i).get("img").toString());
			}
			adapter.notifyDataSetChanged();
		}
		else{
			Toasts.show(context,data.toString());
		}
	}
}
