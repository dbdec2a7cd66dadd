/*
 * Plain bean for one counting session, which fastjson fills when reading replies and serializes
 * when sending. totalClick and validClick are counts held as strings, so any code that compares
 * them must parse them first; FetalExpandInfoAdapter parses validClick for its normal-or-abnormal
 * check.
 */
package help.huhu.hhyy.tool.fetalmove.model;

/**
 * One fetal movement counting record of a day, as sent to /quickening/add and returned in the
 * items of /quickening/list (parsed by fastjson). Times are "yyyy-MM-dd HH:mm:ss"; counts are
 * kept as strings.
 */
public class FetalData {

    private String beginTime;
    private String endTime;
    private String totalClick;
    private String validClick;

    public String getBeginTime() {
        return beginTime;
    }
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getTotalClick() {
        return totalClick;
    }
    public void setTotalClick(String totalClick) {
        this.totalClick = totalClick;
    }
    public String getValidClick() {
        return validClick;
    }
    public void setValidClick(String validClick) {
        this.validClick = validClick;
    }

}
