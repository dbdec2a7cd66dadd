/*
 * Implements X509TrustManager with an empty accepted-issuer array and check methods that return
 * without examining the chain or auth type, so no certificate is ever rejected.
 */
package help.huhu.hhyy.utils;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书的 TrustManager(下载服务使用)
 */
public class miTM implements TrustManager, X509TrustManager {

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) {
        // 不校验
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) {
        // 不校验
    }

}
