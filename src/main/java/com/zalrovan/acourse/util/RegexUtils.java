package com.zalrovan.acourse.util;

import java.util.regex.Pattern;

/**
 * Phone number checks. Mainland China mobile numbers: 11 digits, "1" then 3-9. Landlines: an
 * optional area code (0 and 2-3 digits, optionally followed by "-") and a 7- or 8-digit number,
 * e.g. 010-12345678, 0571-1234567, 01012345678, 1234567.
 */
public class RegexUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /** A mainland mobile number (the register and reset-password forms). */
    public static boolean checkMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    /** A mainland mobile number (the SMS code button and the buy form, beside checkPhone). */
    public static boolean checkMobile3(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    /** A landline number, with or without area code and dash. */
    public static boolean checkPhone(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
