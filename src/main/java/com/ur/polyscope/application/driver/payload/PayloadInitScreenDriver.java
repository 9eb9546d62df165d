/*
 * Test driver that reads which payload is chosen on the payload selection screen, through the
 * combo box named in PayloadSelectionView.
 */
package com.ur.polyscope.application.driver.payload;

import com.ur.polyscope.application.driver.payload.names.PayloadSelectionView;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.payload.common.InstallationPayloadComponent;

import javax.inject.Inject;

public class PayloadInitScreenDriver extends BaseDriver {

    @Inject
    protected PayloadInitScreenDriver(MainScreen mainScreen) {
        super(mainScreen, PayloadSelectionView.COMBO_BOX_NAME);
    }

    public InstallationPayloadComponent getSelectedPayload() {
        // Throws ClassCastException if the selected item is not an InstallationPayloadComponent.
        return (InstallationPayloadComponent) comboBoxNamed(PayloadSelectionView.COMBO_BOX_NAME).getSelectedItem();
    }

}
