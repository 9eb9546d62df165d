package com.ur.log.logentry.robotmessage;

import com.ur.view.constants.dev.RobotMode;

/** Stand-in of the host's texts of the robot modes. */
public final class RobotModes {
    private RobotModes() {
    }

    public static String getString(RobotMode mode) {
        switch (mode) {
            case POWER_OFF:
                return "Power off";
            case POWER_ON:
                return "Booting";
            case IDLE:
                return "Idle";
            default:
                return "Normal";
        }
    }
}
