/*
 * Static checks for sign-up and login input: non-blank strings, 11-digit mobile numbers,
 * four-digit SMS codes, password length and matching, and 18-character ID card numbers. Every
 * check except isAgreePassword starts with isValidString, so null or all-whitespace input returns
 * false. isAgreePassword trims its arguments before checking them. isValidIdCard combines a
 * pattern check on layout and date with a check character computed by idCardCheckSum.
 */
package help.huhu.hhyy.service.vertify;

import java.util.regex.Pattern;

public class Vertify {

    public static boolean isValidMobilePhoneNumber(String checkStr) {
        if (!isValidString(checkStr)) {
            return false;
        }
        // Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. "13812345678"
        // passes; "12812345678" fails on its second digit.
        String reg = "^[1][34578]\\d{9}$";
        return Pattern.matches(reg,  checkStr);
    }

    public static boolean isValidString(String checkStr) {
        return checkStr != null && !"".equals(checkStr.trim());
    }

    public static boolean isValidSmsCode(String checkStr) {
        if (!isValidString(checkStr)) {
            return false;
        }
        // Exactly four digits, with no surrounding spaces allowed.
        String reg = "^\\d{4}$";
        return Pattern.matches(reg,  checkStr);
    }

    public static boolean isValidPassword(String checkStr) {
        // Length is counted on the untrimmed string, so spaces count toward the 6 to 12 limit,
        // though an all-space string already fails isValidString.
        return isValidString(checkStr) && checkStr.length() >= 6 && checkStr.length() <= 12;
    }

    public static  boolean isAgreePassword(String firstPassword, String secondPassword) {
        // Because both are trimmed first, " abc123 " and "abc123" agree. A null argument throws
        // NullPointerException here.
        String first = firstPassword.trim(), second = secondPassword.trim();
        return isValidPassword(first) && isValidPassword(second) && (first.equals(second));
    }

    public static boolean isValidIdCard(String idCardStr) {
        // The length check and the pattern guarantee that the first 17 characters are digits
        // before idCardCheckSum parses them.
        if (!(isValidString(idCardStr) &&
                idCardStr.length() == 18 &&
                Pattern.matches(idCardRegular(), idCardStr))) {
            return false;
        }
        // The 18th character is upper-cased so that a lowercase x matches the "X" that
        // idCardCheckSum returns.
        return idCardStr.substring(17, 18).toUpperCase().equals(idCardCheckSum(idCardStr.substring(0, 17)));
    }

    private static String idCardRegular() {
        StringBuffer regularStr = new StringBuffer();
        regularStr.append("^");
        // Six leading digits, with the first two limited to the listed pairs.
        regularStr.append("(1[1-5]|2[1-3]|3[1-7]|4[1-6]|5[0-4]|6[1-5]|82|[7-9]1)[0-9]{4}");
        regularStr.append("((");
        // Year 19xx or 20xx, with a month and a day valid for that month; February is limited to
        // day 28 here.
        regularStr.append("(19|20)\\d{2}");
        regularStr.append("(((0[13578]|1[02])(0[1-9]|[12][0-9]|3[01]))|((0[469]|11)(0[1-9]|[12][0-9]|30))|(02(0[1-9]|[1][0-9]|2[0-8])))");
        regularStr.append(")|(");
        // February 29 is allowed only in years whose last two digits are divisible by 4, excluding
        // 00; the year 2000 is covered by the separate alternative below.
        regularStr.append("(19|20)(0[48]|[2468][048]|[13579][26])");
        regularStr.append("0229");
        regularStr.append(")|(");
        regularStr.append("20000229");
        regularStr.append("))");
        // Three more digits and a final digit, X or x, making 18 characters in all.
        regularStr.append("\\d{3}[\\dXx]");
        regularStr.append("$");
        return regularStr.toString();
    }

    // Weighted sum of the first 17 digits, mod 11, mapped to the check character
    private static String idCardCheckSum(String idCardCut) {
        int i1 = Integer.valueOf(idCardCut.substring(0, 1));
        int i2 = Integer.valueOf(idCardCut.substring(1, 2));
        int i3 = Integer.valueOf(idCardCut.substring(2, 3));
        int i4 = Integer.valueOf(idCardCut.substring(3, 4));
        int i5 = Integer.valueOf(idCardCut.substring(4, 5));
        int i6 = Integer.valueOf(idCardCut.substring(5, 6));
        int i7 = Integer.valueOf(idCardCut.substring(6, 7));
        int i8 = Integer.valueOf(idCardCut.substring(7, 8));
        int i9 = Integer.valueOf(idCardCut.substring(8, 9));
        int i10 = Integer.valueOf(idCardCut.substring(9, 10));
        int i11 = Integer.valueOf(idCardCut.substring(10, 11));
        int i12 = Integer.valueOf(idCardCut.substring(11, 12));
        int i13 = Integer.valueOf(idCardCut.substring(12, 13));
        int i14 = Integer.valueOf(idCardCut.substring(13, 14));
        int i15 = Integer.valueOf(idCardCut.substring(14, 15));
        int i16 = Integer.valueOf(idCardCut.substring(15, 16));
        int i17 = Integer.valueOf(idCardCut.substring(16, 17));
        // i1 takes weight 7 and i17 takes weight 2. The weights run 7, 9, 10, 5, 8, 4, 2, 1, 6, 3
        // over positions 1 to 10, then repeat 7, 9, 10, 5, 8, 4, 2 over positions 11 to 17.
        int checkSum =  i17 * 2 +
                        i16 * 4 +
                        i15 * 8 +
                        i14 * 5 +
                        i13 * 10 +
                        i12 * 9 +
                        i11 * 7 +
                        i10 * 3 +
                        i9 * 6 +
                        i8 * 1 +
                        i7 * 2 +
                        i6 * 4 +
                        i5 * 8 +
                        i4 * 5 +
                        i3 * 10 +
                        i2 * 9 +
                        i1 * 7;
        int mod = checkSum % 11;
        // The remainder indexes the 11-character string. A weighted sum of 123 gives 123 % 11 = 2
        // and returns "X"; a remainder of 0 returns "1".
        return ("10X98765432").substring(mod, mod + 1);
    }
}
