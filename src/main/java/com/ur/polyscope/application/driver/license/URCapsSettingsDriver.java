/*
 * Drives the URCaps management settings page. It opens the page, selects an entry in the inactive
 * list, presses activate or deactivate, and polls the Restart button's enabled state for up to
 * five seconds.
 */
package com.ur.polyscope.application.driver.license;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.settings.SettingsItemDriver;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JListOperator;

public class URCapsSettingsDriver extends BaseDriver implements SettingsItemDriver {

    @Inject
    URCapsSettingsDriver(MainScreen mainScreen) {
        super(mainScreen, URCapsSettingsDriver.class.getName());
    }

    public void select() {
        push(buttonNamed("class com.ur.urcap.osgi.infrastructure.ManageURCapsView"));
    }

    public void selectRemoteTCPURcapInInactiveList() {
        // Always selects index 0, the first entry of the inactive list, whatever it holds, so the
        // wanted entry must be first.
        JListOperator listOperator = listNamed("inactiveURCapList");
        listOperator.selectItem(0);
    }

    public void activateRemoteTCP() {
        push(buttonNamed("urcapactivate.RobotRegistrationSettingsView"));
    }

    public void deactivateRemoteTCP() {
        push(buttonNamed("urcapdeactivate.RobotRegistrationSettingsView"));
    }

    public boolean restartButtonEnabled() {
        // Returns true once the button reports enabled, or false if it stays disabled for five
        // seconds; restartButtonDisabled is the mirror check.
        return Waiting.until(() -> buttonNamed("Restart").isEnabled(), 5, TimeUnit.SECONDS);
    }

    public boolean restartButtonDisabled() {
        return Waiting.until(() -> !buttonNamed("Restart").isEnabled(), 5, TimeUnit.SECONDS);
    }
}
