package com.valreza.ticketing.utils;

public class StringUtils {

    /** Null-safe; the text "null" counts as not empty. */
    public static boolean isEmpty(CharSequence text) {
        // Whitespace is not trimmed: " " has length 1 and counts as not empty.
        return text == null || text.length() == 0;
    }
}
