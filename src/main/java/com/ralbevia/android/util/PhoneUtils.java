/*
 * Checks 11-digit mobile numbers and builds display forms of them. The mask and format helpers
 * return null input, or input that is not 11 characters long, unchanged.
 */
package com.ralbevia.android.util;

/**
 * 手机号码工具类
 */
public class PhoneUtils {

    /**
     * 11位大陆手机号码：1开头，第二位3-9
     */
    public static boolean isValidPhone(String phone) {
        // The whole string must match, so 12 digits or a trailing space fail.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }

    /**
     * 隐藏中间四位，13812345678 显示为 138****5678
     */
    public static String maskPhone(String phone) {
        // Only the length is checked, not the digits, so any 11-character string gets masked.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 按3-4-4分组，13812345678 显示为 138 1234 5678
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
