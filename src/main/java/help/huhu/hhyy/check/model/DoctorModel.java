/*
 * Mutable holder for one doctor of the current hospital, with a getter and setter for each of its
 * five text fields. fastjson calls the setters by property name, so renaming one stops its key
 * from being filled.
 */
package help.huhu.hhyy.check.model;

/**
 * A doctor of the current hospital, one entry of the /hospital/doctor/list reply (parsed with
 * fastjson, so the setters fill it).
 */
public class DoctorModel {

    private String id;
    private String name;
    private String post;
    private String office;
    private String headImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
