/*
 * Read-only data for one doctor order. It has no setters, so Gson fills the fields by reflection,
 * and renaming a field stops its key from being read.
 */
package help.huhu.hhyy.appointment.model;

/**
 * One of the user's doctor orders, one entry of the /doctor_order/list reply (parsed with Gson).
 */
public class Reservation {

    private String id;
    private String doctorName;
    private String post;
    private String status;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPost() {
        return post;
    }

    public String getStatus() {
        return status;
    }

    public String getHeadImg() {
        return headImg;
    }
}
