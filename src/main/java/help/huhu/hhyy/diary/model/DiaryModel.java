/*
 * Plain getter and setter bean for one entry. Each field stays null until its setter runs, and no
 * value is checked or converted on the way in.
 */
package help.huhu.hhyy.diary.model;

/**
 * One diary entry, a row of the /diary/page reply (parsed with fastjson, so every field has a
 * setter). weatherId and feelId are the server keys of the weather and mood icons; img1..img4 are
 * relative picture paths, "" when the slot is empty.
 */
public class DiaryModel {

    private String id;
    /**
     * Kept exactly as the reply gives it; nothing here parses the date.
     */
    private String createdAt;
    /**
     * Kept as a string key, so a lookup compares it as text against the icon keys.
     */
    private String weatherId;
    private String feelId;
    private String text1;
    /**
     * The four picture slots are separate fields rather than a list, so readers check each one in
     * turn, where either null or "" means no picture.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public String getFeelId() {
        return feelId;
    }

    public void setFeelId(String feelId) {
        this.feelId = feelId;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }
}
