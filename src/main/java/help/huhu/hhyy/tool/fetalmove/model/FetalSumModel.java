/*
 * Holds one summarised entry as parsed from the list reply: click count, isNormal and date as
 * strings, plus its individual FetalData items. The summary fragment reads click, isNormal and
 * date to build its chart bars.
 */
package help.huhu.hhyy.tool.fetalmove.model;

import java.util.List;

public class FetalSumModel {

    private String click;
    private String isNormal;
    private String date;
    private List<FetalData> items;

    public String getClick() {
        return click;
    }
    public void setClick(String click) {
        this.click = click;
    }
    public String getIsNormal() {
        return isNormal;
    }
    public void setIsNormal(String isNormal) {
        this.isNormal = isNormal;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public List<FetalData> getItems() {
        return items;
    }
    public void setItems(List<FetalData> items) {
        this.items = items;
    }

}
