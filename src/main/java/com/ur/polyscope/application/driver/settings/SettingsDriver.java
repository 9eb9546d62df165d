/*
 * Opens and closes the settings screen through the hamburger menu and pushes the password tab.
 * Pushing the tab returns a PasswordDriver bound to the "admin.password" panel, so a caller can
 * chain openSettings into expandPasswordSection. Visibility is judged by whether the exit button
 * is showing. Closing throws if the security tab is still showing after the two-second wait. The
 * waits for the menu button and the settings item do not check their result.
 */
package com.ur.polyscope.application.driver.settings;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JPopupMenuOperator;

public class SettingsDriver extends BaseDriver {

    private static final int WAIT_TIME_IN_SECONDS = 2;
    private static final String HAMBURGER_MENU = "HamburgerMenuButton.HeaderMenu";
    private static final String SETTINGS_MENU_BUTTON = "settingsScreen.HeaderMenu";

    @Inject
    protected SettingsDriver(MainScreen mainScreen) {
        super(mainScreen, "");
    }

    public SettingsDriver openSettings() {
        JPopupMenuOperator hamburgerMenu = openHamburgerMenu();
        waitForComponentShowing(SETTINGS_MENU_BUTTON);
        pushPopupMenuItem(hamburgerMenu, SETTINGS_MENU_BUTTON);
        return this;
    }

    private JPopupMenuOperator openHamburgerMenu() {
        waitForComponentShowing(HAMBURGER_MENU);
        buttonNamed(HAMBURGER_MENU).push();
        // Unlike the lookup in SecurityDriver, a failed popup lookup here is not caught, so the
        // failure reaches the caller.
        return popupMenuNamed(HAMBURGER_MENU + ".popup");
    }

    public PasswordDriver expandPasswordSection() {
        JButtonOperator passwordTabButton = buttonNamed("PassswordTab.G5SettingsTab");
        push(passwordTabButton);
        // The returned driver uses the same MainScreen and works on the password panel that was
        // just expanded.
        return new PasswordDriver("admin.password", mainScreen);
    }

    private void waitForComponentShowing(String componentName) {
        Waiting.until(() -> isShowing(componentName), WAIT_TIME_IN_SECONDS, TimeUnit.SECONDS);
    }

    public void closeSettingsMenu() {
        JButtonOperator exitButton = buttonNamed("ExitButton.G5SettingsTab");
        push(exitButton);
        ensureSettingsNotShowing();
    }

    public boolean isVisible() {
        return isShowing("ExitButton.G5SettingsTab");
    }

    private void ensureSettingsNotShowing() {
        // Waits up to WAIT_TIME_IN_SECONDS for the security tab to disappear. If it is still
        // showing, IllegalStateException is thrown.
        boolean notShowing = Waiting.until(() -> isNotShowing("SecurityTab.G5SettingsTab"), WAIT_TIME_IN_SECONDS, TimeUnit.SECONDS);
        if (!notShowing) {
            throw new IllegalStateException("Component 'SecurityTab.G5SettingsTab' was showing");
        }
    }
}
