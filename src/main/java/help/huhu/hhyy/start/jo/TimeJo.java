/*
 * Holds the server time exactly as the reply string gives it.
 */
package help.huhu.hhyy.start.jo;

/**
 * 服务器时间
 */
public class TimeJo {

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
