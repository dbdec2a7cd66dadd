/*
 * Caches a list of picture URL strings in the hospitalPic table through the shared DbOpenHelper.
 * saveMessage clears the table and inserts one row per string. getContactList reads every row's
 * picurl value back in cursor order. After a save, the table holds just the saved list.
 */
package help.huhu.hhyy.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HospitalPicDb {
	public static final String TABLE_NAME = "hospitalPic";
	
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_DETAILURL = "picurl";
	
	private DbOpenHelper dbHelper;

	
	public HospitalPicDb (Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
	
	/**
	 * save contact list
	 * @param contactList
	 */
	public void saveMessage(List<String> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Old rows are deleted before the inserts, so each save replaces the stored list instead
		// of adding to it. Each row is inserted separately, with no transaction around them.
		if(db.isOpen()){
		// delete all old data
			db.delete(TABLE_NAME, null, null);
		for (String user : contactList) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_DETAILURL, user);
			db.insert(TABLE_NAME, null, values);
		}
		db.close();
		}
	}
	
	public List<String> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> note = new ArrayList<String>();
		// If the database is not open, an empty list is returned.
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String data = new String();
				data=cursor.getString(cursor.getColumnIndex(COLUMN_DETAILURL));
				note.add(data);
			}
			cursor.close();
		}
		return note;
	}
}
