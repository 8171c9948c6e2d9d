/*
 * Null-tolerant string helpers built on trimming; the two parsers return 0 or "0" instead of
 * throwing when the text does not parse.
 */
package com.normenia.book.util;

import java.math.BigDecimal;

public class StringUtil {

    public static String StrTrim(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    public static int StrTrimInt(Object o) {
        try {
            // Null or blank input trims to "" and fails to parse, so it gives 0, while " 12 "
            // gives 12.
            return Integer.parseInt(StrTrim(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // at most two decimals, trailing zeros dropped: "1.2345" -> "1.23", "2.0" -> "2"
    public static String StrTrimFloat(Object o) {
        try {
            return new BigDecimal(StrTrim(o)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValidURLString(String s) {
        return s != null && s.trim().matches("(?i)https?://\\S+");
    }
}
