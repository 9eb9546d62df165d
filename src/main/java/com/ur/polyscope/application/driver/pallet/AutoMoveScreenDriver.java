/*
 * Runs the auto move screen: it holds the auto move button until the robot arrives, then presses
 * continue and checks that the screen closes. The screen counts as closed only once both the
 * manual move button and the continue button are gone. Before continue is pressed, the program
 * state read from the injected holder is awaited as STOPPED.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.NotEnabled;
import com.ur.polyscope.program.ProgramStateHolder;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class AutoMoveScreenDriver extends BaseDriver {

    private static final String AUTOMOVE_BUTTON = "autoMoveButton.AutoMoveTab";
    private static final String CONTINUE_BUTTON = "continueButton.AutoMoveTab";

    private final ProgramStateHolder programStateHolder;

    @Inject
    public AutoMoveScreenDriver(MainScreen polyScopeUI, ProgramStateHolder programStateHolder) {
        super(polyScopeUI, AUTOMOVE_BUTTON);
        this.programStateHolder = programStateHolder;
    }

    /**
     * Throws NotEnabled if the manual move and continue buttons are still showing 2500 ms after
     * continue is pushed.
     */
    private void pressContinue() {

        push(buttonNamed(CONTINUE_BUTTON));
        if (!Waiting.until(this::isNotShowing, 2500, TimeUnit.MILLISECONDS)) {
            throw new NotEnabled("The AutoMoveScreen was not closed");
        }
    }

    /**
     *
     * @return whether or not automove got all the way there (true) or stopped at an intermediate point (manual move).
     */

    public boolean performAutoMoveAndContinue() {
        // The long push ends once the continue button shows, with 20 passed as the long push
        // limit.
        longPushAutoMoveButton();
        // A visible auto move button after the long push means the move stopped at an intermediate
        // point, so continue is not pressed and false is returned.
        boolean didMoveAllTheWay = isNotShowing(AUTOMOVE_BUTTON);
        if (didMoveAllTheWay) {
            // The outcome of this wait is not checked, so continue is pressed even if the state
            // never became STOPPED.
            waitProgramState(ProgramState.STOPPED);
            pressContinue();
        }
        return didMoveAllTheWay;
    }

    private void waitProgramState(ProgramState state) {
        // The program state is polled with the 5000 ms and 100 ms arguments, and the boolean that
        // Waiting.until returns is dropped.
        Waiting.until(() -> programStateHolder.getProgramState() == state, 5000, 100, TimeUnit.MILLISECONDS);
    }

    private void longPushAutoMoveButton() {
        longPush(buttonNamed(AUTOMOVE_BUTTON), () -> isShowing(CONTINUE_BUTTON), 20);
    }

    public boolean isShowingManualMoveButton() {
        return isShowing("manualMoveButton.AutoMoveTab");
    }

    public boolean isShowingAutoMoveButton() {
        return isShowing(AUTOMOVE_BUTTON);
    }

    private boolean isNotShowingContinueButton() {
        return isNotShowing(CONTINUE_BUTTON);
    }

    private boolean isNotShowingManualMoveButton() {
        return isNotShowing("manualMoveButton.AutoMoveTab");
    }

    /**
     * This overload without arguments is true only when neither the manual move button nor the
     * continue button is showing. pressContinue polls it.
     */
    private boolean isNotShowing() {
        return isNotShowingManualMoveButton() && isNotShowingContinueButton();
    }
}
