package com.ur.polyscope.driver.api.header;

/** Stand-in of the host's header-menu extension point: a driver of one header button. */
public interface HeaderMenuButtonDriver {
    void press();
}
