package com.ur.polyscope.program;

import com.ur.polyscope.program.monitor.ProgramState;

/** Stand-in of the host's holder of the program state (a host singleton). */
public class ProgramStateHolder {
    private volatile ProgramState state = ProgramState.STOPPED;

    public ProgramState getProgramState() {
        return state;
    }

    public void setProgramState(ProgramState state) {
        this.state = state;
    }
}
