/*
 * Builds a string of random decimal digits from one shared Random, one nextInt(10) draw per
 * character, so leading zeros are kept.
 */
package help.huhu.hhyy.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * 生成指定位数的随机数字串，如 4 位: "0371"
     */
    public static String getRandomNumbers(int length) {
        // A length of zero gives an empty string, and a negative length makes the StringBuilder
        // constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

}
