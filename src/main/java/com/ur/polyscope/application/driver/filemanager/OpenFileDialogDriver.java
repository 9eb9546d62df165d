/*
 * Drives the file chooser dialog in UI tests: it pushes named buttons, types into the file name
 * field through a text picker, and clicks entries in the file list. Open, save and cancel each
 * push their button and then poll until the component named CANCEL is gone, failing if it is still
 * visible after 10 seconds. Rename and delete only push their buttons. Any prompts that follow are
 * answered through pushButtonInDialog, which finds the dialog by its title through the injected
 * DialogRegistry.
 */
package com.ur.polyscope.application.driver.filemanager;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.NotEnabled;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.JemmyException;
import org.netbeans.jemmy.operators.JListOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class OpenFileDialogDriver extends BaseDriver {

  public static final String FILE_NAME_INPUT_FIELD = "FileNameField.URFileChooser";
  public static final String FILE_NAME_LABEL       = "FileNameLabel.URFileChooser";
  public static final String OPEN_FILE             = "openFileButton.URFileChooser";
  public static final String SAVE_FILE             = "saveFileButton.URFileChooser";
  public static final String FILE_LIST             = "fileList.URFileChooser";
  public static final String BACK_ONE_DIRECTORY    = "backOneDirectory.URFileChooser";
  public static final String HOME_DIRECTORY        = "homeDirectory.URFileChooser";
  public static final String CANCEL                = "cancel.URFileChooser";
  public static final String HOME                  = "jump.to.home.directory";
  public static final String BACKUP_TO_USB         = "backUpToUsb.URFileChooser";
  public static final String BREADCRUMB            = "breadcrumb.URFileChooser";
  public static final String BREADCRUMB_RIGHT      = "breadcrumb.right.URFileChooser";
  public static final String BREADCRUMB_LEFT       = "breadcrumb.left.URFileChooser";

  public static final String BREADCRUMB_FILEBUTTON_PREFIX = "breadcrumb.prefix.URFileChooser";

  public static final String DELETE          = "delete.URFileChooser";
  public static final String RENAME          = "rename.URFileChooser";
  public static final String COPY            = "copy.URFileChooser";
  public static final String PASTE           = "paste.URFileChooser";
  public static final String NEW_DIRECTORY   = "new.directory.URFileChooser";
  public static final String CUT             = "cut.URFileChooser";
  public static final String CONFIRM_BUTTON  = "confirm.confirmMessageDialog";
  public static final String CANCEL_BUTTON   = "cancel.confirmMessageDialog";
  public static final String NOT_NOW         = "notNow.MessageDialogPanel";
  public static final String ERROR_OK        = "rightArrowKey.MessageDialogPanel";
  /**
   * Finds other dialogs by title for pushButtonInDialog; the chooser's own buttons do not go
   * through it.
   */
  private final DialogRegistry dialogRegistry;

  @Inject
  public OpenFileDialogDriver(MainScreen mainScreen, DialogRegistry dialogRegistry) {
    // CANCEL is passed to the base driver, and isNotShowing() below also tests this name to tell
    // whether the dialog is open.
    super(mainScreen, CANCEL);
    this.dialogRegistry = dialogRegistry;
    // Waits up to 5 seconds for the dialog to appear, but the result is not checked, so
    // construction goes on even if it never shows.
    Waiting.until(new Waiting.ItHappens() {

      @Override
      public boolean itHappened() {
        return isShowing();
      }

    }, 5, TimeUnit.SECONDS);
  }

  public void goUpOneDirectory() {
    super.push(buttonNamed(BACK_ONE_DIRECTORY));
  }

  public TextPickerOperator clearAndType(String name) {
    TextPickerOperator textPickerOperator = textPicker();
    // Emptying the field first means the picker ends up holding only the given name rather than
    // appending it to leftover text.
    textPickerOperator.setTextInField("");
    textPickerOperator.typeFullText(name);
    return textPickerOperator;
  }

  public TextPickerOperator textPicker() {
    JTextFieldOperator jTextFieldOperator = textFieldNamed(FILE_NAME_INPUT_FIELD);
    return clickForTextPicker(in(jTextFieldOperator));
  }

  private TextPickerOperator clickForTextPicker(JTextComponentOperator textFieldOperator) {
    // Gives the field up to 1 second to become enabled before a text picker is built on it;
    // otherwise NotEnabled is raised with the field's name.
    if (!Waiting.until(isEnabled(textFieldOperator), 1, TimeUnit.SECONDS)) {
      throw new NotEnabled("TextComponent named '" + textFieldOperator.getName() + "' was not enabled when trying to open text picker");
    }
    return new TextPickerOperator(textFieldOperator);
  }

  public void selectFile(final String fileName) {
    JListOperator listNamed = listNamed(FILE_LIST);
    // selectItem retries for up to 10 seconds, and a false result means no attempt managed to
    // click the entry.
    boolean selectItem = selectItem(fileName, listNamed);
    if (!selectItem) {
      throw new JemmyException("Unable to find element '" + fileName + "'");
    }
  }

  private boolean selectItem(final String fileName, final JListOperator listNamed) {
    return Waiting.until(
      () -> {
        // Each attempt waits 150 ms first, then single-clicks the entry matching fileName. Any
        // exception from the click counts as a failed attempt, and the poll tries again.
        Waiting.pause(150, TimeUnit.MILLISECONDS);
        try {
          listNamed.clickOnItem(fileName, 1);
          //Sleep while selection is being made
          Waiting.pause(500, TimeUnit.MILLISECONDS);
          return true;
        } catch (Exception e) {
          //Swallow, retry
          return false;
        }
      }
      , 10,
      TimeUnit.SECONDS);
  }

  public void openFile() {
    push(buttonNamed(OPEN_FILE));
    // Open, save and cancel all end here, so each returns only once the chooser has closed.
    validateFileManagerIsClosed();
  }

  public void saveFile() {
    push(buttonNamed(SAVE_FILE));
    validateFileManagerIsClosed();
  }

  public void cancelLoadProgram() {
    push(buttonNamed(CANCEL));
    validateFileManagerIsClosed();
  }

  public boolean isNotShowing() {
    return isNotShowing(CANCEL);
  }

  private void validateFileManagerIsClosed() {
    // Polls isNotShowing(), that is whether CANCEL has disappeared, for up to 10 seconds. The same
    // message is used whichever button closed the dialog.
    boolean notShowing = Waiting.until(this::isNotShowing, 10, TimeUnit.SECONDS);
    if (!notShowing) {
      throw new IllegalStateException("Still showing open file dialog after file was opened");
    }
  }

  public void pushButton(String buttonName) {
    push(buttonNamed(buttonName));
  }

  public void renameFile() {
    // Unlike open and save, no wait follows, so any confirmation that appears is left to the
    // caller.
    push(buttonNamed(RENAME));

  }

  public void deleteFile() {
    push(buttonNamed(DELETE));

  }

  @Override
  public boolean isNotShowing(String componentWithName) {
      return super.isNotShowing(componentWithName);
  }

  public void pushButtonInDialog(String buttonName, String dialogTitle){
      dialogRegistry.inDialog(dialogTitle).pushButton(buttonName);
  }

}
