/*
 * Drives the dialog titled "Safety" through the injected DialogRegistry. isShowing asks the
 * registry whether that dialog is shown, and confirm pushes the component named RIGHT_BUTTON
 * inside it. The registry is field-injected, so it is set only after the constructor has run.
 */
package com.ur.polyscope.application.driver.programmetrics;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;

import javax.inject.Inject;

public class SafetyPopupDriver extends BaseDriver {

    public static final String POPUP_TITLE = "Safety";

    public static final String RIGHT_BUTTON = "rightArrowKey.MessageDialogPanel";

    @Inject
    private DialogRegistry dialogRegistry;

    @Inject
    protected SafetyPopupDriver(MainScreen mainScreen) {
        super(mainScreen, POPUP_TITLE);
    }

    @Override
    public boolean isShowing() {
        return dialogRegistry.isDialogShown(POPUP_TITLE);
    }

    public void confirm() {
        dialogRegistry.inDialog(POPUP_TITLE).pushButton(RIGHT_BUTTON);
    }

}
