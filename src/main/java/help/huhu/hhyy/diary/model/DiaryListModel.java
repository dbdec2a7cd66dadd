/*
 * Bean for one page of the diary reply; every field has a setter, so the parser can fill it
 * through them.
 */
package help.huhu.hhyy.diary.model;

import java.util.List;

/**
 * One page of the /diary/page reply (parsed with fastjson): count is the total number of entries
 * on the server, as a number string; rows are the entries of this page.
 */
public class DiaryListModel {

    /**
     * Kept as text, so it must be parsed to a number before arithmetic; a reply without count
     * leaves it null.
     */
    private String count;
    /**
     * Null when the reply has no rows, so an empty page is read as null or as an empty list.
     */
    private List<DiaryModel> rows;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DiaryModel> getRows() {
        return rows;
    }

    public void setRows(List<DiaryModel> rows) {
        this.rows = rows;
    }
}
