/*
 * Component name of the checkbox that switches custom inertia entry on or off.
 */
package com.ur.polyscope.application.driver.payload.names;

public class PayloadInertiaView {
    public static final String USE_CUSTOM_INERTIA_NAME = "USE_CUSTOM_INERTIA."+ PayloadInertiaView.class.getSimpleName();

    private PayloadInertiaView() {
    }
}
