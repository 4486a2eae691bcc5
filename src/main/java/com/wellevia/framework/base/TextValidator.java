/*
 * Decides whether a string is unusable. isInvalid rejects the string if, after non-alphanumerics
 * are stripped, it is empty, equals AdConstants.PLACEHOLDER or is one character repeated. It also
 * rejects the raw string if it is outside 4 to 64 chars or holds anything beyond printable ASCII.
 * All stripping goes through filterAlphanumeric, which tests each char with the anchored
 * ALNUM_PATTERN.
 */
package com.wellevia.framework.base;

import android.text.TextUtils;

import com.wellevia.framework.base.ad.AdConstants;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 文本校验工具类
 */
public class TextValidator {
    /**
     * 字符串最小长度
     */
    static final int MIN_LENGTH = 4;
    /**
     * 字符串最大长度
     */
    static final int MAX_LENGTH = 64;
    /**
     * 英文大小写和数字
     */
    static final String ALNUM_PATTERN_TEXT = "^[a-zA-Z0-9]+$";
    static final Pattern ALNUM_PATTERN = Pattern.compile(ALNUM_PATTERN_TEXT);

    public static boolean isAlphanumericChar(char ch) {
        // The char becomes a one-character string, so the anchored pattern matches exactly when
        // that char is an ASCII letter or digit.
        return ALNUM_PATTERN.matcher(ch + "").find();
    }

    /**
     * 判断字符串是否只包含 ascii 32-126 之间的字符
     */
    public static boolean isPrintableAscii(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // 表示ACSII控制字符，码值小于32的部分及127，不可打印
            // 表示ACSII扩展字符，码值大于126的部分，不可打印
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否包含汉字或中文标点
     */
    public static boolean containsCjkPunctuation(String s) {
        // find() returns true as soon as any single character from the class appears anywhere in
        // s, so one such character among otherwise plain text is enough.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]");
        return pattern.matcher(s).find();
    }

    public static boolean isInvalid(String s) {
        // Checks stop at the first failure, and a null s throws NullPointerException in the first
        // one. Example: "0000-0000" has length 9 and is all printable ASCII, but it filters to
        // "00000000" and is rejected as repeated.
        if (isEmptyOrPlaceholder(s)) return true;
        if (!isLengthValid(s)) return true;
        if (!isPrintableAscii(s)) return true;
        if (isRepeatedChar(s)) return true;

        return false;
    }

    public static boolean isEmptyOrPlaceholder(String s) {
        s = filterAlphanumeric(s);
        return TextUtils.isEmpty(s) || AdConstants.PLACEHOLDER.equals(s);
    }

    public static boolean isRepeatedChar(String s) {
        s = filterAlphanumeric(s);

        // An empty filtered string returns false because the set stays empty. The loop returns
        // false at the second distinct character; for example "aab" stops at 'b'.
        char[] chars = s.toCharArray();
        Set<Character> set = new HashSet<>();
        for (int i = 0; i < chars.length; i++) {
            set.add(chars[i]);
            if (set.size() > 1) return false;
        }
        return set.size() == 1;
    }

    /**
     * 是否符合长度要求
     */
    public static boolean isLengthValid(String s) {
        return MIN_LENGTH <= s.length() && s.length() <= MAX_LENGTH;
    }

    /**
     * 只保留字母和数字
     */
    public static String filterAlphanumeric(String s) {
        StringBuffer sb = new StringBuffer();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (isAlphanumericChar(ch)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static boolean checkInvalid(String oaid) {
        return isInvalid(oaid);
    }
}
