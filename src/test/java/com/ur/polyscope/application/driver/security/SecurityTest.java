/*
 * Sets an admin password through the settings password section, then checks through SecurityDriver
 * that a wrong password leaves the settings locked while the set one unlocks them. It then walks
 * the general, services, secure shell, permissions and password menus, and closes, reopens and
 * closes the settings menu.
 */
package com.ur.polyscope.application.driver.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.settings.PasswordDriver;
import com.ur.polyscope.application.driver.settings.SettingsDriver;

import org.junit.Test;

public class SecurityTest extends HostedTest {

    @Test
    public void panelsUnlockWithTheAdminPasswordOnly() {
        PasswordDriver password = driver(SettingsDriver.class).openSettings().expandPasswordSection();
        password.enterNewPassword("secret password");
        password.enterConfirmedPassword("secret password");
        password.applyNewPassword();
        // The unlock checks below depend on this change having been accepted, so it is asserted
        // before they run.
        assertTrue(password.isPasswordChanged());

        SecurityDriver security = driver(SecurityDriver.class);
        security.openGeneralMenu();
        security.unlockSettings("wrong password");
        assertFalse(security.isUnlocked());
        security.unlockSettings("secret password");
        assertTrue(security.isUnlocked());
        security.openServicesMenu();
        security.openSecureShellMenu();
        security.openPermissionsMenu();
        security.openPasswordMenu();
        security.closeSettingsMenu();
        security.openSettingsMenu();
        security.closeSettingsMenu();
    }
}
