/*
 * Header Save menu driver, mirroring the load driver. press opens the file manager save dropdown;
 * saveProgram or saveInstallation then pushes an item in that popup and returns a driver for the
 * file dialog it opens.
 */
package com.ur.polyscope.application.driver.conceptoperations;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.header.HeaderMenuButtonDriver;

import javax.inject.Inject;
import javax.inject.Provider;

import org.netbeans.jemmy.operators.JPopupMenuOperator;

public class SaveMenuDriver extends AbstractMenuDriver implements HeaderMenuButtonDriver {

  public static final String FILE_MANAGER_SAVE = "fileManager.save.FileManagerButtonFactory";
  public static final String SAVE_PROGRAM = "saveProgram.ProgramFilePersistence";
  public static final String SAVE_INSTALLATION = "saveInstallation.InstallationFilePersistence";
  private final Provider<OpenFileDialogDriver> openFileDialogDriverProvider;

  @Inject
  public SaveMenuDriver(MainScreen mainScreen, String driverShowingComponentName, Provider<OpenFileDialogDriver> openFileDialogDriverProvider) {
    super(mainScreen, driverShowingComponentName);
    this.openFileDialogDriverProvider = openFileDialogDriverProvider;
  }

  @Override
  public void press() {
    openMenuDropdown(FILE_MANAGER_SAVE);
  }

  /**
   * Call after press so the popup exists; this method looks it up by name and does not push the
   * header button itself.
   */
  public OpenFileDialogDriver saveProgram() {

    JPopupMenuOperator popup = popupMenuNamed(FILE_MANAGER_SAVE+".popup");
    pushPopupMenuItem(popup, SAVE_PROGRAM);
    // If the provider builds a new driver, its constructor waits up to 5 seconds for the dialog to
    // show.
    return openFileDialogDriverProvider.get();
  }

  public OpenFileDialogDriver saveInstallation() {

    JPopupMenuOperator popup = popupMenuNamed(FILE_MANAGER_SAVE+".popup");
    pushPopupMenuItem(popup, SAVE_INSTALLATION);
    return openFileDialogDriverProvider.get();
  }
}
