/*
 * Component name of the installation screen's available-payloads combo box.
 */
package com.ur.polyscope.application.driver.payload.names;

public class PayloadsListCreator {

    public static final String AVAILABLE_PAYLOADS = "AVAILABLE_PAYLOADS." + PayloadsListCreator.class.getSimpleName();

    private PayloadsListCreator() {
    }
}
