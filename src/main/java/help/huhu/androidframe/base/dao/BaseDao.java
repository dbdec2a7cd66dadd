package help.huhu.androidframe.base.dao;

/**
 * 数据库访问层
 * <p>
 * 所有操作数据库DAO都需要继承此类
 */
public class BaseDao {
    
}
