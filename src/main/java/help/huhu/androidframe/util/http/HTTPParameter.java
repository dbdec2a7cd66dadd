/*
 * Mutable holder whose defaults are port 443, no host, certificate id 0, no password and a
 * 10-second timeout. The timeout has a getter only, so it keeps its default.
 */
package help.huhu.androidframe.util.http;

/**
 * HTTP/HTTPS 请求参数：主机地址、HTTPS 端口、证书资源、证书密码和超时时间
 */
public class HTTPParameter {

    /**
     * 默认超时时间，单位毫秒（10 秒）
     */
    private static final long DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * 主机地址，请求 URL 为 host + 后缀
     */
    private String host = null;
    /**
     * HTTPS 方案的端口
     */
    private int port = 443;
    /**
     * 证书的 raw 资源 id（PKCS12 密钥库）
     */
    private int certId = 0;
    /**
     * 证书密码
     */
    private String password = null;
    /**
     * 超时时间，单位毫秒
     */
    private long timeout = DEFAULT_TIMEOUT;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getCertId() {
        return certId;
    }

    public void setCertId(int certId) {
        this.certId = certId;
    }

    /**
     * 以 KeyStore.load 需要的字符数组形式返回密码；未设置时返回 null
     */
    public char[] getPassword() {
        // Returns a new array each call, so a caller may wipe it without touching the stored
        // password.
        return password == null ? null : password.toCharArray();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTimeout() {
        return timeout;
    }
}
