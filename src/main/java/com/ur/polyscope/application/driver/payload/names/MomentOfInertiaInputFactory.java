/*
 * Component names of the inertia input fields; each entry is a prefix followed by
 * ".MomentOfInertiaInputFactory".
 */
package com.ur.polyscope.application.driver.payload.names;

public class MomentOfInertiaInputFactory {
    /**
     * The six entries follow the order of PayloadInstallationDriver.InertiaDimensions, because
     * that enum's ordinal is used as the index into this array.
     */
    public static final String INERTIA_FIELD_NAMES[] = {
            "INERTIA_XX_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_YY_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_ZZ_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_XY_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_XZ_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_YZ_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName()
    };

    /**
     * Names for the mirrored off-diagonal fields YX, ZX and ZY, kept apart from the
     * ordinal-indexed array.
     */
    public static final String DUPE_FIELD_NAMES[] = {
            "INERTIA_YX_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_ZX_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName(),
            "INERTIA_ZY_FIELD_NAME." + MomentOfInertiaInputFactory.class.getSimpleName()
    };

    private MomentOfInertiaInputFactory() {
    }
}
