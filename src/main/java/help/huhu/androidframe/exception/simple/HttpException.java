/*
 * Marks HTTP-related framework errors. Both constructors pass the error code and message straight
 * to FrameException, one with a reason string and one wrapping the causing exception.
 */
package help.huhu.androidframe.exception.simple;

import help.huhu.androidframe.exception.FrameException;

/**
 * Http异常
 */
public class HttpException extends FrameException {

    private static final long serialVersionUID = 7806303665181175544L;

    /**
     * 通过错误编码，错误消息，错误原因字符串构造异常对象。
     * @param errorCode 错误编码
     * @param errorMsg 错误消息
     * @param reason 错误原因字符串
     */
    public HttpException(int errorCode, String errorMsg,String reason) {
        super(errorCode, errorMsg,reason);
    }

    /**
     * 通过错误编码，错误消息，错误原因异常构造链式异常对象。
     * @param errorCode 错误编码
     * @param errorMsg 错误消息
     * @param e 错误原因异常
     */
    public HttpException(int errorCode, String errorMsg,Exception e) {
        super(errorCode, errorMsg,e);
    }
    
}
