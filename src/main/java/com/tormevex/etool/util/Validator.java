/*
 * Checks user-entered strings: text equality, numeric ranges, parseability, date order and phone
 * number format, returning false instead of throwing when a number does not parse.
 */
package com.tormevex.etool.util;

import com.tormevex.etool.common.check.TextChecker;

import java.util.regex.Pattern;

public class Validator {

    public static boolean isSameText(String t1, String t2) {
        // A null first text never matches, even against null; a null second text gives false too.
        if (t1 == null) {
            return false;
        }
        return t1.equalsIgnoreCase(t2);
    }

    public static boolean isValidCount(String p) {
        int price;
        boolean result = false;
        try {
            price = Integer.parseInt(p);
            // Accepts whole numbers 1 through 9999999; '0', '-3' or '1.5' give false.
            if (price > 9999999 || price <= 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (NumberFormatException ne) {
        }
        return result;
    }

    public static boolean isValidPrice(String p) {
        double price;
        boolean result = false;
        try {
            price = Double.parseDouble(p);
            // Allows decimals above zero up to 9999999; for example, '0.01' passes and '0' fails.
            if (price > 9999999 || price <= 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (NumberFormatException ne) {
        }
        return result;
    }

    public static boolean isNonNegativeNumber(String p) {
        double price;
        boolean result = false;
        try {
            price = Double.parseDouble(p);
            // Same range as isValidPrice, except that zero passes.
            if (price > 9999999 || price < 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (NumberFormatException ne) {
        }
        return result;
    }


    public static boolean isDecimal(String p) {
        boolean result = false;
        try {

            // Any string that Double.parseDouble accepts counts, so '12' and '1e3' both pass.
            Double.parseDouble(p);
            result = true;
        } catch (NumberFormatException ne) {
            result = false;
        }
        return result;
    }

    public static boolean isInteger(String p) {
        boolean result = false;
        try {
            Integer.parseInt(p);
            result = true;
        } catch (NumberFormatException ne) {
            result = false;
        }
        return result;
    }

    public static boolean isValidText(String p) {
        return TextChecker.isValid(p);
    }

    public static boolean isEarlierDate(String t1, String t2) {
        // Strictly earlier: the same day gives false.
        long b1 = DateFormatter.parseTime(t1, "yyyy-MM-dd");
        long b2 = DateFormatter.parseTime(t2, "yyyy-MM-dd");
        return b1 < b2;
    }
    
    public static boolean isMobilePhone(String cellphone)
    {
    	// Eleven digits: 13 then any digit, 15 then any digit but 4, or 18 then 0 or 5 to 9,
    	// followed by eight more digits.
    	String regex ="^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";
    	return Pattern.compile(regex).matcher(cellphone).matches();//,\\D看看是不是数字返回true
    }

}
