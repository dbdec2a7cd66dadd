/*
 * Holds one reminder parsed from JSON; the sort code reads time as an integer, and weeks feeds the
 * date and week texts.
 */
package help.huhu.hhyy.mycheck;

import java.util.ArrayList;

public class ReminderData {
    public String id;
    public String time;
    public String notice;
    public ArrayList<ReminderItem> items;
    public String weeks;
    public String createdAt;
    public String updatedAt;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
