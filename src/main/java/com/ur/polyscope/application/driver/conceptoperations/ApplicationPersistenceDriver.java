/*
 * Drives whole save and load flows for programs and installations through the header menu. Each
 * public action presses the Save or Load header driver and takes the returned file dialog driver.
 * It starts from the home directory, picks or types a name, and closes the dialog by saving,
 * opening or cancelling. Loading an installation then answers the safety and program-installation
 * confirmation dialogs. The two "loaded" checks wait for the active program or installation label
 * in the header to show the expected name.
 */
package com.ur.polyscope.application.driver.conceptoperations;

import static com.ur.polyscope.application.driver.conceptoperations.OpenFileDialogDriver.COPY;
import static com.ur.polyscope.application.driver.conceptoperations.OpenFileDialogDriver.CUT;
import static com.ur.polyscope.application.driver.conceptoperations.OpenFileDialogDriver.HOME_DIRECTORY;
import static com.ur.polyscope.application.driver.conceptoperations.OpenFileDialogDriver.PASTE;
import static com.ur.polyscope.driver.api.dialog.DialogWithName.APPLY_SAFETY_CONFIGURATION;
import static com.ur.polyscope.driver.api.dialog.DialogWithName.SET_INSTALLATION_FOR_PROGRAM;
import static java.util.concurrent.TimeUnit.SECONDS;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.Dialog;
import com.ur.polyscope.driver.api.dialog.DialogDriverFactory;
import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.polyscope.driver.api.header.HeaderMenuDriver;
import com.ur.util.Waiting;

import javax.inject.Inject;

public class ApplicationPersistenceDriver extends BaseDriver {
    /**
     * Component names looked up by the BaseDriver helpers; the confirm button is pushed in both
     * confirmation dialogs.
     */
    private static final String CONFIRM_BUTTON = "confirm.confirmMessageDialog";
    private static final String ACTIVE_PROGRAM_HEADER = "activeProgramHeaderLabel.ActiveProgramAndInstallationDisplay";
    private static final String ACTIVE_INSTALLATION_HEADER = "activeInstallationHeaderLabel.ActiveProgramAndInstallationDisplay";

    private final HeaderMenuDriver headerMenuDriver;


    @Inject
    public ApplicationPersistenceDriver(MainScreen mainScreen, String driverShowingComponentName, HeaderMenuDriver headerMenuDriver) {
        super(mainScreen, driverShowingComponentName);
        this.headerMenuDriver = headerMenuDriver;
    }


    /**
     * Saves programName in the home directory and confirms an overwrite if asked;
     * saveAndOverwriteFile throws if the dialog stays open.
     */
    public void saveProgramHeader(String programName) {
        OpenFileDialogDriver saveDialog =  headerMenuDriver.press(SaveMenuDriver.class).saveProgram();
        saveDialog.pushButton(HOME_DIRECTORY);
        saveDialog.clearAndType(programName);
        saveDialog.saveAndOverwriteFile();
    }

    public void saveProgramNewDirectory(String programName, String folderName){
        OpenFileDialogDriver saveDialog = headerMenuDriver.press(SaveMenuDriver.class).saveProgram();
        saveDialog.pushButton(HOME_DIRECTORY);
        saveDialog.selectFile(folderName);
        saveDialog.clearAndType(programName);
        saveDialog.saveAndOverwriteFile();
    }

    public void saveInstallationHeader(String installationName){
        OpenFileDialogDriver saveDialog =  headerMenuDriver.press(SaveMenuDriver.class).saveInstallation();
        saveDialog.pushButton(HOME_DIRECTORY);
        saveDialog.clearAndType(installationName);
        saveDialog.saveAndOverwriteFile();

    }

    /**
     * Copies the program, then pastes it into folderName; the dialog is closed with Cancel, so no
     * program is loaded.
     */
    public void copyPasteProgram(String programName, String folderName){
        OpenFileDialogDriver loadDialog = headerMenuDriver.press(LoadMenuDriver.class).loadProgram();
        loadDialog.pushButton(HOME_DIRECTORY);
        loadDialog.selectFile(programName);
        loadDialog.pushButton(COPY);
        loadDialog.selectFile(folderName);
        loadDialog.pushButton(PASTE);
        loadDialog.cancelLoadProgram();
    }

    /**
     * Same flow as copyPasteProgram, pushing Cut instead of Copy before the paste.
     */
    public void cutPasteProgram(String programName, String folderName){
        OpenFileDialogDriver loadDialog = headerMenuDriver.press(LoadMenuDriver.class).loadProgram();
        loadDialog.pushButton(HOME_DIRECTORY);
        loadDialog.selectFile(programName);
        loadDialog.pushButton(CUT);
        loadDialog.selectFile(folderName);
        loadDialog.pushButton(PASTE);
        loadDialog.cancelLoadProgram();
    }

    public void loadProgramHeader(String programName){
        OpenFileDialogDriver loadDialog = headerMenuDriver.press(LoadMenuDriver.class).loadProgram();
        loadDialog.pushButton(HOME_DIRECTORY);
        loadDialog.selectFile(programName);
        loadDialog.openFile();

    }
    /**
     * The folder is selected before the program, so programName is looked up in the file list
     * after that selection.
     */
    public void loadProgramNewDirectory(String programName, String folderName){
        OpenFileDialogDriver loadDialog = headerMenuDriver.press(LoadMenuDriver.class).loadProgram();
        loadDialog.pushButton(HOME_DIRECTORY);
        loadDialog.selectFile(folderName);
        loadDialog.selectFile(programName);
        loadDialog.openFile();
    }

    /**
     * Returns the boolean from Waiting.until, which waits up to 5 seconds for the active program
     * label to equal programName exactly.
     */
    public boolean programLoaded(final String programName){
      return Waiting.until(() -> {
            return labelNamed(ACTIVE_PROGRAM_HEADER).getText().equals(programName);
        }, 5, SECONDS);
    }

    public void loadInstallationHeader(String installationName) {
        OpenFileDialogDriver loadDialog = headerMenuDriver.press(LoadMenuDriver.class).loadInstallation();
        // Both 1-second waits ignore their result; they only give the dialog time to show the
        // button and the file before pushButton and selectFile run.
        Waiting.until(() -> isShowing(HOME_DIRECTORY), 1, SECONDS);
        loadDialog.pushButton(HOME_DIRECTORY);
        Waiting.until(() -> isShowing(installationName), 1, SECONDS);
        loadDialog.selectFile(installationName);
        loadDialog.openFile();
        // The safety confirmation is checked once, right after opening. updateProgramInstallation
        // then waits up to 5 seconds for the set-installation-for-program dialog.
        waitAndConfirmSafety();
        updateProgramInstallation();
    }

    /**
     * Like programLoaded, but compares the active installation label with installationName.
     */
    public boolean installationLoaded(final String installationName){
        return Waiting.until(()->{
            return labelNamed(ACTIVE_INSTALLATION_HEADER).getText().equals(installationName);
        }, 5, SECONDS);
    }

    private void waitAndConfirmSafety() {
        // Checked once with no wait, so a safety dialog that appears later is not confirmed here.
        if (isDialogShown(APPLY_SAFETY_CONFIGURATION)) {
            DialogDriverFactory.createDriver(APPLY_SAFETY_CONFIGURATION).pushButton(CONFIRM_BUTTON);
        }
    }

    private void updateProgramInstallation() {
        DialogWithName dialog = SET_INSTALLATION_FOR_PROGRAM;
        // If the dialog never appears within 5 seconds, the method returns without pushing
        // anything.
        boolean dialogShown = Waiting.until(new DialogShowing(dialog), 5, SECONDS);
        if (dialogShown) {
            DialogDriverFactory.createDriver(dialog).pushButton(CONFIRM_BUTTON);
        }
    }

    /**
     * Adapts DialogDriverFactory.isDialogShown to the Waiting.ItHappens callback for one fixed
     * dialog.
     */
    private class DialogShowing implements Waiting.ItHappens {
        private final DialogWithName dialog;

        public DialogShowing(DialogWithName dialog) {
            this.dialog = dialog;
        }

        public boolean itHappened() {
            return DialogDriverFactory.isDialogShown(dialog);
        }
    }

    /**
     * Public delegate to DialogDriverFactory, also used by waitAndConfirmSafety.
     */
    public boolean isDialogShown(Dialog dialog) {
        return DialogDriverFactory.isDialogShown(dialog);
    }

}
