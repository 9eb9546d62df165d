/*
 * Drives the auto-move screen. A long push on the auto-move button is held until the continue
 * button shows, and the screen is then left through exit or continue. The screen counts as closed
 * when both the manual-move and continue buttons are gone. cancel and pressContinue throw
 * NotEnabled if that does not happen within 2.5 seconds. The auto-move button name also serves as
 * the base driver's name.
 */
package com.ur.polyscope.application.driver.move;

import com.ur.polyscope.application.driver.program.PlayPauseStepStopDriver;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.NotEnabled;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AutoMoveScreenDriver extends BaseDriver {
    public static final String AUTO_MOVE_BUTTON = "autoMoveButton.AutoMoveTab";
    public static final String MANUAL_MOVE_BUTTON = "manualMoveButton.AutoMoveTab";
    public static final String CONTINUE_BUTTON = "continueButton.AutoMoveTab";
    public static final String EXIT_BUTTON = "exit.AutoMoveTab";

    /**
     * Called only by performAutoMoveAndContinue, before continue is pressed.
     */
    private final PlayPauseStepStopDriver playPauseStepStopDriver;

    @Inject
    public AutoMoveScreenDriver(MainScreen mainScreen,
                                PlayPauseStepStopDriver playPauseStepStopDriver) {
        super(mainScreen, AUTO_MOVE_BUTTON);
        this.playPauseStepStopDriver = playPauseStepStopDriver;
    }

    public void cancel () {
        push(buttonNamed(EXIT_BUTTON));

        // 2500 ms is the limit for the manual-move and continue buttons to vanish; a false result
        // means the screen stayed open.
        if (!Waiting.until(new IsNotShowingAutomoveScreen(), 2500, TimeUnit.MILLISECONDS)) {
            throw new NotEnabled("The AutoMoveScreen was not closed");
        }
    }

    public void pressContinue () {
        push(buttonNamed(CONTINUE_BUTTON));
        if (!Waiting.until(new IsNotShowingAutomoveScreen(), 2500, TimeUnit.MILLISECONDS)) {
            throw new NotEnabled("The AutoMoveScreen was not closed");
        }
    }

    public boolean performAutoMove() {
        longPushAutoMoveButton();
        // The move counts as complete only when the auto-move button has vanished after the long
        // push.
        boolean didMoveAllTheWay = isNotShowing(AUTO_MOVE_BUTTON);

        if(didMoveAllTheWay) {
            exitAutoMoveScreen();
        }

        return didMoveAllTheWay;
    }

    public boolean performAutoMoveAndContinue() {
        longPushAutoMoveButton();
        boolean didMoveAllTheWay = isNotShowing(AUTO_MOVE_BUTTON);

        if(didMoveAllTheWay) {
            // Checks the program state before continue is pressed. Unlike performAutoMove, this
            // always leaves through continue rather than through exitAutoMoveScreen.
            playPauseStepStopDriver.programIsStopped();
            pressContinue();
        }
        return didMoveAllTheWay;
    }

    private void longPushAutoMoveButton() {
        // Holds the button until the continue button shows, with 20 passed as longPush's limit.
        longPush(buttonNamed(AUTO_MOVE_BUTTON), new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return isShowing(AutoMoveScreenDriver.CONTINUE_BUTTON);
            }
        }, 20);
    }

    public void selectManualMove() {
        push(buttonNamed(MANUAL_MOVE_BUTTON));
    }

    public boolean isShowingContinueButton() {
        return isShowing(CONTINUE_BUTTON);
    }
    
    public boolean isShowingCancelButton() {
    	return isShowing(EXIT_BUTTON);
    }

    public boolean isShowingManualMoveButton() {
        return isShowing(MANUAL_MOVE_BUTTON);
    }

    public boolean isShowingAutoMoveButton() {
        return isShowing(AUTO_MOVE_BUTTON);
    }

    public boolean isNotShowingContinueButton() {
        return isNotShowing(CONTINUE_BUTTON);
    }

    public boolean isNotShowingManualMoveButton() {
        return isNotShowing(MANUAL_MOVE_BUTTON );
    }

    /**
     * True only when both the manual-move and continue buttons are gone; the exit button is not
     * checked.
     */
    public boolean isNotShowing() {
        return isNotShowingManualMoveButton() && isNotShowingContinueButton();
    }

    public void exitAutoMoveScreen() {
        // Cancel wins when both exit and continue show; with neither showing, this throws
        // IllegalStateException.
        if(isShowingCancelButton()) {
            cancel();
        }
        else if(isShowingContinueButton()) {
        	pressContinue();
        }
        else {
            throw new IllegalStateException("No 'cancel' or 'continue' buttons on auto move screen");
        }

        // Waits up to three seconds for the UI to go idle after the screen closes.
        JemmyUtils.waitForIdle(3, TimeUnit.SECONDS);
    }

    private class IsNotShowingAutomoveScreen implements Waiting.ItHappens {
        @Override
        public boolean itHappened() {
            return isNotShowing();
        }
    }

}
