/*
 * Drives robot initialization on and off, and checks that the freedrive panel closes on an outside
 * click unless it was shown pinned.
 */
package com.ur.polyscope.application.driver.initializerobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.freedrive.FreedriveDriver;
import com.ur.polyscope.application.driver.payload.PayloadInitScreenDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.freedrive.panel.FreedrivePanel;

import org.junit.Test;

public class RobotTest extends HostedTest {

    @Test
    public void powersOnToNormalThenOff() {
        // Built directly from the MainScreen driver rather than taken from the injector. The
        // injected instance is used only for the final initialize call.
        InitializeRobotScreenDriver init = new InitializeRobotScreenDriver(driver(MainScreen.class));
        // Before power-on, the selected payload is expected to be the one named "Payload".
        assertEquals("Payload", driver(PayloadInitScreenDriver.class).getSelectedPayload().getName());
        init.initializeRobot();
        assertEquals("Normal", label("status.RobotInitializationPanel"));
        init.safeBrakePowerOffIsShown();
        init.waitForRobotPoweredOff();
        init.initializeRobotAndExit();
        assertFalse(init.isShowing());
        driver(InitializeRobotScreenDriver.class).initialize();
    }

    @Test
    public void freedrivePanelHidesOnClickOutsideUnlessPinned() {
        FreedriveDriver freedrive = driver(FreedriveDriver.class);
        freedrive.showFreedrivePanel();
        assertTrue(freedrive.isDialogVisible());
        freedrive.clickOnTogglePlane(FreedrivePanel.PLANES[1]);
        assertTrue(freedrive.isToggleSelected(FreedrivePanel.PLANES[1]));
        // The panel is unpinned, so a click outside hides it, even with a plane toggle selected.
        freedrive.clickOutsidePanel();
        assertFalse(freedrive.isDialogVisible());

        // Pinned, the panel survives both an outside click and hideFreedrivePanel(false). Only
        // closeFreedrivePanel hides it.
        freedrive.showFreedrivePanelPinned();
        freedrive.clickOutsidePanel();
        freedrive.hideFreedrivePanel(false);
        assertTrue(freedrive.isDialogVisible());
        freedrive.closeFreedrivePanel();
        assertFalse(freedrive.isDialogVisible());
    }
}
