/*
 * Plain holder for one carousel picture: an image id, title, image URL, action URI, action type
 * and update time, all kept as strings.
 */
package help.huhu.hhyy.clazz.model;

public class CarousePic {
    private String mImageId;
    private String mTitle;
    private String mImageURL;
    private String mActionURI;
    private String mActionType;
    private String mUpdatedAt;

    /**
     * Every field starts as null and is filled only through the setters. The getters return
     * exactly what was last set, with no checks or conversion.
     */
    public CarousePic(){

    }

    public String getImageId() {
        return mImageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public String getActionURI() {
        return mActionURI;
    }

    public String getActionType() {
        return mActionType;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setImageId(String strID) {
        mImageId = strID;
    }

    public void setTitle(String strTile) {
        mTitle = strTile;
    }

    public void setImageURL(String strURL) {
        mImageURL = strURL;
    }

    public void setActionURI(String strURI) {
        mActionURI = strURI;
    }

    public void setActionType(String strType) {
        mActionType = strType;
    }

    public void setUpdatedAt(String strUpdate) {
        mUpdatedAt = strUpdate;
    }

}
