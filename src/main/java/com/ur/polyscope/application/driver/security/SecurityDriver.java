/*
 * Drives the settings screen in UI tests. The screen is opened from the hamburger popup. A tab is
 * pushed only if the wanted sub-page button is not already showing, then that button is pushed and
 * the code waits for its panel. Settings are unlocked by typing an admin password through a text
 * picker. All waits go through waitingFor with a two-second limit. Some callers throw when a wait
 * fails (NotEnabled, IllegalStateException), and others ignore the result. The tab and sub-page
 * methods look up components on the settings screen, so openSettingsMenu has to come first.
 */
package com.ur.polyscope.application.driver.security;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.NotEnabled;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JPopupMenuOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class SecurityDriver extends BaseDriver {

    private static final String SETTINGS_MENU_BUTTON = "settingsScreen.HeaderMenu";

    private static final String HAMBURGER_MENU = "HamburgerMenuButton.HeaderMenu";

    private static final String GENERAL_BUTTON = "generalSettings.action";
    private static final String GENERAL_PANEL = "GeneralSettingsPanel";

    private static final String PASSWORD_BUTTON = "AdminButton.SetupPanel";
    private static final String PASSWORD_PANEL = "PASSWORD";

    private static final String SERVICES_BUTTON = "servicesSettings.action";
    private static final String SERVICES_PANEL = "ServicesSettingsPanel";

    private static final String SSH_BUTTON = "secureShellSettings.action";
    private static final String SSH_PANEL = "SecureShellPanel";

    private static final String PERMISSIONS_BUTTON = "systemPagesPermissions.action";
    private static final String PERMISSIONS_PANEL = "SystemPagesPermissionsView";

    /**
     * Limit for every wait in this class, applied through waitingFor.
     */
    private static final int WAIT_FOR_COMPONENT_TIME = 2; // seconds

    @Inject
    protected SecurityDriver(MainScreen mainScreen) {
        super(mainScreen, "");
    }

    public void openSettingsMenu() {
        // The popup must be open before its item can be pushed, so the item is pushed only after
        // waiting for it to show.
        JPopupMenuOperator hamburgerMenu = openHamburgerMenu();
        waitForComponentShowing(SETTINGS_MENU_BUTTON);
        pushPopupMenuItem(hamburgerMenu, SETTINGS_MENU_BUTTON);
    }

    public void closeSettingsMenu() {
        JButtonOperator exitButton = buttonNamed("ExitButton.G5SettingsTab");
        push(exitButton);
        // Pushing exit alone does not prove the screen closed. The check throws if the security
        // tab is still showing after the wait.
        ensureSettingsNotShowing();
    }

    public void openPasswordMenu() {
        // Pushes the password tab only when the admin button is not already showing, so a repeated
        // call does not push the tab again.
        openPasswordTab(PASSWORD_BUTTON);
        JButtonOperator passwordButton = buttonNamed(PASSWORD_BUTTON);
        push(passwordButton);
        waitForComponentShowing(PASSWORD_PANEL);
    }

    public void openGeneralMenu() {
        openSecurityTabIfNotShowing(GENERAL_BUTTON);
        JButtonOperator generalButton = buttonNamed(GENERAL_BUTTON);
        push(generalButton);
        waitForComponentShowing(GENERAL_PANEL);
    }

    public void openServicesMenu() {
        openSecurityTabIfNotShowing(SERVICES_BUTTON);
        JButtonOperator servicesButton = buttonNamed(SERVICES_BUTTON);
        push(servicesButton);
        waitForComponentShowing(SERVICES_PANEL);
        // Selects cell (0, 0) of the service table, so the table needs at least one row.
        selectFirstRow();
    }

    public void openSecureShellMenu() {
        openSecurityTabIfNotShowing(SSH_BUTTON);
        JButtonOperator sshButton = buttonNamed(SSH_BUTTON);
        push(sshButton);
        waitForComponentShowing(SSH_PANEL);
    }

    public void openPermissionsMenu() {
        openSecurityTabIfNotShowing(PERMISSIONS_BUTTON);
        JButtonOperator permissionsButton = buttonNamed(PERMISSIONS_BUTTON);
        push(permissionsButton);
        waitForComponentShowing(PERMISSIONS_PANEL);
    }

    private void selectFirstRow() {
        tableNamed("ServicesSettingsPanel.serviceTable").selectCell(0, 0);
    }

    public void unlockSettings(String password) {
        JTextFieldOperator textField = textFieldNamed("AdminPasswordFooter.passwordField");
        typeAndClickOk(password, textField);
    }

    private void typeAndClickOk(String text, JTextComponentOperator forTextComponent) {
        // Waits up to two seconds for the field to become enabled. If it does not, NotEnabled is
        // thrown with the field name and the text, and nothing is typed.
        if (!waitingFor(isEnabled(forTextComponent))) {
            throw new NotEnabled(String.format("TextComponent named '%s' was not enabled when trying to type '%s'", forTextComponent.getName(), text));
        }
        new TextPickerOperator(forTextComponent).type(text);
    }

    /**
     * Unlocking counts as done when the unlock button becomes disabled within the wait limit. If
     * it stays enabled, the result is false.
     */
    public boolean isUnlocked() {
        return waitingFor(isDisabled(buttonNamed("AdminPasswordFooter.unlockButton")));
    }

    private void ensureSettingsNotShowing() {
        boolean notShowing = waitForComponentNotShowing("SecurityTab.G5SettingsTab");
        if (!notShowing) {
            throw new IllegalStateException("Component 'SecurityTab.G5SettingsTab' was showing");
        }
    }

    private void openPasswordTab(String subMenuComponent) {
        if (!quickIsShowing(subMenuComponent)) {
            JButtonOperator passwordTabButton = buttonNamed("PassswordTab.G5SettingsTab");
            push(passwordTabButton);
        }
    }

    private void openSecurityTabIfNotShowing(String subMenuComponent) {
        if (!quickIsShowing(subMenuComponent)) {
            JButtonOperator securityTabButton = buttonNamed("SecurityTab.G5SettingsTab");
            push(securityTabButton);
        }
    }

    /**
     * Waits for the menu button, pushes it, then fetches its popup by name. If the popup lookup
     * times out, the error is logged and null is returned to the caller instead of the exception.
     */
    private JPopupMenuOperator openHamburgerMenu() {
        waitForComponentShowing(HAMBURGER_MENU);
        buttonNamed(HAMBURGER_MENU).push();
        JPopupMenuOperator result = null;
        try {
            result = popupMenuNamed(HAMBURGER_MENU + ".popup");
        } catch (TimeoutExpiredException e) {
            Log.error("Timed out waiting for hamburger menu", e);
        }
        return result;
    }

    private boolean waitForComponentNotShowing(String componentName) {
        return waitingFor(() -> isNotShowing(componentName));
    }

    private boolean waitForComponentShowing(String componentName) {
        return waitingFor(() -> isShowing(componentName));
    }

    /**
     * Returns whether the condition held within WAIT_FOR_COMPONENT_TIME seconds.
     */
    private static boolean waitingFor(Waiting.ItHappens condition) {
        return Waiting.until(condition, WAIT_FOR_COMPONENT_TIME, TimeUnit.SECONDS);
    }
}
