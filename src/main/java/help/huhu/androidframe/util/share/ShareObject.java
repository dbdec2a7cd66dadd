/*
 * Plain mutable bean: code starts at 0 and the strings at null, and nothing is checked; failures
 * reported by AbstractShareToWX set code and message only.
 */
package help.huhu.androidframe.util.share;

/**
 * 分享结果：平台返回的编码、消息和详情
 */
public class ShareObject {

    private int code;
    private String message;
    private String detail;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
