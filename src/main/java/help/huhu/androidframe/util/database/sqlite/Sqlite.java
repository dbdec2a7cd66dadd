/*
 * Runs SQL against an Android SQLite database file named at construction. It opens a handle before
 * each operation and closes it afterwards unless a transaction is active. beginTransaction keeps
 * one handle open, so inserts, updates, deletes and queries made before commit or rollback share
 * it. commit marks the transaction successful and ends it, while rollback ends it without that
 * mark, so SQLite discards its changes. Queries turn each result row into a map from column name
 * to string value.
 */
package help.huhu.androidframe.util.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import help.huhu.androidframe.util.database.AbstractDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class Sqlite extends AbstractDatabase{
	
	private SQLiteDatabase db = null;
	private Cursor cursor = null;
	private List<Map<String,String>> results = null;
	private String dbName = null;
	private Context context = null;
	
	public Sqlite(Context context,String dbName){
		this.context = context;
		this.dbName = dbName;
		// Opening and closing once creates an empty database file when none exists yet.
		if(!context.getDatabasePath(this.dbName).exists()){
			openDatabase();
			closeDatabase();
		}
	}
	
	private void openDatabase(){
		// Inside a transaction the current handle is reused; otherwise a new one is opened.
		if(db == null || !db.isOpen() || !db.inTransaction()){
			db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		}
	}
	
	private void closeDatabase(){
		if(cursor != null){
			cursor.close(); 
		}
		// Closing is skipped during a transaction so later calls and commit or rollback still find
		// the open handle.
		if(!db.inTransaction()){
			db.close();
		}
	}

	@Override
	public void beginTransaction() {
		openDatabase();
		db.beginTransaction();
	}

	@Override
	public void commit() {
		if(db != null && db.isOpen()){
			db.setTransactionSuccessful();
			endTransaction();
		}
	}

	@Override
	public void rollback() {
		endTransaction();
	}
	
	public void endTransaction(){
		if(db != null && db.isOpen()){
			db.endTransaction();
			db.close();
		}
	}

	@Override
	public long insert(String table, String nullColumnHack,
			ContentValues initialValues) {
		openDatabase();
		long count = db.insert(table, nullColumnHack, initialValues);
		closeDatabase();
		return count;
	}

	@Override
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		openDatabase();
		int count = db.update(table, values, whereClause, whereArgs);
		closeDatabase();
		return count;
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		openDatabase();
		int count = db.delete(table, whereClause, whereArgs);
		closeDatabase();
		return count;
	}
	
	/**
	 * The String-only update and delete variants route here too, so all three simply execute the
	 * statement.
	 */
	public void insert(String sql){
		openDatabase();
		db.execSQL(sql);
		closeDatabase();
	}
	
	public void update(String sql){
		insert(sql);
	}
	
	public void delete(String sql){
		insert(sql);
	}
	
	public void insert(String sql,Object... bindArgs){
		openDatabase();
		db.execSQL(sql,bindArgs);
		closeDatabase();
	}
	
	public void update(String sql,Object... bindArgs){
		insert(sql,bindArgs);
	}
	
	public void delete(String sql,Object... bindArgs){
		insert(sql,bindArgs);
	}

	@Override
	public List<Map<String, String>> queryForList(String sql,
			String[] selectionArgs) {
		openDatabase();
		results = new ArrayList<Map<String,String>>();
		cursor = db.rawQuery(sql, selectionArgs);
		while(cursor.moveToNext()){
			Map<String,String> rowMap = new HashMap<String,String>();
			for(int i=0;i<cursor.getColumnCount();i++){
				rowMap.put(cursor.getColumnName(i), cursor.getString(i));
			}
			results.add(rowMap);
		}
		closeDatabase();
		return results;
	}

	@Override
	public List<Map<String, String>> queryForList(String sql) {
		return queryForList(sql,null);
	}

	@Override
	public Map<String, String> queryForMap(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = queryForList(sql,selectionArgs);
		// With two rows, the first row's map is returned; with none, an empty map.
		return (list.size() > 0)?list.get(0):new Hashtable<String,String>();
	}

	@Override
	public Map<String, String> queryForMap(String sql) {
		return queryForMap(sql,null);
	}
}
