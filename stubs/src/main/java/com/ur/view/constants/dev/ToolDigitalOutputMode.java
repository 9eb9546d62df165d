package com.ur.view.constants.dev;

/** Stand-in of the host's tool digital output modes (the items of the digital mode combos). */
public enum ToolDigitalOutputMode {
    SINKING_NPN, SOURCING_PNP, PUSH_PULL
}
