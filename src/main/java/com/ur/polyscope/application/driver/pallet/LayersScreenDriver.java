/*
 * Drives the layers program node: it navigates to the node by its localized label and chooses a
 * pattern for the first layer.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.pallet.common.i18n.TextResource;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JComboBoxOperator;

public class LayersScreenDriver extends AbstractPalletDriver {

    private final TextResource textResource;

    @Inject
    public LayersScreenDriver(MainScreen polyScopeUI, DialogRegistry dialogRegistry, TextResource textResource) {
        super(polyScopeUI, "Layers", dialogRegistry);
        this.textResource = textResource;
    }

    public void navigateToLayersNode() {
        navigateToTreeNode(textResource.layers());
    }

    public void selectPatternForFirstLayer() {
        // The combo box is found by the localized layer text followed by the suffix "_0". For
        // example, if the resource gave "Layer", the box "Layer_0" would be used.
        JComboBoxOperator comboBoxOperator = inComboBox(textResource.layer()+"_0");
        // Index 1 is the second entry in the list.
        comboBoxOperator.setSelectedIndex(1);
    }

}
