/*
 * Switches to the program screen by pushing its header button. It also keeps two older entry
 * points that hand play and stop to the injected play/pause/step/stop driver.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

public class ProgramDriver  extends ProgramDriverBase {

    public static final String PROGRAM_SCREEN = "programScreen.HeaderMenu";
    public static final String BASIC_NODES_SECTION = "basicNodesSection.ProgramTab";
    public static final String PLAY_BUTTON_NAME = "program_run";
    public static final String STOP_BUTTON_DASHBOARD = "stopButton.Dashboard";

    private final PlayPauseStepStopDriver playPauseStepStopDriver;

    @Inject
    public ProgramDriver(final MainScreen mainScreen, PlayPauseStepStopDriver playPauseStepStopDriver) {
        super(mainScreen, PROGRAM_SCREEN);
        this.playPauseStepStopDriver = playPauseStepStopDriver;
    }

    public void selectProgramTab() {
        push(buttonNamed(PROGRAM_SCREEN));
    }

    /**
     * Delegates to the injected driver, which pushes stop and waits for the stopped state. New
     * callers can use that driver directly.
     */
    @Deprecated
    public void stopProgram() {
        playPauseStepStopDriver.stopProgram();
    }

    @Deprecated
    public void playProgram() {
        playPauseStepStopDriver.playProgramFromStart();
    }
}
