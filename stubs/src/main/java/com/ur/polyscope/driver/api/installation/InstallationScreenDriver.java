package com.ur.polyscope.driver.api.installation;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

/** Stand-in of the host's installation screen driver. */
public class InstallationScreenDriver extends BaseDriver {
    public static final String INSTALLATION_SCREEN = "installationScreen.HeaderMenu";

    @Inject
    public InstallationScreenDriver(MainScreen mainScreen) {
        super(mainScreen, INSTALLATION_SCREEN);
    }

    public void select() {
        push(buttonNamed(INSTALLATION_SCREEN));
    }
}
