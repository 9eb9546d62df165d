/*
 * Drives the file chooser dialog by component name. Buttons are pushed through buttonNamed, the
 * file list through listNamed, and the file name field through a text picker opened on it. The
 * cancel button serves as the showing component, so construction waits for it. Each action that
 * should close the dialog (open, save, save with overwrite, cancel) then waits up to 2 seconds for
 * it to disappear and throws if it stays.
 */
package com.ur.polyscope.application.driver.conceptoperations;

import static com.ur.polyscope.driver.api.dialog.DialogWithName.CONFIRM_OVERWRITE;
import static java.util.concurrent.TimeUnit.SECONDS;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.NotEnabled;
import com.ur.polyscope.driver.api.dialog.Dialog;
import com.ur.polyscope.driver.api.dialog.DialogDriverFactory;
import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;

import javax.inject.Inject;

import org.netbeans.jemmy.JemmyException;
import org.netbeans.jemmy.operators.JListOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class OpenFileDialogDriver extends BaseDriver {
    /**
     * Component names that the BaseDriver lookups match; HOME is pushed between file selection
     * retries, and CONFIRM_BUTTON answers the overwrite dialog.
     */
    public static final String FILE_NAME_INPUT_FIELD = "FileNameField.URFileChooser";
    public static final String FILE_NAME_LABEL = "FileNameLabel.URFileChooser";
    public static final String OPEN_FILE = "openFileButton.URFileChooser";
    public static final String SAVE_FILE = "saveFileButton.URFileChooser";
    public static final String FILE_LIST = "fileList.URFileChooser";
    public static final String BACK_ONE_DIRECTORY = "backOneDirectory.URFileChooser";
    public static final String HOME_DIRECTORY = "homeDirectory.URFileChooser";
    public static final String CANCEL = "cancel.URFileChooser";
    public static final String HOME = "jump.to.home.directory";
    public static final String BACKUP_TO_USB = "backUpToUsb.URFileChooser";
    public static final String BREADCRUMB = "breadcrumb.URFileChooser";
    public static final String BREADCRUMB_RIGHT = "breadcrumb.right.URFileChooser";
    public static final String BREADCRUMB_LEFT = "breadcrumb.left.URFileChooser";
    public static final String BREADCRUMB_FILEBUTTON_PREFIX = "breadcrumb.prefix.URFileChooser";
    public static final String DELETE = "delete.URFileChooser";
    public static final String RENAME = "rename.URFileChooser";
    public static final String COPY = "copy.URFileChooser";
    public static final String PASTE = "paste.URFileChooser";
    public static final String NEW_DIRECTORY = "new.directory.URFileChooser";
    public static final String CUT = "cut.URFileChooser";
    public static final String CONFIRM_BUTTON = "confirm.confirmMessageDialog";
    public static final String CANCEL_BUTTON = "cancel.confirmMessageDialog";
    public static final String NOT_NOW = "notNow.MessageDialogPanel";
    public static final String ERROR_OK = "rightArrowKey.MessageDialogPanel";


    /**
     * Passing CANCEL makes isShowing follow the cancel button. The result of the up-to-5-second
     * wait is ignored, so the constructor returns even if the dialog never shows.
     */
    @Inject
    public OpenFileDialogDriver(MainScreen mainScreen) {
        super(mainScreen, CANCEL);
        Waiting.until(new Waiting.ItHappens() {
            public boolean itHappened() {
                return isShowing();
            }
        }, 5, SECONDS);
    }

    public void goUpOneDirectory() {
        super.push(buttonNamed(BACK_ONE_DIRECTORY));
    }

    /**
     * Empties the field before typing the full name, so an existing name is replaced rather than
     * appended to.
     */
    public TextPickerOperator clearAndType(String name) {
        TextPickerOperator textPickerOperator = textPicker();
        textPickerOperator.setTextInField("");
        textPickerOperator.typeFullText(name);
        return textPickerOperator;
    }

    public TextPickerOperator textPicker() {
        JTextFieldOperator jTextFieldOperator = textFieldNamed(FILE_NAME_INPUT_FIELD);

        return clickForTextPicker(in(jTextFieldOperator));
    }

    private TextPickerOperator clickForTextPicker(JTextComponentOperator componentOperator) {
        // Waits up to 1 second for the component to be enabled and throws NotEnabled otherwise,
        // before building the picker on it.
        boolean isEnabled = Waiting.until(isEnabled(componentOperator), 1, SECONDS);
        if (!isEnabled) {
            throw new NotEnabled("TextComponent named '" + componentOperator.getName() + "' was not enabled when trying to open text picker");
        }
        return new TextPickerOperator(componentOperator);
    }

    /**
     * Throws JemmyException if selectItem reports that the entry was not found within 2 seconds.
     */
    public void selectFile(final String programToLoad) {
        final JListOperator listNamed = listNamed(FILE_LIST);
        boolean found = selectItem(programToLoad, listNamed);
        if (!found) {
            throw new JemmyException("Unable to find element '" + programToLoad + "'");
        }
    }

    /**
     * Each failed attempt pushes the HOME button before the next one, so later tries search the
     * list after that jump. Any exception from the list counts as a miss.
     */
    private boolean selectItem(final String programToLoad, final JListOperator listNamed) {
        return Waiting.until(new Waiting.ItHappens() {
            public boolean itHappened() {
                try {
                    listNamed.selectItem(programToLoad);
                    return true;
                } catch (Exception e) {
                    push(buttonNamed(HOME));
                    return false;
                }
            }
        }, 2, SECONDS);
    }

    public void openFile() {
        super.push(buttonNamed(OPEN_FILE));
        validateFileManagerIsClosed();

    }

    public void saveFile() {
        super.push(buttonNamed(SAVE_FILE));
        validateFileManagerIsClosed();
    }

    /**
     * The overwrite dialog is checked once, straight after pushing Save, with no wait of its own
     * before the closing check.
     */
    public void saveAndOverwriteFile() {
        super.push(buttonNamed(SAVE_FILE));
        if (isDialogShown(CONFIRM_OVERWRITE)) {
            DialogDriverFactory.createDriver(CONFIRM_OVERWRITE).pushButton(CONFIRM_BUTTON);
        }
        validateFileManagerIsClosed();
    }

    private boolean isDialogShown(Dialog dialog) {
        return DialogDriverFactory.isDialogShown(dialog);
    }

    /**
     * Also used by the copy and cut flows to close the dialog without loading; it throws if the
     * dialog stays open.
     */
    public void cancelLoadProgram() {
        super.push(buttonNamed(CANCEL));
        validateFileManagerIsClosed();
    }

    /**
     * Reports the dialog as closed once the cancel button is no longer showing.
     */
    public boolean isNotShowing() {
        return isNotShowing(CANCEL);
    }

    /**
     * Waits up to 2 seconds for the cancel button to disappear and throws IllegalStateException if
     * it is still showing.
     */
    private void validateFileManagerIsClosed() {
        boolean didNotClose = !Waiting.until(new Waiting.ItHappens() {
            public boolean itHappened() {
                return OpenFileDialogDriver.this.isNotShowing();
            }
        }, 2, SECONDS);
        if (didNotClose) {
            throw new IllegalStateException("Still showing open file dialog after file was opened");
        }
    }

    public void pushButton(String name) {
        super.push(buttonNamed(name));
    }

    public void renameFile() {
        super.push(buttonNamed(RENAME));
    }

    public void deleteFile() {
        super.push(buttonNamed(DELETE));
    }

    /**
     * Delegates unchanged to BaseDriver; the no-argument isNotShowing uses it with CANCEL.
     */
    @Override
    public boolean isNotShowing(String componentWithName) {
        return super.isNotShowing(componentWithName);
    }

    /**
     * Pushes buttonName in the named dialog through a driver built by DialogDriverFactory, not in
     * the file chooser itself.
     */
    public void pushButtonInDialog(String buttonName, DialogWithName dialogName){
        DialogDriverFactory.createDriver(dialogName).pushButton(buttonName);
    }
}
