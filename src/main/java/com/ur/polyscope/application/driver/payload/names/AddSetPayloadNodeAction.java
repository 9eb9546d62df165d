/*
 * Holds the component name of the button that adds a set-payload node to a program.
 */
package com.ur.polyscope.application.driver.payload.names;

public class AddSetPayloadNodeAction {

    public static final String ADD_SET_PAYLOAD_NODE = "addSetPayloadNode." + AddSetPayloadNodeAction.class.getSimpleName();

    private AddSetPayloadNodeAction() { }

}
