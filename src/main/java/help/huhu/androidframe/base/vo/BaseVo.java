package help.huhu.androidframe.base.vo;

/**
 * 数据映射层
 * <p>
 * 所有VO都需要继承此类
 */
public abstract class BaseVo{
    
}
