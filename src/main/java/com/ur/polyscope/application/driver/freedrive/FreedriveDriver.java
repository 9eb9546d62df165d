/*
 * Controls the freedrive panel in UI tests. Showing, pinning and hiding go straight to the
 * injected FreedrivePanel, while toggle buttons are read and clicked inside the window returned by
 * findDialog. findDialog scans all open windows for a JDialog titled freedriveDialog.
 * findComponent then searches that dialog for a JToggleButton with the given component name.
 */
package com.ur.polyscope.application.driver.freedrive;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.freedrive.panel.FreedrivePanel;

import java.awt.Component;
import java.awt.Window;
import java.util.Objects;
import java.util.function.Function;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JToggleButton;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JToggleButtonOperator;

public class FreedriveDriver extends BaseDriver {

  private final FreedrivePanel freedrivePanel;

  private final static String DIALOG_NAME = "freedriveDialog";

  @Inject
  FreedriveDriver(MainScreen mainScreen, FreedrivePanel freedrivePanel) {
    super(mainScreen, "FreedrivePanel");
    this.freedrivePanel = freedrivePanel;
  }

  public void showFreedrivePanel() {
    this.freedrivePanel.show();
  }

  public void closeFreedrivePanel() {
    freedrivePanel.hide(true);
  }

  public void showFreedrivePanelPinned() {
    this.freedrivePanel.showPinned();
  }

  public void hideFreedrivePanel(boolean force) {
    freedrivePanel.hide(force);
  }

  public boolean isToggleSelected(String buttonName) {
    // Objects.requireNonNull makes this throw NullPointerException when no freedrive dialog is
    // open, while a dialog without the named toggle yields false instead.
    JToggleButtonOperator toggle = findComponent(Objects.requireNonNull(findDialog()), JToggleButton.class, buttonName, JToggleButtonOperator::new);
    return toggle != null && toggle.isSelected();
  }

  public void clickOnTogglePlane(String buttonName) {
    JToggleButtonOperator toggle = findComponent(Objects.requireNonNull(findDialog()), JToggleButton.class, buttonName, JToggleButtonOperator::new);
    // A missing toggle is ignored silently, but a missing dialog still throws through
    // requireNonNull.
    if (toggle != null)
      toggle.clickMouse();
  }

  /**
   * Returns the sub-component of the dialog that matches both type and name, wrapped by fn into
   * its operator, or null when none matches.
   */
  private <T extends JComponent, K extends JComponentOperator> K findComponent(JDialogOperator parentOperator, Class<T> type, String name, Function<T,K> fn) {
    Component subComponent = parentOperator.findSubComponent(new ComponentChooser() {

      @Override
      public boolean checkComponent(Component component) {
        // Matches on both type and name, which is what makes the cast to T hold.
        if (type.isAssignableFrom(component.getClass())) {
          if (name.equals(component.getName())) {
            return true;
          }
        }
        return false;
      }

      @Override
      public String getDescription() {
        return null;
      }
    });
    return subComponent != null ? fn.apply((T) subComponent) : null;
  }

  private JDialogOperator findDialog() {
    Window[] windows = Window.getWindows();
    for (Window window : windows) {
      if (window instanceof JDialog) {
        JDialog jd = (JDialog) window;
        // The dialog is identified by its window title, not by its component name.
        if (DIALOG_NAME.equals(jd.getTitle()))
          return new JDialogOperator(jd);
      }
    }
    return null;
  }
  public boolean isDialogVisible(){
    JDialogOperator dialog = findDialog();
    // Returns false rather than throwing when no window has the freedrive dialog title.
    if(dialog != null)
      return dialog.isVisible();
    return false;
  }

  public void clickOutsidePanel() {
    // Long-presses the installation screen's header menu button, which lies outside the freedrive
    // panel.
    longPush(buttonNamed("installationScreen.HeaderMenu"),1);
  }

}
