package com.ur.polyscope.driver.api.installation;

/** Stand-in of the host's installation-item extension point. */
public interface InstallationItemDriver {
}
