/*
 * Owns the local cache database file and defines the three cache tables, each an autoincrement
 * integer id plus text columns. Callers share one helper per process through getInstance. The
 * table and column names come from constants of the table classes, so renaming one there changes
 * the schema built here.
 */
package help.huhu.hhyy.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import help.huhu.hhyy.cache.hospitallist.HospitalListDb;

/**
 * The one helper of the local cache database, shared by HospitalPicDb, MyCheckDb and
 * HospitalListDb. It creates their three tables.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet. An existing
	 * install sees a changed layout only through onUpgrade, after this number is raised.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "hhyy_cache.db";

	private static final String HOSPITAL_PIC_TABLE_CREATE = "CREATE TABLE "
			+ HospitalPicDb.TABLE_NAME + " ("
			+ HospitalPicDb.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ HospitalPicDb.COLUMN_DETAILURL + " TEXT);";

	private static final String MY_CHECK_TABLE_CREATE = "CREATE TABLE "
			+ MyCheckDb.TABLE_NAME + " ("
			+ MyCheckDb.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ MyCheckDb.COLUMN_DATA + " TEXT);";

	private static final String HOSPITAL_LIST_TABLE_CREATE = "CREATE TABLE "
			+ HospitalListDb.TABLE_NAME + " ("
			+ HospitalListDb.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ HospitalListDb.COLUMN_CODE + " TEXT, "
			+ HospitalListDb.COLUMN_COOPERATION + " TEXT, "
			+ HospitalListDb.COLUMN_ENAME + " TEXT, "
			+ HospitalListDb.COLUMN_ICONID + " TEXT, "
			+ HospitalListDb.COLUMN_NAME + " TEXT, "
			+ HospitalListDb.COLUMN_STATE + " TEXT, "
			+ HospitalListDb.COLUMN_ycNum + " TEXT, "
			+ HospitalListDb.COLUMN_CITY_CODE + " TEXT, "
			+ HospitalListDb.COLUMN_CITY_NAME + " TEXT);";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Built once on the application context, so every caller shares the same helper.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		// Synchronized, so two threads cannot build two helpers; keeping the application context
		// stops the helper from holding an activity.
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All three tables are made in one call, because onCreate runs only once, on the first
		// open of a new file.
		db.execSQL(HOSPITAL_PIC_TABLE_CREATE);
		db.execSQL(MY_CHECK_TABLE_CREATE);
		db.execSQL(HOSPITAL_LIST_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far: nothing to migrate.
	}
}
