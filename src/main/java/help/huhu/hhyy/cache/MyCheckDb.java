/*
 * Stores a single string value in the mycheck table through the shared DbOpenHelper. saveMessage
 * clears the table and writes the value as one row. getContactList reads the value back.
 */
package help.huhu.hhyy.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyCheckDb {
	public static final String TABLE_NAME = "mycheck";
	
	public static final String COLUMN_ID = "id";
	
	public static final String COLUMN_DATA = "data";
	
	
	private DbOpenHelper dbHelper;

	
	public MyCheckDb (Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void saveMessage(String contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
		// delete all old data
			db.delete(TABLE_NAME, null, null);
		
			ContentValues values = new ContentValues();
			values.put(COLUMN_DATA, contactList);
			db.insert(TABLE_NAME, null, values);
		
		db.close();
		}
	}
	
	public String getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// This empty string is what comes back if the database is not open or the table has no
		// rows.
		String data = new String();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			// Each row overwrites data, so if several rows exist, the last one in cursor order
			// wins.
			while (cursor.moveToNext()) {
				data=cursor.getString(cursor.getColumnIndex(COLUMN_DATA));
			}
			cursor.close();
		}
		return data;
	}
	
	public void deleteMessage(String from){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
		}
	}
}
