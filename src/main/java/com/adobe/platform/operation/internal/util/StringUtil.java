package com.adobe.platform.operation.internal.util;

public class StringUtil {

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /**
     * True when the text is an int greater than 0, for example "2000"; false for "0", "-5",
     * "abc" or a value beyond the int range.
     */
    public static boolean isPositiveInteger(String value) {
        try {
            return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Splits the text at the first occurrence of the separator, so "assets.createpdf" gives
     * ["assets", "createpdf"]. Without the separator the whole text is the only element.
     */
    public static String[] splitAtFirstOccurrence(String value, char separator) {
        int index = value.indexOf(separator);
        if (index < 0) {
            return new String[]{value};
        }
        return new String[]{value.substring(0, index), value.substring(index + 1)};
    }
}
