/*
 * Read-only report entry; Gson sets the three private fields by reflection, so their names must
 * match the reply's keys.
 */
package help.huhu.hhyy.check.model;

/**
 * One check report of a patient, one entry of the /antenatalcare_check/list reply (parsed with
 * Gson). CheckReportAdapter shows the date and the content; the id opens the report detail.
 */
public class ReportModel {

    private String id;
    private String date;
    private String content;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
