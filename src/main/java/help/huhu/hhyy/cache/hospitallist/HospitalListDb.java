/*
 * Persists a list of HospitalListModel entries in the hospitallist table and rebuilds them from
 * it, using the shared DbOpenHelper. saveMessage wipes the table and writes one row per model,
 * mapping nine model fields to their columns. getContactList reads every row back into a new model
 * with the same nine fields. The id column is neither written nor read here. The column constants
 * are the one place that ties model fields to column names, so a new field needs a constant plus a
 * line in each method.
 */
package help.huhu.hhyy.cache.hospitallist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import help.huhu.hhyy.cache.DbOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HospitalListDb {
	public static final String TABLE_NAME = "hospitallist";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CODE = "code";
	public static final String COLUMN_COOPERATION = "cooperation";
	public static final String COLUMN_ENAME = "ename";
	public static final String COLUMN_ICONID = "iconId";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_STATE = "state";
	public static final String COLUMN_ycNum = "ycNum";
	public static final String COLUMN_CITY_CODE = "cityCode";
	public static final String COLUMN_CITY_NAME = "cityName";
	
	private DbOpenHelper dbHelper;

	
	public HospitalListDb (Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
	
	/**
	 * save contact list
	 * @param contactList
	 */
	public void saveMessage(List<HospitalListModel> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
		// delete all old data
			db.delete(TABLE_NAME, null, null);
		for (HospitalListModel user : contactList) {
			ContentValues values = new ContentValues();
			// Each column written here has a matching read in getContactList, and the two sets
			// must stay in step.
			values.put(COLUMN_CODE, user.getCode());
			values.put(COLUMN_COOPERATION, user.getCooperation());
			values.put(COLUMN_ICONID, user.getIconId());
			values.put(COLUMN_NAME, user.getName());
			values.put(COLUMN_ENAME, user.geteName());
			values.put(COLUMN_STATE, user.getState());
			values.put(COLUMN_ycNum, user.getYcNum());
			values.put(COLUMN_CITY_CODE, user.getCityCode());
			values.put(COLUMN_CITY_NAME, user.getCityName());
			db.insert(TABLE_NAME, null, values);
		}
		// The handle is closed after writing; getContactList opens its own readable handle.
		db.close();
		}
	}
	
	public List<HospitalListModel> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<HospitalListModel> note = new ArrayList<HospitalListModel>();
		// When the database is not open, the result is an empty list.
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				HospitalListModel data = new HospitalListModel();
				// Columns are looked up by name, so the column order returned by select * does not
				// matter.
				data.setCode(cursor.getString(cursor.getColumnIndex(COLUMN_CODE)));
				data.setCooperation(cursor.getString(cursor.getColumnIndex(COLUMN_COOPERATION)));
				data.seteName(cursor.getString(cursor.getColumnIndex(COLUMN_ENAME)));
				data.setIconId(cursor.getString(cursor.getColumnIndex(COLUMN_ICONID)));
				data.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				data.setState(cursor.getString(cursor.getColumnIndex(COLUMN_STATE)));
				data.setYcNum(cursor.getString(cursor.getColumnIndex(COLUMN_ycNum)));
				data.setCityCode(cursor.getString(cursor.getColumnIndex(COLUMN_CITY_CODE)));
				data.setCityName(cursor.getString(cursor.getColumnIndex(COLUMN_CITY_NAME)));
				note.add(data);
			}
			cursor.close();
		}
		return note;
	}
}
