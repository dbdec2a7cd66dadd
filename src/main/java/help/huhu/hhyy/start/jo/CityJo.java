/*
 * Bean for one city entry of the version check reply. pid links a city to the code of its parent,
 * and state 0 marks the entry as deleted, so callers must check state before using the city.
 */
package help.huhu.hhyy.start.jo;

/**
 * 城市信息(版本检查返回的 city 数组元素)
 */
public class CityJo {

    private String code;
    private String name;
    private String url;
    /** 上级城市编码，0 为大区域 */
    private String pid;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String updatedAt;
    /** 0 表示删除 */
    private int state;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getState() {
        return state;
    }
}
