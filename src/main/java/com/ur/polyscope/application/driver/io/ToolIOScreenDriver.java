/*
 * Drives the tool I/O screen in UI tests: navigation through header and tab buttons, enabling tool
 * communication and analog inputs, choosing output and digital output modes, opening file-manager
 * popup menus, and answering confirm dialogs found by title through DialogRegistry.
 * Installation-screen navigation is delegated to the injected InstallationScreenDriver.
 * Digital-mode setters select a combo item and then poll until it reads back, throwing if it never
 * does; the check methods poll the same way but return false instead. The dialog-title constants
 * are public so callers can pass them to the dialog methods.
 */
package com.ur.polyscope.application.driver.io;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.ScreenComponentDriver;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.polyscope.driver.api.installation.InstallationScreenDriver;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;
import com.ur.view.constants.dev.ToolDigitalOutputMode;
import com.ur.view.constants.dev.ToolOutputMode;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JPopupMenuOperator;

public class ToolIOScreenDriver extends BaseDriver implements ScreenComponentDriver {
    private static final String PROGRAM_SCREEN = "programScreen.HeaderMenu";
    private static final String FILE_MANAGER_OPEN = "fileManager.open.FileManagerButtonFactory";
    private static final String LOAD_PROGRAM = "loadProgram.ProgramFilePersistence";
    private static final String SAVE_INSTALLATION = "saveInstallation.InstallationFilePersistence";
    private static final String SELECT_COMMUNICATION_INTERFACE = "enableButton.ToolIOSwingView";
    private static final String YES_BUTTON = "confirm.confirmMessageDialog";
    private static final String NO_BUTTON = "cancel.confirmMessageDialog";
    private static final String GENERAL_TAB = "generalTab.G5InstallationTab";
    private static final String CONTROL_COMBOBOX = "controlCombobox.ToolIOSwingView";
    private static final String SHOW_TOOL_ACTION_TOOL_IOSWING_VIEW = "showToolAction.ToolIOSwingView";
    private static final String SELECT_ANALOG_INPUTS = "analogInputs.ToolIOSwingView";
    private static final String TOOL_MODE_PANEL_TOOL_IOSWING_VIEW = "ToolModePanel.ToolIOSwingView";
    private static final String TOOL_COMM_INFO_PANEL_TOOL_IOSWING_VIEW = "ToolCommInfoPanel.ToolIOSwingView";
    private static final String FILE_MANAGER_SAVE = "fileManager.save.FileManagerButtonFactory";
    private static final String DIGITAL_0_MODE = "digital0mode.ToolIOSwingView";
    private static final String DIGITAL_1_MODE = "digital1mode.ToolIOSwingView";
    private static final String STANDARD_OUTPUT_MODE = "outputmode.ToolIOSwingView";
    private static final String POWER_MODE = "powermode.ToolIOSwingView";
    public static final String PROGRAM_HAS_NOT_BEEN_SAVED_DIALOG_TITLE = "The program has not been saved. Do you want to save your changes?";
    public static final String SET_INSTALLATION_FOR_PROGRAM_DIALOG_TITLE = "Update Program Installation?";
    public static final String CONFIRM_OVERWRITE_DIALOG_TITLE = "Overwrite Existing File?";
    /**
     * Seconds allowed for each of the three polling checks.
     */
    private static final int TIMEOUT = 10;

    private final DialogRegistry dialogRegistry;
    private final InstallationScreenDriver installationScreenDriver;

    @Inject
    ToolIOScreenDriver(MainScreen mainScreen, DialogRegistry dialogRegistry, InstallationScreenDriver installationScreenDriver) {
        // The communication-interface button is the showing component; select() and
        // enableToolComm() push that same button.
        super(mainScreen, SELECT_COMMUNICATION_INTERFACE);
        this.dialogRegistry = dialogRegistry;
        this.installationScreenDriver = installationScreenDriver;
    }

    /**
     * Waits up to 3 s for idle after the push but does not check that the target screen appeared.
     */
    private void goTo(String screen) {
        push(buttonNamed(screen));
        JemmyUtils.waitForIdle(3, TimeUnit.SECONDS);
    }

    public void goToInstallationScreen() {
        installationScreenDriver.select();
    }

    public void goToProgramScreen() {
        goTo(PROGRAM_SCREEN);
    }

    public void goToGeneralTab() {
        goTo(GENERAL_TAB);
    }

    public void enableToolComm() {
        push(buttonNamed(SELECT_COMMUNICATION_INTERFACE));
    }

    public void enableAnalogInputs() {
        push(buttonNamed(SELECT_ANALOG_INPUTS));
    }

    public void goToToolIOScreen() {
        goTo(SHOW_TOOL_ACTION_TOOL_IOSWING_VIEW);
    }

    public JComboBoxOperator getControlCombobox() {
        return comboBoxNamed(CONTROL_COMBOBOX);
    }

    /**
     * True only when both sub-panels are enabled; a failed lookup of either panel reaches the
     * caller.
     */
    public boolean isSubpanelsEnabled() {
        JComponentOperator toolModePanel = componentNamed(TOOL_MODE_PANEL_TOOL_IOSWING_VIEW);
        JComponentOperator toolCommInfoPanel = componentNamed(TOOL_COMM_INFO_PANEL_TOOL_IOSWING_VIEW);
        return toolModePanel.isEnabled() && toolCommInfoPanel.isEnabled();
    }

    /**
     * The popup is looked up as menu + ".popup", e.g.
     * "fileManager.open.FileManagerButtonFactory.popup". One failed attempt is retried with a
     * second push; if that also yields null, IllegalStateException is thrown.
     */
    private JPopupMenuOperator openMenuDropdown(String menu) {
        if(isNotShowing(menu))
            throw new IllegalStateException(menu + " header menu button is not shown");
        JPopupMenuOperator popupMenuOperator = pushForPopup(menu);
        if(popupMenuOperator == null) // retry once if the popup did not open
            popupMenuOperator = pushForPopup(menu);
        if(popupMenuOperator == null)
            throw new IllegalStateException(menu + " header popup menu was not open");
        return popupMenuOperator;
    }

    private JPopupMenuOperator pushForPopup(String menu) {
        push(buttonNamed(menu));
        try {
            // A lookup timeout becomes null so openMenuDropdown can retry instead of failing at
            // once.
            return popupMenuNamed(menu + ".popup");
        } catch (TimeoutExpiredException ignored) {
            return null;
        }
    }

    public void setToolOutputMode(ToolOutputMode desiredMode) {
        // Same mapping as the installation driver: only POWER selects the power radio button,
        // everything else the standard one.
        push(radioButtonNamed(desiredMode == ToolOutputMode.POWER ? POWER_MODE : STANDARD_OUTPUT_MODE));
    }

    /**
     * Waits up to TIMEOUT seconds for the combo box to report the item, and throws if it does not.
     */
    public void setDigital0(ToolDigitalOutputMode item) {
        // The read-back compares by identity (==), which holds for enum constants, so the combo
        // must hold the same ToolDigitalOutputMode instances.
        comboBoxNamed(DIGITAL_0_MODE).setSelectedItem(item);
        if (!checkDigital0(item))
            throw new IllegalStateException("Digital output 0 mode is not " + item);
    }

    /**
     * Same pattern for output 1: waits up to TIMEOUT seconds and throws IllegalStateException if
     * the item does not read back.
     */
    public void setDigital1(ToolDigitalOutputMode item) {
        comboBoxNamed(DIGITAL_1_MODE).setSelectedItem(item);
        if (!checkDigital1(item))
            throw new IllegalStateException("Digital output 1 mode is not " + item);
    }

    public boolean checkDigital0(final ToolDigitalOutputMode expected) {
        // Looks the combo box up afresh on every poll and returns false after TIMEOUT seconds
        // instead of throwing.
        return Waiting.until(new Waiting.ItHappens() {
            @Override public boolean itHappened() {
                return expected == comboBoxNamed(DIGITAL_0_MODE).getSelectedItem();
            }
        }, TIMEOUT, TimeUnit.SECONDS);
    }

    public boolean checkDigital1(final ToolDigitalOutputMode expected) {
        return Waiting.until(new Waiting.ItHappens() {
            @Override public boolean itHappened() {
                return expected == comboBoxNamed(DIGITAL_1_MODE).getSelectedItem();
            }
        }, TIMEOUT, TimeUnit.SECONDS);
    }

    public void openLoadProgramDialog() {
        JPopupMenuOperator openMenu = openMenuDropdown(FILE_MANAGER_OPEN);
        // Opening the menu can throw IllegalStateException before the load-program item is pushed.
        pushPopupMenuItem(openMenu, LOAD_PROGRAM);
    }

    public void saveInstallationAs() {
        JPopupMenuOperator openMenu = openMenuDropdown(FILE_MANAGER_SAVE);
        pushPopupMenuItem(openMenu, SAVE_INSTALLATION);
    }

    public boolean isDialogShown(String dialogTitle) {
        return dialogRegistry.isDialogShown(dialogTitle);
    }

    public void pushDiscardChangesOnDialog(String dialogTitle) {
        // The dialog is found by its exact title, e.g. PROGRAM_HAS_NOT_BEEN_SAVED_DIALOG_TITLE,
        // and answered with its cancel button.
        dialogRegistry.inDialog(dialogTitle).pushButton(NO_BUTTON);
    }

    public void pushConfirmChangesOnDialog(String dialogTitle) {
        dialogRegistry.inDialog(dialogTitle).pushButton(YES_BUTTON);
    }

    public boolean checkControllerRecievedToolOutputPowerMode() {
        // Checks only whether the power-mode radio button becomes selected within TIMEOUT seconds.
        return Waiting.until(new Waiting.ItHappens() {
            @Override public boolean itHappened() {
                return radioButtonNamed(POWER_MODE).isSelected();
            }
        }, TIMEOUT, TimeUnit.SECONDS);
    }

    public void select() {
        // Unlike enableToolComm, this goes through goTo, so it also waits up to 3 s for the UI to
        // go idle.
        goTo(SELECT_COMMUNICATION_INTERFACE);
    }
}
