/*
 * Checks text for content: null, "" and "  " all give false, while " a " gives true.
 */
package com.dalrovex.base.utility;

public class Validator {

    /**
     * True when the text has something other than white space; false for null or blank text.
     */
    public static boolean blankCheck(String text) {
        return text != null && text.trim().length() > 0;
    }
}
