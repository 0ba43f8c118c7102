/*
 * A string helper that capitalizes the first letter of each whitespace-separated word;
 * getCapitalizeWords is another name for the same call.
 */
package com.valreza.ticketing.utils;

public class DaewooUtils {

    /** "lahore city" gives "Lahore City"; null gives "". */
    public static String capitalizeFirstLetterOfEachWord(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        // Every whitespace character, including tabs and newlines, is kept and starts a new word.
        // Letters after the first are lowercased, so "aBC dEF" gives "Abc Def".
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                wordStart = true;
                out.append(c);
            } else if (wordStart) {
                out.append(Character.toUpperCase(c));
                wordStart = false;
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    public static String getCapitalizeWords(String text) {
        return capitalizeFirstLetterOfEachWord(text);
    }
}
