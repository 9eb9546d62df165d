/*
 * Opens the constrained freedrive settings through its menu entry, then reads or flips its on/off
 * check box.
 */
package com.ur.polyscope.application.driver.freedrive;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

public class LAFSettingsDriver extends BaseDriver {

    private static final String MENU_NAME = "menu.ConstrainedFreedriveSettings";
    private static final String ON_OFF_STATUS_SWITCH_NAME = "onOffStatus.ConstrainedFreedriveSettings";


    @Inject
    LAFSettingsDriver(MainScreen mainScreen) {
        super(mainScreen, LAFSettingsDriver.class.getName());
    }

    public void select() {
        super.push(buttonNamed(MENU_NAME));
    }


    public boolean isSelected(){
        return checkBoxNamed(ON_OFF_STATUS_SWITCH_NAME).isSelected();
    }

    public void toggleOnOffSwitch(){
        // Each push flips the check box that isSelected() reads, so whether the switch ends up on
        // or off depends on its state beforehand.
        super.push(checkBoxNamed(ON_OFF_STATUS_SWITCH_NAME));
    }
}
