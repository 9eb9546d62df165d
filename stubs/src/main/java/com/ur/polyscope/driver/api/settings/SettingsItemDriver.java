package com.ur.polyscope.driver.api.settings;

/** Stand-in of the host's settings-item extension point. */
public interface SettingsItemDriver {
}
