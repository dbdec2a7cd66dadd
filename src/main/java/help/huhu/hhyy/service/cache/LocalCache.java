package help.huhu.hhyy.service.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import help.huhu.hhyy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 操作本地Sqlite3缓存工具类
 * <p>该缓存一般存放应用缓存服务器的只读数据</p>
 */
@Deprecated
public class LocalCache {

    /**
     * The connection is static, so every LocalCache instance shares it, and open() or close() on
     * one instance affects all the others.
     */
    private static SQLiteDatabase db = null;

    /**
     * These names are resolved under the app's database directory and deleted by removeOldDb();
     * nothing else reads them.
     */
    private static final String[] OLD_DB = {
            "d77d5e503ad1439f585ac494268b35b1.sqlite",
            "c4ca4238a0b923820dcc509a6f75849b.sqlite",
            "c81e728d9d4c2f636f067f89cc14862c.sqlite",
    };

    private Cursor cursor = null;
    private List<HashMap<String, String>> results = null;
    private Context context = null;
    /**
     * The constructor fills this file from the raw resource of the same name when the file is
     * missing.
     */
    private String cacheName = "eccbc87e4b5ce2fe28308fd9f2a7ba3f.sqlite";

    /**
     * 如果数据库文件不存在则从资源文件复制
     */
    public LocalCache(Context context) {
        this.context = context;
        if (!context.getDatabasePath(cacheName).exists()) {
            try {
                // Opening and closing first creates the database file and its directory, so the
                // FileOutputStream below has a place to write; the copy then overwrites that empty
                // file.
                open();
                close();
                InputStream is = context.getResources().openRawResource(R.raw.eccbc87e4b5ce2fe28308fd9f2a7ba3f);
                FileOutputStream fos = new FileOutputStream(context.getDatabasePath(cacheName));
                byte[] buffer = new byte[1024];
                int bytes;
                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so the last short chunk is not padded.
                while ((bytes = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytes);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开缓存连接
     */
    private void open() {
        // The shared connection is kept only while it is open and inside a transaction, so
        // statements join that transaction. Any other state opens a new connection.
        if (db == null || !db.isOpen() || !db.inTransaction()) {
            db = context.openOrCreateDatabase(cacheName, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * 关闭缓存连接
     */
    private void close() {
        if (cursor != null) {
            cursor.close();
        }
        // Inside a transaction the connection stays open for the following calls;
        // stopTransaction() closes it.
        if (!db.inTransaction()) {
            db.close();
        }
    }

    /**
     * 删除旧的Sqlite数据库文件
     */
    public void removeOldDb() {
        for (int i = 0; i < OLD_DB.length; i++) {
            File file = context.getDatabasePath(OLD_DB[i]);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 开始事务
     */
    public void startTransaction() {
        open();
        // Every start must be ended by commit() or rollback(); both end the transaction and close
        // the connection.
        db.beginTransaction();
    }

    /**
     * 提交当前事务
     */
    public void commit() {
        if (db != null && db.isOpen()) {
            // endTransaction commits only if this flag is set first; without it the work is rolled
            // back.
            db.setTransactionSuccessful();
            stopTransaction();
        }
    }

    /**
     * 事务回滚
     */
    public void rollback() {
        // No success flag is set, so ending the transaction discards its changes.
        stopTransaction();
    }

    /**
     * 结束当前事务
     */
    public void stopTransaction() {
        if (db != null && db.isOpen()) {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 执行sql语句
     *
     * @param sql   SQL语句
     * @param param 预编译的参数字符串数组
     * @throws SQLException sql异常
     */
    public void execSQL(String sql, Object... param) throws SQLException {
        open();
        // A null varargs array becomes an empty one, because SQLiteDatabase.execSQL with bind
        // arguments rejects null.
        if (param == null) {
            db.execSQL(sql, new Object[]{});
        } else {
            db.execSQL(sql, param);
        }
        close();
    }

    /**
     * 清空用户缓存
     */
    public void clearUser(String userId) {
        db.delete("", "user_id = ?", new String[]{userId});
    }

    /**
     * 清空App缓存
     */
    public void clearApp() {
        db.delete("", null, null);
    }

    /**
     * 插入数据
     *
     * @param table          the table to insert the row into
     * @param nullColumnHack optional; may be <code>null</code>.
     * @param values         this map contains the initial column values for the row. The keys should be the column
     *                       names and the values the column values
     * @return 新纪录的行ID，失败时返回-1
     */
    @Deprecated
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // -1 is returned when opening or inserting throws; the finally block still closes the
        // connection before that return.
        long row = -1;
        try {
            open();
            row = db.insertOrThrow(table, nullColumnHack, values);
        } catch (Exception e) {
            return row;
        } finally {
            close();
        }
        return row;
    }

    /**
     * 更新数据
     *
     * @param table       the table to update in
     * @param values      a map from column names to new column values. null is a valid value that will be translated to
     *                    NULL.
     * @param whereClause the optional WHERE clause to apply when updating. Passing null will update all rows.
     * @return 受影响行数，失败时返回-1
     */
    @Deprecated
    public int update(String table, ContentValues values, String whereClause, String... whereArgs) {
        // -1 is returned if opening or updating throws, so callers cannot tell a failure from a
        // normal count without checking for it.
        int row = -1;
        try {
            open();
            row = db.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            return row;
        } finally {
            close();
        }
        return row;
    }

    /**
     * 删除数据
     *
     * @return 受影响行数，失败时返回-1
     */
    public int delete(String table, String whereClause, String... whereArgs) {
        // Same contract as update: -1 on any exception, which is printed, and the connection is
        // closed either way.
        int row = -1;
        try {
            open();
            row = db.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return row;
        } finally {
            close();
        }
        return row;
    }

    /**
     * 查询缓存数据
     *
     * @param sql   SQL语句
     * @param param 预编译的参数字符串数组
     * @return 查询结果
     */
    public List<HashMap<String, String>> queryForList(String sql, String... param) {
        open();
        // Each call replaces the results field. Columns with the same name in one row collapse to
        // the last one, and SQL NULL becomes a null map value.
        results = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> rowMap;
        cursor = db.rawQuery(sql, param);
        while (cursor.moveToNext()) {
            rowMap = new HashMap<String, String>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                rowMap.put(cursor.getColumnName(i), cursor.getString(i));
            }
            results.add(rowMap);
        }
        // This also closes the cursor kept in the field.
        close();
        return results;
    }

    /**
     * 查询单条缓存数据
     *
     * @param sql   SQL语句
     * @param param 预编译的参数字符串数组
     * @return 查询结果
     */
    public HashMap<String, String> queryForMap(String sql, String[] param) {
        List<HashMap<String, String>> list = queryForList(sql, param);
        // All rows are still read, but only the first is returned. An empty result gives an empty
        // map, never null.
        return list.size() > 0 ? list.get(0) : new HashMap<String, String>();
    }

    /**
     * 查询缓存数据[特定查询用]
     *
     * @param sql SQL语句
     * @return 查询结果
     */
    public List<String> queryForTabList(String sql, String[] param) {
        String strColor;
        open();
        List<String> tabColorList = new ArrayList<String>();
        // Every column of every row is appended in order, so 2 rows of 3 columns give a list of 6
        // strings.
        cursor = db.rawQuery(sql, param);
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                strColor = new String();
                strColor = cursor.getString(i);
                tabColorList.add(strColor);
            }
        }
        close();
        return tabColorList;
    }

    /**
     * 查询缓存最大时间[特定查询用]
     *
     * @param sql SQL语句
     * @return 查询结果
     */
    public String queryForMaxTime(String sql, String[] param) {
        String maxTime;
        open();
        // With no rows the empty string is returned. With several rows the update_at of the last
        // row wins.
        maxTime = new String();
        cursor = db.rawQuery(sql, param);
        while (cursor.moveToNext()) {
            maxTime = cursor.getString(cursor.getColumnIndex("update_at"));
        }
        close();
        return maxTime;
    }

}
