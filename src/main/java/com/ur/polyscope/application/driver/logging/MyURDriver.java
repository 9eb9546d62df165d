/*
 * Drives the support-file export flow from the log tab. Pressing the button opens a dialog titled
 * Support File, the consent dialog is then confirmed or cancelled, and the injected file dialog
 * driver picks the name and saves. Each dialog step looks the dialog up by that same title, so
 * calls must follow the order in which the UI shows the dialogs.
 */
package com.ur.polyscope.application.driver.logging;

import com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogDriver;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JTextFieldOperator;

public class MyURDriver extends BaseDriver {
    private static final String MYUR_BUTTON = "myURButton.logTab";
    private static final String MY_UR_FILE_CONTENT = "Support File";
    private static final String CONFIRM_CONFIRM_MESSAGE_DIALOG = "confirm.confirmMessageDialog";
    private static final String CANCEL_CONFIRM_MESSAGE_DIALOG = "cancel.confirmMessageDialog";
    public static final String OK_BUTTON = "rightArrowKey.MessageDialogPanel";


    private final DialogRegistry dialogRegistry;
    private final OpenFileDialogDriver openFileDialogDriver;

    @Inject
    public MyURDriver(MainScreen mainScreen, DialogRegistry dialogRegistry,
                      OpenFileDialogDriver openFileDialogDriver) {
        super(mainScreen, MYUR_BUTTON);
        this.dialogRegistry = dialogRegistry;
        this.openFileDialogDriver = openFileDialogDriver;
    }

    public DialogDriver pressMyURButton() {
        buttonNamed(MYUR_BUTTON).push();
        // Returns a driver scoped to the dialog titled Support File, which the button push is
        // expected to open.
        return dialogRegistry.inDialog(MY_UR_FILE_CONTENT);
    }

    public OpenFileDialogDriver acceptConsentDialog() {
        DialogDriver dialogDriver = new DialogDriver(JemmyUtils.getDialogByTitle(MY_UR_FILE_CONTENT));
        dialogDriver.pushButton(CONFIRM_CONFIRM_MESSAGE_DIALOG);

        // Waits up to five seconds for the file dialog to appear; the wait's result is ignored, so
        // the driver is returned either way.
        Waiting.until(
                new Waiting.ItHappens() {
                    @Override
                    public boolean itHappened() {
                        return !openFileDialogDriver.isNotShowing();
                    }
                },
                5,
                TimeUnit.SECONDS
        );

        return openFileDialogDriver;
    }

    public void cancelConsentDialog() {
        DialogDriver dialogDriver = new DialogDriver(JemmyUtils.getDialogByTitle(MY_UR_FILE_CONTENT));
        dialogDriver.pushButton(CANCEL_CONFIRM_MESSAGE_DIALOG);
    }

    public String acceptCurrentFileName() {
        // Reads the file-name field before saving, so the returned name is the one the save used.
        JTextFieldOperator jTextFieldOperator = textFieldNamed(OpenFileDialogDriver.FILE_NAME_INPUT_FIELD);
        String fileName = jTextFieldOperator.getText();

        openFileDialogDriver.saveFile();

        return fileName;
    }

    public void acceptWithFileName(String filename) {
        // Types the name and closes the input with OK before the dialog's save step runs.
        openFileDialogDriver.clearAndType(filename).clickOkToClose();
        openFileDialogDriver.saveFile();
    }

    public void acceptSaveResultDialog() {
        DialogDriver dialogDriver = new DialogDriver(JemmyUtils.getDialogByTitle(MY_UR_FILE_CONTENT));
        // OK_BUTTON names the right-arrow key of the message dialog panel. After pushing it, this
        // waits up to five seconds for the file dialog to show and ignores whether it did.
        dialogDriver.pushButton(OK_BUTTON);

        Waiting.until(
                new Waiting.ItHappens() {
                    @Override
                    public boolean itHappened() {
                        return !openFileDialogDriver.isNotShowing();
                    }
                },
                5,
                TimeUnit.SECONDS
        );
    }
}
