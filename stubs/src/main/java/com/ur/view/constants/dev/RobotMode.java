package com.ur.view.constants.dev;

/** Stand-in of the host's robot modes, in the order that initializing takes them. */
public enum RobotMode {
    POWER_OFF, POWER_ON, IDLE, RUNNING
}
