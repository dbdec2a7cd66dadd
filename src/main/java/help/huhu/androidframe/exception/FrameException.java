/*
 * Both constructors also pass msg to Exception, so getMsg and getMessage return the same text;
 * only the second sets a cause. Code and reason are stored as given and only read back through the
 * getters.
 */
package help.huhu.androidframe.exception;

/**
 * 框架异常基类，带错误编码、错误消息和错误原因
 */
public class FrameException extends Exception {

    /**
     * A fixed value keeps serialized instances readable while the fields stay the same.
     */
    private static final long serialVersionUID = -2981507204738469561L;

    /**
     * 错误编码
     */
    private final int code;
    /**
     * 错误消息
     */
    private final String msg;
    /**
     * 错误原因字符串；由原因异常构造时为该异常的 toString()
     */
    private final String reason;

    /**
     * 通过错误编码，错误消息，错误原因字符串构造异常对象。
     * @param code 错误编码
     * @param msg 错误消息
     * @param reason 错误原因字符串
     */
    public FrameException(int code, String msg, String reason) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.reason = reason;
    }

    /**
     * 通过错误编码，错误消息，错误原因异常构造链式异常对象。
     * @param code 错误编码
     * @param msg 错误消息
     * @param e 错误原因异常，作为 getCause() 返回
     */
    public FrameException(int code, String msg, Exception e) {
        super(msg, e);
        this.code = code;
        this.msg = msg;
        // A null cause gives a null reason rather than failing.
        this.reason = e == null ? null : e.toString();
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getReason() {
        return reason;
    }
}
