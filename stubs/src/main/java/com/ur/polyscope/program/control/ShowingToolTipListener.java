package com.ur.polyscope.program.control;

/** Stand-in of the host's listener of the play tool tip. */
public interface ShowingToolTipListener {
    void toolTipShown();

    void toolTipSkipped();

    void toolTipClosed();
}
