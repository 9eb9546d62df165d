/*
 * Drives the robot initialization screen in UI tests: it opens the screen with a header menu
 * button, waits for a connection signal, then either keeps pressing the on button until an OK
 * indicator shows or presses off and polls a status label for the power-off text. Each polling
 * condition is an inner class handed to Waiting.until. Every failed wait becomes a
 * RuntimeException through the private assertTrue. The one-argument constructor opens the screen
 * at once, and initialize() opens it, initializes, confirms with the OK/exit button and then waits
 * for the UI to settle.
 */
package com.ur.polyscope.application.driver.initializerobot;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;
import com.ur.view.constants.dev.RobotMode;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

import org.netbeans.jemmy.operators.JComponentOperator;

public class InitializeRobotScreenDriver extends BaseDriver {
    private static final String OK_BUTTON = "okOrExitButton.RobotInitializationPanel";
    private static final String ON_BUTTON = "onButton.RobotInitializationPanel";
    private static final String OFF_BUTTON = "offButton.RobotInitializationPanel";
    private static final String STATUS_LABEL = "status.RobotInitializationPanel";
    private static final String OK_INDICATOR = "OK.RobotInitializationPanel";
    private static final String INIT_ROBOT_SCREEN = "initRobotScreen.HeaderMenu";
    private static final String GREEN_LABEL_NAME = "VisualInitializationPanel.greenLabel";
    private static final String INITIALIZATION_FLOW_NAME = "VisualInitializationPanel.initializeFlow";
    private static final String SAFE_BRAKE_POWER_OFF = "brakeFailureOffButton.RobotInitializationPanel";

    @Inject
    public InitializeRobotScreenDriver(MainScreen mainScreen, String driverShowingComponentName) {
        super(mainScreen, driverShowingComponentName);
    }

    /**
     * Passes ON_BUTTON to the base driver as the showing-component name, then opens the screen
     * during construction, so constructing throws a RuntimeException if the screen does not
     * appear.
     */
    public InitializeRobotScreenDriver(MainScreen polyScopeUI) {
        super(polyScopeUI, ON_BUTTON);
        showInitializeRobotScreen();
    }

    /**
     * Pushes the header button and waits up to 3 s for the UI to go idle before checking
     * isShowing, so a slow repaint is not reported as a missing screen.
     */
    private void showInitializeRobotScreen() {
        push(buttonNamed(INIT_ROBOT_SCREEN));
        JemmyUtils.waitForIdle(3, TimeUnit.SECONDS);
        assertTrue("InitializeRobotScreen was not shown after header menu button pressed", isShowing());
    }

    /**
     * Requires the connection signal within 5 s before pressing off, then polls the status label
     * with a 10 * 1000 ms limit in 300 ms steps.
     */
    public void waitForRobotPoweredOff() {
        assertTrue("Could not connect to controller socket!", Waiting.until(new ControllerConnected(), 5, TimeUnit.SECONDS));
        push(buttonNamed(OFF_BUTTON));
        assertTrue("Did not get into power off state!", Waiting.until(new PoweredOff(), 10 * 1000, 300, TimeUnit.MILLISECONDS));
    }

    /**
     * If the lookup fails, its failure reaches the caller, which is what makes this usable as a
     * check.
     */
    public void safeBrakePowerOffIsShown() {
        // Only checks that a button with this name can be found
        buttonNamed(SAFE_BRAKE_POWER_OFF);
    }

    public void initializeRobotAndExit() {
        initializeRobot();
        exit();
    }

    /**
     * The off button is not touched here; NormalModeReached itself clicks the on button on each
     * poll that finds no OK indicator.
     */
    public void initializeRobot() {
        printLine("Connecting to the controller socket");
        assertTrue("Could not connect to controller socket!", Waiting.until(new ControllerConnected(), 5, TimeUnit.SECONDS));
        printLine("Initializing the robot...");
        assertTrue("Could not start the controller!", Waiting.until(new NormalModeReached(), 10 * 1000, 300, TimeUnit.MILLISECONDS));
        printLine("Initializing successful.");
    }

    public void exit() {
        push(buttonNamed(OK_BUTTON));
    }

    /**
     * Pushes the header button again even when the one-argument constructor already opened the
     * screen, then waits 2 s plus idle time after pressing OK.
     */
    public void initialize() {
        showInitializeRobotScreen();
        initializeRobot();
        exit();
        waitForIdle(2);
    }

    /**
     * Not a pure check: each poll without the OK indicator calls doClick on the on button and
     * reports false, so the button may be clicked many times within the 10 s wait.
     */
    private class NormalModeReached implements Waiting.ItHappens {
        @Override
        public boolean itHappened() {
            if(!quickIsShowing(OK_INDICATOR)) {
                buttonNamed(ON_BUTTON).doClick();
                return false;
            }
            return true;
        }
    }

    private class PoweredOff implements Waiting.ItHappens {
        @Override
        public boolean itHappened() {
            // Compares the status label with the display string for RobotMode.POWER_OFF, so the
            // check follows whatever text RobotModes returns for that mode.
            String poweredOffText = RobotModes.getString(RobotMode.POWER_OFF);
            String labelText = labelNamed(STATUS_LABEL).getText();
            return EqualsUtil.equals(labelText, poweredOffText);
        }
    }

    private class ControllerConnected implements Waiting.ItHappens {
        @Override
        public boolean itHappened() {
            // Any exception while finding the green label falls through to the initialization flow
            // panel; if that lookup also throws, the poll returns false and Waiting.until tries
            // again.
            try {
                JComponentOperator component = componentNamed(GREEN_LABEL_NAME);
                return component.isShowing();
            } catch (Exception e) {
                // Fall back to the initialization flow panel when the green label cannot be found
                try {
                    JComponentOperator component = componentNamed(INITIALIZATION_FLOW_NAME);
                    return component.isShowing();
                } catch (Exception e1) {}
            }
            return false;
        }
    }


    /**
     * Throws RuntimeException rather than AssertionError, so callers catching only Error will not
     * see these failures.
     */
    private static void assertTrue(String message, boolean value) {
        if(!value)
            throw new RuntimeException(message);
    }

    /**
     * Sleeps for the full period first (seconds * 1000L is computed as long), then waits for Jemmy
     * idle, then runs an empty task with invokeAndWait so every event already queued on the Swing
     * thread has run. Interruption and invocation failures are printed and the method returns
     * normally.
     */
    private static void waitForIdle(int seconds) {
        try {
            Thread.yield();
            Thread.sleep(seconds * 1000L);
            JemmyUtils.waitForIdle(seconds, TimeUnit.SECONDS);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {}
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }
    }
}
