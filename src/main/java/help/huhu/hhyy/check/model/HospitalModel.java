/*
 * Groups one city's name and code with the list of its hospitals. getHospitals returns the stored
 * list itself, so changes made through it show in the model.
 */
package help.huhu.hhyy.check.model;

import java.util.List;

/**
 * One city with the hospitals open in it, built by ChooseHospitalActivity from the local
 * t_city_info and t_hospital tables.
 */
public class HospitalModel {

    private String cityCode;
    private String cityName;
    private String updatedAt;
    private String url;
    /**
     * Stays null until setHospitals is called.
     */
    private List<HospitalsBean> hospitals;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<HospitalsBean> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<HospitalsBean> hospitals) {
        this.hospitals = hospitals;
    }

    /**
     * One hospital of the city.
     */
    public static class HospitalsBean {

        /**
         * Each bean gives its code, name and icon id to readers such as HospitalGridviewAdapter,
         * which shows the name.
         */
        private String code;
        private String name;
        private String iconId;
        private String updatedAt;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconId() {
            return iconId;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
