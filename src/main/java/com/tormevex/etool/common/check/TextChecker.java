package com.tormevex.etool.common.check;

public class TextChecker {

    /**
     * A valid text has at least one character that is not white space.
     */
    public static boolean isValid(String text) {
        // For example, null, "" and "   " are invalid, while " a " is valid.
        return text != null && text.trim().length() > 0;
    }
}
