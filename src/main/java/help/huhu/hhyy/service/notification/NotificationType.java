/*
 * Push type codes carried in the extras "type" field; valueOf(int) finds the matching constant by
 * a linear scan over values() and returns null for any unmatched code, which callers must check.
 */
package help.huhu.hhyy.service.notification;

/**
 * 通知类型
 */
@Deprecated
public enum NotificationType {

    Exceptionlogin(1),
    ClassDetail(11),
    Main(12),
    ContentWeb(13),
    ShopWeb(14),
    ExpectantPackage(15),
    ContentWebUrl(16);

    private int index;

    NotificationType(int index) {
        this.index = index;
    }

    public static NotificationType valueOf(int index) {
        for (NotificationType type : NotificationType.values()) {
            if (type.index == index) {
                return type;
            }
        }
        return null;
    }
}
