package com.ur.polyscope.driver.api;

/** Stand-in of the host's error for a component that is not enabled. */
public class NotEnabled extends RuntimeException {
    public NotEnabled(String message) {
        super(message);
    }
}
