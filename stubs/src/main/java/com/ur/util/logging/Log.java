package com.ur.util.logging;

/** Stand-in of the host's log: writes errors to standard error. */
public final class Log {
    private Log() {
    }

    public static void error(String message, Throwable cause) {
        System.err.println("ERROR " + message);
        if (cause != null) {
            cause.printStackTrace();
        }
    }
}
