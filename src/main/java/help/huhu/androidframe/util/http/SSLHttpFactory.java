/*
 * The only member is a constructor that hands the loaded keystore to SSLSocketFactory's
 * trust-store constructor; sockets and verification are inherited. The superclass's checked
 * exceptions reach the caller.
 */
package help.huhu.androidframe.util.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS 套接字工厂：以应用自带的证书密钥库作为信任库，只信任该库中的证书（服务器出示同一张自签名证书）。
 * 主机名校验沿用父类默认的 BROWSER_COMPATIBLE 校验器，证书须签发给所连接的主机名（如 localhost）。
 * 只使用 httpclient 与 Android 的 SSLSocketFactory 都有的构造函数。
 */
public class SSLHttpFactory extends SSLSocketFactory {

    /**
     * @param truststore 已加载的证书密钥库，用作信任库；不提供客户端证书
     */
    public SSLHttpFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
    }
}
