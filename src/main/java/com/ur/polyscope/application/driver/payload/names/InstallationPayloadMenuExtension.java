/*
 * Component name of the installation menu button that opens the payload screen.
 */
package com.ur.polyscope.application.driver.payload.names;

public class InstallationPayloadMenuExtension {
    public static final String PAYLOAD_BUTTON_NAME = "InstallationPayloadNode." + InstallationPayloadMenuExtension.class.getSimpleName();

    private InstallationPayloadMenuExtension() { }
}
