/*
 * Drives the robot registration settings page in UI tests by pushing named buttons. select opens
 * the page, load presses its load button and hands back a file dialog driver, and unregister
 * presses the unregister button.
 */
package com.ur.polyscope.application.driver.license;

import com.google.inject.Provider;
import com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.settings.SettingsItemDriver;

import javax.inject.Inject;

public class RobotRegistrationSettingsDriver extends BaseDriver implements SettingsItemDriver {
    /**
     * Held as a Provider so the dialog driver is obtained only when load is called, not when this
     * driver is built.
     */
    private final Provider<OpenFileDialogDriver> fileDialogDriverProvider;

    @Inject
    RobotRegistrationSettingsDriver(MainScreen mainScreen, Provider<OpenFileDialogDriver> fileDialogDriverProvider) {
        super(mainScreen, RobotRegistrationSettingsDriver.class.getName());
        this.fileDialogDriverProvider = fileDialogDriverProvider;
    }

    public void select() {
        push(buttonNamed("RobotRegistrationSettings"));
    }

    public OpenFileDialogDriver load() {
        push(buttonNamed("load.RobotRegistrationSettingsView"));
        return fileDialogDriverProvider.get();
    }

    public void unregister() {
        push(buttonNamed("unregister.RobotRegistrationSettingsView"));
    }
}
