package com.ur.lang;

import java.util.Objects;

/** Stand-in of the host's equality helper: null-safe equals. */
public final class EqualsUtil {
    private EqualsUtil() {
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
