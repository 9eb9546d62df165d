package com.ur.polyscope.driver.api.move;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

/** Stand-in of the host's Move tab driver. */
public class AutoMoveScreenDriver extends BaseDriver {
    public static final String OK_BUTTON = "ok.MoveTab";

    @Inject
    public AutoMoveScreenDriver(MainScreen mainScreen) {
        super(mainScreen, OK_BUTTON);
    }

    public void pushOkOnMoveTab() {
        push(buttonNamed(OK_BUTTON));
    }
}
