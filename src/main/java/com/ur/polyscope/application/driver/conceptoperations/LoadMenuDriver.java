/*
 * Header Load menu driver. press opens the file manager open dropdown; loadProgram or
 * loadInstallation then picks an item from that popup and hands back a file dialog driver for the
 * dialog it opens.
 */
package com.ur.polyscope.application.driver.conceptoperations;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.header.HeaderMenuButtonDriver;

import javax.inject.Inject;
import javax.inject.Provider;

import org.netbeans.jemmy.operators.JPopupMenuOperator;

public class LoadMenuDriver extends AbstractMenuDriver implements HeaderMenuButtonDriver {

  public static final String FILE_MANAGER_OPEN = "fileManager.open.FileManagerButtonFactory";
  public static final String LOAD_PROGRAM = "loadProgram.ProgramFilePersistence";
  public static final String LOAD_INSTALLATION = "loadInstallation.InstallationFilePersistence";
  private final Provider<OpenFileDialogDriver> openFileDialogDriverProvider;


  @Inject
  public LoadMenuDriver(MainScreen mainScreen, String driverShowingComponentName, Provider<OpenFileDialogDriver> openFileDialogDriverProvider) {
    super(mainScreen, driverShowingComponentName);
    this.openFileDialogDriverProvider = openFileDialogDriverProvider;
  }

  @Override
  public void press() {
    openMenuDropdown(FILE_MANAGER_OPEN);
  }

  /**
   * Expects press to have opened the popup already; this method only looks the popup up by name
   * and pushes the item, without pushing the header button.
   */
  public OpenFileDialogDriver loadProgram() {

    JPopupMenuOperator popup = popupMenuNamed(FILE_MANAGER_OPEN+".popup");
    pushPopupMenuItem(popup, LOAD_PROGRAM);

    // The provider supplies an OpenFileDialogDriver, whose constructor waits up to 5 seconds for
    // the dialog to show.
    return openFileDialogDriverProvider.get();
  }

  public OpenFileDialogDriver loadInstallation() {

    JPopupMenuOperator popup = popupMenuNamed(FILE_MANAGER_OPEN+".popup");
    pushPopupMenuItem(popup, LOAD_INSTALLATION);

    return openFileDialogDriverProvider.get();

  }
}
