/*
 * Maps each service area to the base URL string that url() returns; all three constants currently
 * hold the same host.
 */
package help.huhu.hhyy.service.enums;

/**
 * Http访问域名枚举.
 */
public enum ServiceDomainName {

    Common("https://192.168.0.201:8085"),
    Image("https://192.168.0.201:8085"),
    Version("https://192.168.0.201:8085");

    private String dn = null;

    ServiceDomainName(String dn) {
        this.dn = dn;
    }

    public String url() {
        return dn;
    }

}
