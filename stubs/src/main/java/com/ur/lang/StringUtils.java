package com.ur.lang;

import java.util.regex.Pattern;

/** Stand-in of the host's string helper. */
public final class StringUtils {
    private StringUtils() {
    }

    /** True when text holds the word (or phrase) as whole words; a null text holds none. */
    public static boolean containsWord(String text, String word) {
        return text != null && word != null
            && Pattern.compile("(^|\\W)" + Pattern.quote(word) + "(\\W|$)").matcher(text).find();
    }
}
