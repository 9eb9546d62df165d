/*
 * Component name of the button that starts payload estimation, pushed by startMeasureWizard.
 */
package com.ur.polyscope.application.driver.payload.names;

public class PayloadEstimationButtonPanel {
    public static final String PAYLOAD_ESTIMATION = "PAYLOAD_ESTIMATION."+ PayloadEstimationButtonPanel.class.getSimpleName();

    private PayloadEstimationButtonPanel() {
    }
}
