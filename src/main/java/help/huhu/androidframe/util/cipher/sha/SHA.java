/*
 * getInstance returns a new digest on each call, so concurrent callers share no digest state.
 */
package help.huhu.androidframe.util.cipher.sha;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA 摘要
 */
public class SHA {

    /**
     * SHA-256 摘要
     * @param data 原始数据
     * @return 32 字节摘要
     * @throws NoSuchAlgorithmException 平台不支持 SHA-256
     */
    public static byte[] encode256(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
