/*
 * Uses NameGridAdapter's cell for locations, labelling each with getAName; row building and
 * recycling come from NameGridAdapter.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;

import help.huhu.hhyy.service.user.Location;

import java.util.List;

/**
 * Grid of the located city (or the "重新定位" placeholder), showing the area name. getItem gives
 * the Location.
 */
public class CityLocationGridViewAdapter extends NameGridAdapter<Location> {

	public CityLocationGridViewAdapter(Context context, List<Location> list) {
		super(context, list);
	}

	@Override
	protected String nameOf(Location item) {
		return item.getAName();
	}
}
