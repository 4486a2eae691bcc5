/*
 * Checks the name and ID number typed into the certification form, and provides a regex helper
 * backed by a cache of compiled patterns. Both validate methods show a tip and return true when
 * they reject the input, and return false when it passes.
 */
package com.brimemex.fatigue.certify.verify;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CertifyValidator {

    // 类级别的正则表达式缓存，线程安全
    private static final ConcurrentHashMap<String, Pattern> patternCache = new ConcurrentHashMap<>();


    /**
     * 匹配正则表达式，并返回匹配结果
     *
     * @param exp        正则表达式
     * @param str        待匹配的字符串
     * @param ignoreCase 是否忽略大小写
     * @return 匹配结果，如果没有匹配结果，返回空
     */
    public static String matchPattern(String exp, String str, boolean ignoreCase) {
        // 空字符串直接返回空
        if (TextUtils.isEmpty(str)) {
            // Nothing is compiled or cached for empty input.
            return "";
        }
        Pattern pattern = null;
        // 忽略大小写的正则表达式使用单独的缓存键
        String key = (ignoreCase ? "i:" : "s:") + exp;
        // 命中缓存，流程为：取缓存 -> 缓存命中 -> 使用并返回 -> 缓存不命中 -> 编译正则表达式 -> 添加缓存 -> 使用并返回
        if (patternCache.containsKey(key)) {
            pattern = patternCache.get(key);
        } else {
            // 需要忽略大小写，则在指定正则表达式时忽略大小写
            if (ignoreCase) {
                pattern = Pattern.compile(exp, Pattern.CASE_INSENSITIVE);
            } else {
                pattern = Pattern.compile(exp);
            }
            patternCache.put(key, pattern);
        }

        // 执行正则表达式
        Matcher matcher = pattern.matcher(str);
        // 返回结果
        if (matcher.find()) {
            // 如果有捕获组，则返回捕获组的内容，否则返回整个匹配的内容
            return (matcher.groupCount() > 0) ? matcher.group(1) : matcher.group();
        } else {
            return "";
        }
    }


    public static boolean validateName(Context context,String name) {

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTip(context, "请输入姓名");
            return true;
        }
        // Length counts UTF-16 chars, so up to 10 are accepted.
        if (name.length() > 10) {
            ToastUtil.showTip(context, "姓名输入格式错误，请重新填写");
            return true;
        }
        // Any ASCII letter or digit anywhere rejects the name; for example, "Li3" fails.
        if (containsAlphanumeric(name)) {
            ToastUtil.showTip(context, "姓名输入格式错误，请重新填写");
            return true;
        }
        return false;
    }

    public static boolean containsAlphanumeric(String str) {

        // 正则表达式
        String regex = ".*[a-zA-Z0-9]+.*";

        // 匹配字符串
        return str.matches(regex);
    }

    public static boolean validateIdCard(Context context, String idCard) {

        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showTip(context, "请输入身份证");
            return true;
        }
        // Only lengths 15 or 18 pass. The character check then allows digits and x or X in any
        // position, so "12345678901234567X" passes.
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastUtil.showTip(context, "身份证格式错误，请重新填写");
            return true;
        }
        if (!isIdCardFormat(idCard)) {
            ToastUtil.showTip(context, "身份证格式错误，请重新填写");
            return true;
        }

        return false;
    }

    public static boolean isIdCardFormat(String idCard) {

        // 正则表达式，仅包含数字和字母x或X
        String regex = "^[0-9xX]+$";

        // 匹配字符串
        return idCard.matches(regex);
    }
}
