/*
 * Drives the settings screen of a hosted application with one test per area: the admin password,
 * the constrained freedrive switch, URCap activation and robot registration. Each test starts from
 * the settings driver opened in openSettings and gets further drivers through HostedTest's driver
 * method. registrationFileIsRefused also writes a file and reads a label through HostedTest
 * helpers.
 */
package com.ur.polyscope.application.driver.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver;
import com.ur.polyscope.application.driver.freedrive.LAFSettingsDriver;
import com.ur.polyscope.application.driver.license.RobotRegistrationSettingsDriver;
import com.ur.polyscope.application.driver.license.URCapsSettingsDriver;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends HostedTest {
    private SettingsDriver settings;

    /**
     * Runs before every test, so the settings field is always set and the settings are open, even
     * in tests that only use other drivers.
     */
    @Before
    public void openSettings() {
        settings = driver(SettingsDriver.class).openSettings();
    }

    @Test
    public void adminPasswordRefusedWhenShortThenApplied() {
        assertTrue(settings.isVisible());
        PasswordDriver password = settings.expandPasswordSection();
        password.enterNewPassword("short");
        password.enterConfirmedPassword("short");
        password.applyNewPassword();
        // A five-letter password must raise the strength message and leave the password unchanged.
        assertTrue(password.passwordNotStrongEnoughMessage());
        assertFalse(password.isPasswordChanged());
        // Clearing must also remove the message, so the next attempt starts without it.
        password.clearPassword();
        assertFalse(password.passwordNotStrongEnoughMessage());
        password.enterCurrentPassword("");
        password.enterNewPassword("long enough");
        password.enterConfirmedPassword("long enough");
        password.applyNewPassword();
        assertTrue(password.isPasswordChanged());
        // Once a password is set, a wrong current password must make the change fail, even though
        // the new and confirmed entries match.
        password.enterCurrentPassword("wrong password");
        password.enterNewPassword("another password");
        password.enterConfirmedPassword("another password");
        password.applyNewPassword();
        assertFalse(password.isPasswordChanged());
        settings.closeSettingsMenu();
        assertFalse(settings.isVisible());
    }

    @Test
    public void constrainedFreedriveOnAndOff() {
        LAFSettingsDriver constrained = driver(LAFSettingsDriver.class);
        constrained.select();
        assertTrue(constrained.isShowing());
        assertFalse(constrained.isSelected());
        constrained.toggleOnOffSwitch();
        assertTrue(constrained.isSelected());
    }

    @Test
    public void activatesAndDeactivatesUrcapWithRestartFollowing() {
        URCapsSettingsDriver urcaps = driver(URCapsSettingsDriver.class);
        urcaps.select();
        assertTrue(urcaps.isShowing());
        // The restart button tracks the pending change: it is disabled before activation, enabled
        // after Remote TCP is activated, and disabled again once it is deactivated.
        assertTrue(urcaps.restartButtonDisabled());
        urcaps.selectRemoteTCPURcapInInactiveList();
        urcaps.activateRemoteTCP();
        assertTrue(urcaps.restartButtonEnabled());
        urcaps.deactivateRemoteTCP();
        assertTrue(urcaps.restartButtonDisabled());
    }

    @Test
    public void registrationFileIsRefused() throws Exception {
        // The registration file holds only the text key, and loading it must bring up a dialog
        // titled Registration. That dialog is closed with its error OK button before
        // unregistering.
        write("robot.registration", "key");
        RobotRegistrationSettingsDriver registration = driver(RobotRegistrationSettingsDriver.class);
        registration.select();
        assertTrue(registration.isShowing());
        OpenFileDialogDriver chooser = registration.load();
        chooser.selectFile("robot.registration");
        chooser.openFile();
        assertTrue(driver(DialogRegistry.class).isDialogShown("Registration"));
        chooser.pushButtonInDialog(OpenFileDialogDriver.ERROR_OK, "Registration");
        registration.unregister();
        // After unregistering, the status label must read Not registered.
        assertTrue(label("status.RobotRegistrationSettingsView").equals("Not registered"));
    }
}
