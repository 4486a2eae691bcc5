/*
 * Validates and masks account strings for display. The email and phone checks run on the trimmed
 * text against fixed patterns, and maskContact picks the email or phone mask by whether the email
 * pattern matches. The short-named extra methods are aliases that pass straight through to one
 * implementation each.
 */
package com.evdavan.sdk.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks and masks for the account fields the login pages show.
 */
public final class StringUtil {
    /**
     * Requires a dot after the @ and a final label of two or more letters, so "a@host" fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern MAINLAND_PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Outside the mainland only the digit count is checked, 5 to 15, with no plus sign or spaces
     * inside.
     */
    private static final Pattern ANY_PHONE = Pattern.compile("^\\d{5,15}$");
    /** The mainland (country id "1", dialling code 86), where numbers have 11 digits starting with 1. */
    private static final String MAINLAND = "1";
    private static final String MAINLAND_CODE = "86";

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return !isEmpty(s) && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return !isEmpty(s) && MAINLAND_PHONE.matcher(s.trim()).matches();
    }

    /**
     * An empty country id counts as the mainland; other countries take 5 to 15 digits.
     */
    public static boolean isPhoneNumber(String countryId, String s) {
        if (isEmpty(s)) {
            return false;
        }
        // The code matches as "1", "86" or "+86", since every plus sign is stripped before
        // comparing; "44" falls through to the 5-to-15-digit rule.
        if (isEmpty(countryId) || MAINLAND.equalsIgnoreCase(countryId) || MAINLAND_CODE.equals(countryId.replace("+", ""))) {
            return MAINLAND_PHONE.matcher(s.trim()).matches();
        }
        return ANY_PHONE.matcher(s.trim()).matches();
    }

    public static boolean isValidPhone(String countryId, String s) {
        return isPhoneNumber(countryId, s);
    }

    public static boolean isEmailOrPhone(String s) {
        return isEmail(s) || isPhoneNumber(s);
    }

    /**
     * 13812345678 gives 138****5678; shorter numbers keep their first and last quarter.
     */
    public static String maskPhone(String phone) {
        // The guard matters: for 3 characters length/4 is 0, and the whole string would turn into
        // stars.
        if (isEmpty(phone) || phone.length() < 4) {
            return phone;
        }
        // Example: "12345678" has 8 characters, so keep and tail are both 2 and the result is
        // "12****78"; 11 or more characters always keep 3 at the front and 4 at the back.
        int keep = phone.length() >= 11 ? 3 : phone.length() / 4;
        int tail = phone.length() >= 11 ? 4 : phone.length() / 4;
        StringBuilder sb = new StringBuilder(phone.substring(0, keep));
        for (int i = keep; i < phone.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - tail)).toString();
    }

    public static String maskPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    public static String maskCellphone(String phone) {
        return maskPhone(phone);
    }

    /**
     * abcdef@mail.com gives ab****@mail.com.
     */
    public static String maskEmail(String email) {
        if (isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        // -1 (no @) and 0 (leading @) both return the input unmasked.
        if (at <= 0) {
            return email;
        }
        int keep = Math.min(2, at);
        StringBuilder sb = new StringBuilder(email.substring(0, keep));
        for (int i = keep; i < at; i++) {
            sb.append('*');
        }
        return sb.append(email.substring(at)).toString();
    }

    public static String hideEmail(String email) {
        return maskEmail(email);
    }

    public static String getShowEmail(String email) {
        return maskEmail(email);
    }

    public static String maskContact(String contact) {
        // Only a full email match takes the email mask; "abc@host" fails the pattern and is masked
        // as a phone, giving "ab****st".
        return isEmail(contact) ? maskEmail(contact) : maskPhone(contact);
    }

    public static String maskAccount(String account) {
        return maskContact(account);
    }

    public static String formatAccount(String account) {
        // Unlike maskAccount, null or empty input turns into "" here.
        return TextUtils.isEmpty(account) ? "" : maskContact(account);
    }

    /**
     * Mainland ID numbers carry the sex in their 17th digit (15th of the old 15-digit form):
     * odd is 1 (male), even is 2 (female); anything else gives 0.
     */
    public static int getSexFromIdNumber(String idNumber) {
        if (isEmpty(idNumber)) {
            return 0;
        }
        String id = idNumber.trim();
        char c;
        if (id.length() == 18) {
            c = id.charAt(16);
        } else if (id.length() == 15) {
            c = id.charAt(14);
        } else {
            return 0;
        }
        if (!Character.isDigit(c)) {
            return 0;
        }
        // For an 18-character number only index 16 is read, so a final check character such as X
        // has no effect.
        return (c - '0') % 2 == 1 ? 1 : 2;
    }
}
