/*
 * Read-only bean for one hospital entry of the version check reply. It carries the hospital's code
 * and name, its pCode and pName pair, and the code and name of its city, so it can be matched to a
 * CityJo by cityCode. A state of 0 marks the hospital as deleted.
 */
package help.huhu.hhyy.start.jo;

/**
 * 医院信息(版本检查返回的 hospital 数组元素)
 */
public class HospitalJo {

    private String id;
    private String code;
    private String name;
    private String pCode;
    private String pName;
    private String cityCode;
    private String cityName;
    private String updatedAt;
    /** 0 表示删除 */
    private int state;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getpCode() {
        return pCode;
    }

    public String getpName() {
        return pName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getState() {
        return state;
    }
}
