/*
 * Holds regular-expression constants and boolean checks for phone numbers, passwords, codes,
 * emails, names and registration numbers. Most checks use matches(), which requires the whole
 * input to fit the pattern, and most compile the pattern again on every call. emailFormat is the
 * exception and uses find() on an anchored pattern. A null input reaches the matcher and throws
 * NullPointerException in every check except isRightNumber, which tests for empty or null first.
 */
package net.alrozo.welibrary.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchUtils {
    /**
     * 每个任意字符
     */
    public static final String ANY_CHAR = "[\\s|\\S]*";
    /**
     * 手机号码
     */
    public final static String MATCH_MOBILE = "1(3[0-9]|4[57]|5[0-9]|7[0678]|8[0-9])\\d{8}";

    /**
     * 密码
     */
    public final static String MATCH_PASS = "[a-zA-Z0-9]{6,20}";

    /**
     * 密码
     */
    public final static String MATCH_PASS_01 = "[a-zA-Z0-9]{1,5}";

    /**
     * 验证码
     */
    public final static String MATCH_VERIFYCODE = "[0-9]{1,}";

    /**
     * 邮箱
     */
    public final static String MATCH_EMIAL = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{3,4}";

    /**
     * 验证码
     */
    public final static String GER_VERIFY_CODE_6 = "[0-9]{4,6}";

    /**
     * 银行卡号码
     */
    public static final String MATCH_BANK_NO = "[0-9]{15,19}";

    /**
     * 个体工商户营业执照注册号
     */
    public static final String MATCH_REGIST_CODE = "[a-zA-Z0-9]{15,18}";

    /**
     * 职业
     */
    public static final String MATCH_PROFESSION = "[\u4E00-\u9FA5a-zA-Z（）().&-]{2,}";


    /**
     * 公司
     */
    public static final String MATCH_COMPANY = "[\u4E00-\u9FA50-9a-zA-Z：:（）().&，,/-]{2,}";

    /**
     * 学校
     */
    public static final String MATCH_SHOOL_COMPANY = "[\u4E00-\u9FA5a-zA-Z（）().·&:,/-]{2,}";

    /**
     * 职业
     */
    public static final String MATCH_TEXT = "[\u4E00-\u9FA50-9：:（）().&，,/-]{2,}";

    /**
     * 现在的搜索字符
     */
    public static boolean isVolid_Salary(String cur_Salary) {
        // Checks against MATCH_COMPANY, the same pattern isRightCompanyName uses: at least two
        // characters drawn from CJK ideographs, ASCII letters, digits and the listed full-width
        // and ASCII punctuation.
        return Pattern.compile(MATCH_COMPANY).matcher(cur_Salary).matches();
    }

    /**
     * 现在的搜索字符
     */
    public static boolean isVolid_Boss(String cur_Salary) {
        // MATCH_TEXT has no Latin letters, so "ab" fails while "12" passes.
        return Pattern.compile(MATCH_TEXT).matcher(cur_Salary).matches();
    }

    /**
     * 学校搜索字符
     */
    public static boolean isVolid_School(String cur_Salary) {
        // Uses MATCH_SHOOL_COMPANY, which also takes "·", ":", "," and "/"; digits are rejected.
        return Pattern.compile(MATCH_SHOOL_COMPANY).matcher(cur_Salary).matches();
    }

    public static boolean isMobileRight(String mobile) {
        Pattern p = Pattern
                .compile("1(3[0-9]|4[57]|5[0-9]|7[0678]|8[0-9])\\d{8}");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    public static boolean isPwdRight(String pwd) {
        // Takes 6 to 20 ASCII letters or digits, so "abc12" (5 characters) fails and "abc123"
        // passes.
        return Pattern.compile(MATCH_PASS).matcher(pwd).matches();
    }

    public static boolean isNOPwd(String pwd) {
        // Uses the same alphabet as isPwdRight but starts at 1 character, so any non-empty
        // alphanumeric string of up to 20 characters passes.
        return Pattern.compile("[a-zA-Z0-9]{1,20}").matcher(pwd).matches();
    }

    public static boolean isVerifycationCodeRight(String verifycationCode) {
        // Takes a non-empty run of ASCII digits of any length: "0042" passes, while "" and "12a"
        // fail.
        return Pattern.compile("^(?:(?i)[0-9]+)$").matcher(verifycationCode)
                .matches();
    }

    public static boolean isEmialRight(String email) {
        String str = "^([a-z0-9A-Z]+[_\\-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isNameRight(String name) {
        // Takes 2 to 10 characters, each a CJK ideograph, "·" or "."; Latin letters and digits
        // fail.
        return Pattern.compile("[\u4E00-\u9FA5·.]{2,10}+$").matcher(name).matches();
    }
    public static boolean isJYDNameRight(String name) {
        // Uses the same character set as isNameRight with the upper bound raised to 15.
        return Pattern.compile("[\u4E00-\u9FA5·.]{2,15}+$").matcher(name).matches();
    }

    /**
     * 判断公司名称是否合法
     *
     * @param name
     * @return
     */
    public static boolean isRightCompanyName(String name) {
        return Pattern.compile(MATCH_COMPANY).matcher(name).matches();
    }

    /**
     * 判断营业执照注册号是否合法
     *
     * @param name
     * @return
     */
    public static boolean isRightNumber(String name) {

        // The length test runs first because MATCH_REGIST_CODE alone would also accept 16 or 17
        // characters; "&&" binds before "||", so only lengths 15 and 18 go on to the regex.
        if (TextUtils.isEmpty(name) || name.length() != 15 && name.length() != 18) {
            return false;
        } else {
            return Pattern.compile(MATCH_REGIST_CODE).matcher(name).matches();
        }
    }



    /**
     * 验证邮箱地址是否正确
     *
     * @param email
     * @return
     */
    public static boolean emailFormat(String email) {
        boolean tag = true;
        final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        final Pattern pattern = Pattern.compile(pattern1);
        final Matcher mat = pattern.matcher(email);
        // The ^ and $ anchors keep find() from accepting a match buried inside longer text. Unlike
        // isEmialRight, "_" is not a separator here.
        if (!mat.find()) {
            tag = false;
        }


        return tag;
    }

    public static boolean strIsRight(final String input, final String formatStr) {
        // Compiles the caller's pattern on every call, so an invalid pattern throws
        // PatternSyntaxException, and the whole input must match.
        final Pattern mPattern = Pattern.compile(formatStr);
        return mPattern.matcher(input).matches();
    }

    public static boolean isMobile(String text) {
        // String.matches requires a full match just like Matcher.matches, so this gives the same
        // result as isMobileRight.
        return text.matches(MatchUtils.MATCH_MOBILE);
    }
}
