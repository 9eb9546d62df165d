/*
 * Drives the separator action node: it navigates to the node by its localized label, steps through
 * its wizard with next and finish, and teaches the waypoint.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.pallet.common.i18n.TextResource;
import com.ur.pallet.common.i18n.impl.TextResourceImpl;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;

import javax.inject.Inject;

public class SeparatorScreenDriver extends AbstractPalletDriver {

    private final TextResource textResource;
    private final com.ur.polyscope.driver.api.move.AutoMoveScreenDriver autoMoveScreenDriver;

    @Inject
    public SeparatorScreenDriver(MainScreen polyScopeUI, DialogRegistry dialogRegistry, com.ur.polyscope.driver.api.move.AutoMoveScreenDriver autoMoveScreenDriver, TextResourceImpl textResource) {
        super(polyScopeUI, "Separator", dialogRegistry);
        this.autoMoveScreenDriver = autoMoveScreenDriver;
        this.textResource = textResource;
    }

    public void navigateToSeparatorNode() {
        navigateToTreeNode(textResource.separatorAction());
    }

    public void wizardNext() {
        push(buttonNamed("SeparatorActionProgramNodeView.next"));
    }

    public void wizardFinish() {
        push(buttonNamed("SeparatorActionProgramNodeView.finish"));
    }

    /**
     * After set waypoint opens the move tab, OK is pressed there through the shared move screen
     * driver to complete the teach step.
     */
    public void teachWaypoint() {
        push(buttonNamed("SeparatorActionProgramNodeView.setWaypoint"));
        autoMoveScreenDriver.pushOkOnMoveTab();
    }

}
