/*
 * Fills NameGridAdapter's cells with cities, using each city's name as the cell's text.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;

import help.huhu.hhyy.start.jo.CityJo;

import java.util.List;

/**
 * One grid cell per city of a region, showing the city name. getItem gives the CityJo.
 */
public class CityGridViewAdapter extends NameGridAdapter<CityJo> {

	public CityGridViewAdapter(Context context, List<CityJo> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(CityJo item) {
		return item.getName();
	}
}
