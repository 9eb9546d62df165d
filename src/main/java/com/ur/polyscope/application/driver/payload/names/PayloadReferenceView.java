/*
 * Component names for the program payload view's set-now button and its warning label, whose text
 * the warning checks search.
 */
package com.ur.polyscope.application.driver.payload.names;

public class PayloadReferenceView {
    public static final String SET_ACTIVE_PAYLOAD = "SET_ACTIVE_PAYLOAD." + PayloadReferenceView.class.getSimpleName();
    public static final String PAYLOAD_WARNING_LABEL = "PAYLOAD_WARNING_LABEL." + PayloadReferenceView.class.getSimpleName();

    private PayloadReferenceView() { }
}
