/*
 * Minimal driver returned by startMeasureWizard; it shares the caller's main screen and adds no
 * actions.
 */
package com.ur.polyscope.application.driver.payload;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

public class PayloadWizardDriver extends BaseDriver {

    protected PayloadWizardDriver(MainScreen mainScreen) {
        super(mainScreen, "");
    }

}
