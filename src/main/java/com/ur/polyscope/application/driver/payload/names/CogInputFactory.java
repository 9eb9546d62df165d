/*
 * Component names of the centre-of-gravity fields, indexed 0, 1, 2 for X, Y, Z; each ends with
 * ".CogInputFactory".
 */
package com.ur.polyscope.application.driver.payload.names;

public class CogInputFactory {
    public static final String COG_FIELD_NAMES[] = {
            "COG_X_FIELD_NAME." + CogInputFactory.class.getSimpleName(),
            "COG_Y_FIELD_NAME." + CogInputFactory.class.getSimpleName(),
            "COG_Z_FIELD_NAME." + CogInputFactory.class.getSimpleName()
    };

    private CogInputFactory() {
    }
}
