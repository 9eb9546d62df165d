package com.ur.polyscope.program.monitor;

/** Stand-in of the host's program states. */
public enum ProgramState {
    PLAYING, PAUSED, STOPPED
}
