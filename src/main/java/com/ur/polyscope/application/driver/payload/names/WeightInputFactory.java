/*
 * Component name of the payload mass field used by both payload drivers.
 */
package com.ur.polyscope.application.driver.payload.names;

public class WeightInputFactory {
    public static final String WEIGHT_FIELD_NAME = "WEIGHT_FIELD." + WeightInputFactory.class.getSimpleName();


    private WeightInputFactory() {    }
}
