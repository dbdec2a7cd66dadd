/*
 * Converts between bytes and uppercase hex text and tests strings for visible content;
 * hex2Byte(byte2Hex(b)) gives back b.
 */
package help.huhu.androidframe.util.string;

/**
 * 字符串工具
 */
public class StringUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串（大写，调用方按需 toLowerCase）
     */
    public static String byte2Hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops the sign extension of negative bytes. For b = -1
            // (0xFF), b >> 4 is -1, which masks to 15, so the byte becomes "FF".
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串（大小写均可）转字节数组
     */
    public static byte[] hex2Byte(String hex) {
        // Two characters make one byte, so an odd trailing character is ignored: "ABC" gives the
        // single byte 0xAB.
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * 字符串是否有内容：不为 null 且去掉空白后不为空
     */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }
}
