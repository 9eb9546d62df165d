package com.ur.view.constants.dev;

/** Stand-in of the host's tool output modes. */
public enum ToolOutputMode {
    STANDARD, POWER
}
