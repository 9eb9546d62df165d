/*
 * Combo box name "SetPayloadSelectionView.selectPayload", which differs from
 * PayloadSelectionView's only by its prefix.
 */
package com.ur.polyscope.application.driver.payload.names;

public class SetPayloadSelectionView {
    public static final String COMBO_BOX_NAME =
            SetPayloadSelectionView.class.getSimpleName() + ".selectPayload";

    private SetPayloadSelectionView() { }
}
