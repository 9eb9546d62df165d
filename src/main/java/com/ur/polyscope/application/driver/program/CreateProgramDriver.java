/*
 * Starts a new program through the create-new popup menu. If the unsaved-program dialog comes up
 * afterwards, it answers no, so the current program's changes are dropped instead of saved.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogDriverFactory;
import com.ur.polyscope.driver.api.dialog.DialogWithName;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JPopupMenuOperator;

public class CreateProgramDriver extends ProgramDriverBase {
    @Inject
    public CreateProgramDriver(MainScreen mainScreen) {
        super(mainScreen, CREATE_NEW);
    }

    public void createNewAndDiscard() {
        JPopupMenuOperator newMenu = selectNewMenu();
        pushPopupMenuItem(newMenu, NEW_PROGRAM);
        // Checking first keeps the method usable whether or not the save prompt appears.
        if (DialogDriverFactory.isDialogShown(DialogWithName.PROGRAM_HAS_NOT_BEEN_SAVED)) {
            DialogDriverFactory.createDriver(DialogWithName.PROGRAM_HAS_NOT_BEEN_SAVED)
                .pushButton(NO_BUTTON);
        }
    }
}
