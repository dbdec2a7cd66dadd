/*
 * Holds one doctor open for appointment as read-only data; Gson fills the private fields by
 * reflection, so each field name must match a key of the reply.
 */
package help.huhu.hhyy.appointment.model;

/**
 * A doctor open for appointment, one entry of the /doctor_appoint/list reply (parsed with Gson).
 */
public class Doctor {

    private String id;
    private String name;
    private String post;
    private String intro;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }

    public String getIntro() {
        return intro;
    }

    public String getHeadImg() {
        return headImg;
    }
}
