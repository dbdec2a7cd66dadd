/*
 * Shows the hospitals of a city in NameGridAdapter's cells, labelled with each HospitalsBean's
 * name; getItem returns that bean.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;

import help.huhu.hhyy.check.model.HospitalModel;

import java.util.List;

/**
 * One grid cell per hospital of a city, showing the hospital name.
 */
public class HospitalGridviewAdapter extends NameGridAdapter<HospitalModel.HospitalsBean> {

	public HospitalGridviewAdapter(Context context, List<HospitalModel.HospitalsBean> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(HospitalModel.HospitalsBean item) {
		return item.getName();
	}
}
