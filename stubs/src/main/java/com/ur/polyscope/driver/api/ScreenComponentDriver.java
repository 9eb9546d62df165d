package com.ur.polyscope.driver.api;

/** Stand-in of the host's marker for drivers of a screen's components. */
public interface ScreenComponentDriver {
}
