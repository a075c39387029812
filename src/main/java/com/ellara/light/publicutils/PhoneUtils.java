/*
 * Accepts exactly 11 digits starting with 1; spaces, "+86" or null fail.
 */
package com.ellara.light.publicutils;

public class PhoneUtils {

    /**
     * 11位手机号，以1开头
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
