/*
 * fastjson sets the public name field directly when it parses a reminder's items.
 */
package help.huhu.hhyy.mycheck;

/**
 * One check item of a reminder entry (an element of ReminderData.items, filled by fastjson); its
 * name is shown as a label on the reminder page.
 */
public class ReminderItem {
    public String name;
}
