/*
 * Pushes the play, pause, step and stop buttons and waits, through the injected program state
 * holder, for the matching program state. Play uses a tool-tip handshake: a listener is registered
 * before the play button is pushed. When the tool tip appears, the listener clicks the chosen
 * option (from beginning or from selection), records that the tool tip showed, restores the saved
 * message enablement and unregisters itself. The fields oldEnabled and toolTipIsShowing are shared
 * between the press methods and these listeners.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.program.ProgramStateHolder;
import com.ur.polyscope.program.control.ShowingToolTipListener;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.swing.DisplayMessageFactory;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlayPauseStepStopDriver extends ProgramDriverBase {

    public static final String PLAY_BUTTON_NAME = "program_run";
    public static final String STOP_BUTTON_NAME = "stopButton.Dashboard";
    public static final String STEP_BUTTON_NAME = "program_step.DashBoard";
    public static final String PLAY_FROM_BEGINNING_NAME = "Play_from_beginning";
    public static final String PLAY_FROM_SELECTION_NAME = "Play_from_selection";
    private static final String BIG_PLAY_PAUSE_BUTTON_NAME = "bigPlayPauseButton";
    private static final String BIG_STOP_BUTTON_NAME = "bigStopButton";
    /**
     * Seconds that each state wait polls before giving up.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    private final ProgramStateHolder programStateHolder;
    /**
     * Message enablement seen before a play press, put back by pressPlayDone.
     */
    private boolean oldEnabled;
    /**
     * Set by the listeners when a tool tip is shown, and cleared by the press methods and by
     * closePlayToolTip.
     */
    private boolean toolTipIsShowing;

    @Inject
    PlayPauseStepStopDriver(MainScreen mainScreen, ProgramStateHolder programStateHolder) {
        super(mainScreen, PLAY_BUTTON_NAME);
        this.programStateHolder = programStateHolder;
    }

    /**
     * Saves the current message enablement and forces it on before pushing play. It then blocks
     * for up to DEFAULT_TIMEOUT seconds until the state reads PLAYING, so the caller's listener
     * must already be registered when the push fires.
     */
    private void pressPlay() {
        toolTipIsShowing = false;
        oldEnabled = DisplayMessageFactory.testingGetEnablement();
        DisplayMessageFactory.testingSetEnablement(true);
        push(buttonNamed(PLAY_BUTTON_NAME));
        programIsPlaying();
    }

    private void pressBigPlay() {
        toolTipIsShowing = false;
        oldEnabled = DisplayMessageFactory.testingGetEnablement();
        DisplayMessageFactory.testingSetEnablement(true);
        push(buttonNamed(BIG_PLAY_PAUSE_BUTTON_NAME));
        programIsPlaying();
    }

    /**
     * Called from the listeners, it undoes the enablement change and removes the listener, so each
     * play call registers a fresh one.
     */
    private void pressPlayDone() {
        DisplayMessageFactory.testingSetEnablement(oldEnabled);
        EventNotificationService.unregister(this, ShowingToolTipListener.class);
    }

    /**
     * Registers a listener that only records the tool tip, pushes play, and waits up to one second
     * for the flag. No option is clicked, so the tool tip stays open for closePlayToolTip.
     */
    public void showPlayToolTip() {
        EventNotificationService.register(this, ShowingToolTipListener.class, new JustShowToolTip());
        oldEnabled = DisplayMessageFactory.testingGetEnablement();
        DisplayMessageFactory.testingSetEnablement(true);
        push(buttonNamed(PLAY_BUTTON_NAME));
        Waiting.until(isShowingToolTip(), 1, TimeUnit.SECONDS);
    }

    public void closePlayToolTip() {
        if (toolTipIsShowing) {
            mainScreen.clickMouse(1,1,1);  // clicks the window corner to cause closure of tool tips
            toolTipIsShowing = false;
        }
    }

    public void playProgramFromStart() {
        // Registration comes before pressPlay because the push inside it is what raises the
        // tool-tip event.
        EventNotificationService.register(this, ShowingToolTipListener.class, new ToolTipListenerTemplate(PLAY_FROM_BEGINNING_NAME));
        pressPlay();
    }

    public void playProgramFromBigButton() {
        EventNotificationService.register(this, ShowingToolTipListener.class, new ToolTipListenerTemplate(PLAY_FROM_BEGINNING_NAME));
        pressBigPlay();
    }

    public void playProgramFromSelection() {
        EventNotificationService.register(this, ShowingToolTipListener.class, new ToolTipListenerTemplate(PLAY_FROM_SELECTION_NAME));
        pressPlay();
    }

    public void stepProgram() {
        push(buttonNamed(STEP_BUTTON_NAME));
    }

    public boolean canStepProgram() {
        return buttonNamed(STEP_BUTTON_NAME).isEnabled();
    }

    /**
     * Play doubles as pause here: pushing it while PLAYING waits for PAUSED. In any other state, a
     * RuntimeException naming that state is thrown.
     */
    public void pauseProgram() {
        if (programStateHolder.getProgramState() == ProgramState.PLAYING) {
            push(buttonNamed(PLAY_BUTTON_NAME));
            programIsPaused();
        } else {
            throw new RuntimeException("Program was not playing, state was: " + programStateHolder.getProgramState());
        }
    }

    public void stopProgram() {
        push(buttonNamed(STOP_BUTTON_NAME));
        programIsStopped();
    }

    /**
     * Returns what Waiting.until returns, which is false if the state is not reached within
     * DEFAULT_TIMEOUT seconds.
     */
    public boolean programIsPlaying() {
        return Waiting.until(isPlaying(), DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    public boolean programIsPaused() {
        return Waiting.until(isPaused(), DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    public boolean programIsStopped() {
        return Waiting.until(isStopped(), DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Each condition reads the holder again on every poll, so it follows live state changes.
     */
    public Waiting.ItHappens isPlaying() {
        return () -> programStateHolder.getProgramState() == ProgramState.PLAYING;
    }

    public Waiting.ItHappens isPaused() {
        return () -> programStateHolder.getProgramState() == ProgramState.PAUSED;
    }

    public Waiting.ItHappens isStopped() {
        return () -> programStateHolder.getProgramState() == ProgramState.STOPPED;
    }

    public Waiting.ItHappens isShowingToolTip() {
        return () -> toolTipIsShowing;
    }

    public void stopProgramFromBigButton() {
        push(buttonNamed(BIG_STOP_BUTTON_NAME));
        programIsStopped();
    }

    private class ToolTipListenerTemplate implements ShowingToolTipListener {

        private final String buttonName;

        ToolTipListenerTemplate(String buttonName) {
            this.buttonName = buttonName;
        }

        /**
         * Clicks the component named for this listener, such as the play-from-beginning option,
         * before the flag is set and cleanup runs.
         */
        public void toolTipShown() {
            componentNamed(buttonName).clickMouse();
            toolTipIsShowing = true;
            pressPlayDone();
        }

        public void toolTipSkipped() {
            pressPlayDone();
        }

        public void toolTipClosed() {
        }
    }

    private class JustShowToolTip implements ShowingToolTipListener {

        public void toolTipShown() {
            toolTipIsShowing = true;
            pressPlayDone();
        }

        public void toolTipSkipped() {
            pressPlayDone();
        }

        public void toolTipClosed() {
        }
    }
}
