package com.ur.polyscope.driver.api.dialog;

/** Stand-in of the host's dialog key: the component name of the dialog it finds. */
public interface Dialog {
    String name();
}
