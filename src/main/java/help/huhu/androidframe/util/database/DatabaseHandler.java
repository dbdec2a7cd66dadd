package help.huhu.androidframe.util.database;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * 数据库处理接口
 * 定义具备数据库操作的方法
 * 以后所有数据库子类都要实现DatabaseHandler接口
 * 才能以统一规范的方式完成数据库的操作
 * @see help.huhu.androidframe.util.database.AbstractDatabase
 */
public interface DatabaseHandler {
	/**
	 * 启动事务
	 */
	public void beginTransaction();
	
	/**
	 * 提交
	 */
	public void commit();
	
	/**
	 * 回滚
	 */
	public void rollback();
	
	/**
	 * 插入
	 * @param table 表名
	 * @param nullColumnHack 没有明确指定列的默认值参数
	 * @param initialValues 字段和值的集合
	 * @return 新插入记录的行id
	 */
	public long insert(String table,String nullColumnHack,ContentValues initialValues);
	
	/**
	 * 更新
	 * @param table 表名
	 * @param values 字段和值的集合
	 * @param whereClause where条件的sql语句
	 * @param whereArgs where条件的sql参数
	 * @return int
	 */
	public int update(String table,ContentValues values,String whereClause,String[] whereArgs);	 
	
	
	/**
	 * 删除
	 * @param table 表名
	 * @param whereClause where条件的sql语句
	 * @param whereArgs where条件的sql参数
	 * @return int
	 */
	public int delete(String table,String whereClause,String[] whereArgs);
	
	/**
	 * 查询
	 * @param sql sql语句
	 * @param selectionArgs 条件字段的值
	 * @return List
	 */
	public List<Map<String,String>> queryForList(String sql,String[] selectionArgs);
	
	/**
	 * 查询
	 * @param sql sql语句
	 * @return List
	 */
	public List<Map<String,String>> queryForList(String sql);
	
	/**
	 * 查询
	 * @param sql sql语句
	 * @param selectionArgs 条件字段的值
	 * @return Map
	 */
	public Map<String,String> queryForMap(String sql,String[] selectionArgs);
	
	/**
	 * 查询
	 * @param sql sql语句
	 * @return Map
	 */
	public Map<String,String> queryForMap(String sql);
}
