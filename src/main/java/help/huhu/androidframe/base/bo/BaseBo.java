package help.huhu.androidframe.base.bo;

/**
 * 逻辑层基类
 * <p>
 * 所有BO都需要继承此类
 */
public abstract class BaseBo {

}
