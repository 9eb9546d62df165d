/*
 * Combo box name with the class name first: "PayloadSelectionView.selectPayload".
 */
package com.ur.polyscope.application.driver.payload.names;

public class PayloadSelectionView {
    public static final String COMBO_BOX_NAME =
            PayloadSelectionView.class.getSimpleName() + ".selectPayload";

    private PayloadSelectionView() { }
}
