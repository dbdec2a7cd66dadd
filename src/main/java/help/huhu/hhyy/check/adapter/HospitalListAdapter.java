/*
 * Lists hospitals grouped by city: each row shows a city name above a grid of that city's
 * hospitals. Tapping a hospital stores it on the shared AppUser as the current hospital and
 * persists it. It then ends ChooseHospitalActivity through that activity's static instance, with a
 * result that depends on its static activityType.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.check.activity.ChooseHospitalActivity;
import help.huhu.hhyy.check.fragment.CheckFragment;
import help.huhu.hhyy.check.model.HospitalModel;
import help.huhu.hhyy.check.widget.GridViewHeightUtils;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Hospital;

import java.util.List;

import org.json.JSONException;

public class HospitalListAdapter   extends BaseAdapter{
	private Context context = null;
	private List<HospitalModel> mList;
	private HospitalGridviewAdapter gridviewAdapter;

	public HospitalListAdapter(Context context, List<HospitalModel> list) {
		super();
		this.context = context;

		this.mList = list;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hospital_list_item, null);

			viewHolder = new ViewHolder();
			viewHolder.cityName = (TextView) convertView
					.findViewById(R.id.text_city_hospital_location);
			viewHolder.hospitalGrid = (GridView) convertView
					.findViewById(R.id.gridview_hospital);


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the grid click listener created below can read this row's hospitals.
		final HospitalModel hospitalModel = mList.get(position);

		viewHolder.cityName.setText(hospitalModel.getCityName());
		// A new grid adapter is made on every bind, since a recycled row may now belong to a
		// different city.
		gridviewAdapter = new HospitalGridviewAdapter(context, hospitalModel.getHospitals());
		viewHolder.hospitalGrid.setAdapter(gridviewAdapter);
		gridviewAdapter.notifyDataSetChanged();

		// Runs after the adapter is attached so it works on this row's hospitals.
		GridViewHeightUtils.setGiedViewHeightBaseOnChildren(viewHolder.hospitalGrid);



		viewHolder.hospitalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Here position is the grid cell, which hides the row position, and it indexes the
				// same hospitals list the grid adapter shows.
				HospitalModel.HospitalsBean hospitalsBean = hospitalModel.getHospitals().get(position);

				String name = hospitalsBean.getName();
				String code = hospitalsBean.getCode();
				hospitalsBean.getIconId();

				Bundle bundle = new Bundle();

				bundle.putString("hospitalCode", code);
				bundle.putString("hospitalName", name);
				bundle.putString("activityType", "ChooseHospitalActivity");

				/**
				 * 保存医院信息到用户本地
				 */
				try{
					// These steps run in order: add, switch, commit. If one throws a
					// JSONException, the later ones are skipped and the error is only logged, and
					// the screen still closes with a result.
					Hospital hospital = new Hospital(code, code);
					hospital.setCnName(name);
					AppUser.instance().addHospital(hospital);
					AppUser.instance().changeHospital(code);
					AppUser.instance().commit(context);
				}catch (JSONException e){
					e.printStackTrace();
				}


				// When opened from CheckFragment, only the result code is returned; any other
				// caller gets result code 1, with the hospital code and name in the intent extras.
				if(ChooseHospitalActivity.activityType.equals("CheckFragment")){
					ChooseHospitalActivity.instance.setResult(CheckFragment.CHOOSE_HOSPITAL_RESULT_CODE);
				}else{
					Intent intent = new Intent();
					intent.putExtras(bundle);
					ChooseHospitalActivity.instance.setResult(1,intent);
				}
				ChooseHospitalActivity.instance.finish();
			}
		});


		return convertView;
	}

	class ViewHolder {

		TextView cityName;
		GridView hospitalGrid;

	}


}
