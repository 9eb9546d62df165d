/*
 * Checks the tool I/O settings through the installation item and through the tool I/O screen. It
 * also checks the overwrite and unsaved-program dialogs raised from that screen, and value entry
 * on a URCap installation node opened by a named menu button.
 */
package com.ur.polyscope.application.driver.io;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.installation.URCapInstallationNodeDriver;
import com.ur.polyscope.application.driver.program.MoveNodeDriver;
import com.ur.polyscope.driver.api.installation.InstallationScreenDriver;
import com.ur.view.constants.dev.ToolDigitalOutputMode;
import com.ur.view.constants.dev.ToolOutputMode;

import org.junit.Test;

public class ToolIOTest extends HostedTest {

    @Test
    public void toolIOAsInstallationItem() {
        driver(InstallationScreenDriver.class).select();
        ToolIOInstallationDriver item = driver(ToolIOInstallationDriver.class);
        item.select();
        // Setting POWER through the installation item is expected to reach the controller, as read
        // back through the screen driver.
        item.setToolOutputMode(ToolOutputMode.POWER);
        assertTrue(driver(ToolIOScreenDriver.class).checkControllerRecievedToolOutputPowerMode());
    }

    @Test
    public void toolIOScreenModesMenusAndDialogs() throws Exception {
        ToolIOScreenDriver screen = driver(ToolIOScreenDriver.class);
        screen.goToInstallationScreen();
        screen.goToToolIOScreen();
        screen.select();
        screen.enableAnalogInputs();
        assertTrue(screen.isSubpanelsEnabled());
        // Control combobox index 1 disables the sub panels and index 0 restores them, before the
        // digital output modes are set.
        screen.getControlCombobox().selectItem(1);
        assertFalse(screen.isSubpanelsEnabled());
        screen.getControlCombobox().selectItem(0);
        screen.setDigital0(ToolDigitalOutputMode.PUSH_PULL);
        screen.setDigital1(ToolDigitalOutputMode.SOURCING_PNP);
        assertTrue(screen.checkDigital0(ToolDigitalOutputMode.PUSH_PULL));
        assertTrue(screen.checkDigital1(ToolDigitalOutputMode.SOURCING_PNP));
        screen.goToGeneralTab();

        // An empty cell.installation already exists, so saving under that name must raise the
        // overwrite dialog before the chooser closes.
        write("cell.installation", "");
        screen.saveInstallationAs();
        com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver chooser =
            driver(com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver.class);
        chooser.clearAndType("cell");
        chooser.pushButton(chooser.SAVE_FILE);
        assertTrue(screen.isDialogShown(ToolIOScreenDriver.CONFIRM_OVERWRITE_DIALOG_TITLE));
        screen.pushConfirmChangesOnDialog(ToolIOScreenDriver.CONFIRM_OVERWRITE_DIALOG_TITLE);
        assertTrue(chooser.isNotShowing());

        screen.goToProgramScreen();
        // The new move node leaves unsaved changes, so opening the load dialog first asks about
        // them. Discarding closes that dialog.
        driver(MoveNodeDriver.class).newMoveNode();
        screen.openLoadProgramDialog();
        assertTrue(screen.isDialogShown(ToolIOScreenDriver.PROGRAM_HAS_NOT_BEEN_SAVED_DIALOG_TITLE));
        screen.pushDiscardChangesOnDialog(ToolIOScreenDriver.PROGRAM_HAS_NOT_BEEN_SAVED_DIALOG_TITLE);
        assertFalse(screen.isDialogShown(ToolIOScreenDriver.PROGRAM_HAS_NOT_BEEN_SAVED_DIALOG_TITLE));
    }

    @Test
    public void urcapInstallationNodeValues() {
        driver(InstallationScreenDriver.class).select();
        // No driver opens this node, so its menu button is pushed by component name before the
        // node driver is obtained.
        push("gripper.InstallationNodeMenu");
        URCapInstallationNodeDriver node = URCapInstallationNodeDriver.get();
        assertTrue(node.isShowing());
        node.enterNumericValue("force", "40");
        node.uncheck("enabled");
        node.select("grip", 1);
    }
}
