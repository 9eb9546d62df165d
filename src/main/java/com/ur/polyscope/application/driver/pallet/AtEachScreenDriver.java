/*
 * Drives the at-each-position program node and its setup wizard: node navigation, wizard buttons,
 * waypoint teaching and reading the base position choices. Buttons are found by names with the
 * AtEachPositionProgramNodeView prefix. Steps that open a warning confirmation dialog wait for it
 * and then confirm it. Waypoint teaching is completed through the shared move screen driver, while
 * moving to the reference point uses this package's auto move driver.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.pallet.common.i18n.TextResource;
import com.ur.pallet.common.i18n.impl.TextResourceImpl;
import com.ur.pallet.common.model.NamedUUID;
import com.ur.pallet.common.model.NamedWithVariable;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.util.Waiting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.AbstractButtonOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;

public class AtEachScreenDriver extends AbstractPalletDriver {

    private final TextResource textResource;
    /**
     * Auto move driver from this package, used to long-press auto move and then continue.
     */
    private final AutoMoveScreenDriver autoMoveScreenDriver;
    /**
     * Move screen driver from the shared driver API, used only to press OK after a waypoint is
     * set.
     */
    private com.ur.polyscope.driver.api.move.AutoMoveScreenDriver moveScreenDriver;


    @Inject
    public AtEachScreenDriver(MainScreen polyScopeUI, DialogRegistry dialogRegistry, TextResourceImpl textResource, com.ur.polyscope.driver.api.move.AutoMoveScreenDriver moveScreenDriver, AutoMoveScreenDriver autoMoveScreenDriver ) {
        super(polyScopeUI, "At Each Position", dialogRegistry);
        this.autoMoveScreenDriver = autoMoveScreenDriver;
        this.textResource = textResource;
        this.moveScreenDriver = moveScreenDriver;
    }

    public void navigateToMoveJ() {
        navigateToTreeNode("MoveJ");
    }

    public void navigateToMoveL() {
        navigateToTreeNode("MoveL");
    }

    public String getSelectedFeature() {
        JComboBoxOperator operator = comboBoxNamed("feature.G5MoveCard");
        // Returns the toString of the selected item, so the text depends on how the feature
        // entries render themselves.
        return operator.getSelectedItem().toString();
    }

    public void navigateToAtEachNode() {
        // The node label comes from the text resource rather than a fixed string, so the lookup
        // follows the current language.
        navigateToTreeNode(textResource.atEachItem());
    }

    public void wizardNext() {
        push(buttonNamed("AtEachPositionProgramNodeView.next"));
    }

    public void wizardFinish() {
        push(buttonNamed("AtEachPositionProgramNodeView.finish"));
    }

    /**
     * Cancelling asks for confirmation. The method waits up to 10 seconds for the warning dialog
     * and throws AssertionError if it does not appear, then pushes its confirm button so the
     * wizard really closes.
     */
    public void wizardCancel() {
        push(buttonNamed("AtEachPositionProgramNodeView.cancel"));

        boolean confirmationDialogShown = Waiting.until(() -> dialogRegistry.isDialogShown(textResource.warning()), 10, TimeUnit.SECONDS);
        assertTrue("Confirmation dialog not shown", confirmationDialogShown);

        dialogRegistry.inDialog(textResource.warning()).pushButton("confirm.confirmMessageDialog");
    }

    public void teachWaypoint() {
        push(buttonNamed("AtEachPositionProgramNodeView.setWaypoint"));
        // Setting the waypoint opens the move tab, and the step is complete only once OK is
        // pressed there.
        moveScreenDriver.pushOkOnMoveTab();
    }

    public void moveToReferencePoint() {
        push(buttonNamed("AtEachPositionProgramNodeView.moveToWaypoint"));
        // The boolean from performAutoMoveAndContinue is dropped, so a move that stopped partway
        // is not reported to the caller.
        autoMoveScreenDriver.performAutoMoveAndContinue();
    }

    /**
     * Setting the base position shows the same warning confirmation as cancel. Both the wait and
     * the confirm are needed, or the position change would be left pending in an open dialog.
     */
    public void setBasePosition() {
        push(buttonNamed("AtEachPositionProgramNodeView.setPosition"));

        boolean confirmationDialogShown = Waiting.until(() -> dialogRegistry.isDialogShown(textResource.warning()), 10, TimeUnit.SECONDS);
        assertTrue("Confirmation dialog not shown", confirmationDialogShown);

        dialogRegistry.inDialog(textResource.warning()).pushButton("confirm.confirmMessageDialog");
    }

    public void toggleWizard() {
        push(buttonNamed("AtEachPositionProgramNodeView.wizard"));
    }

    /**
     * The positions combo box is reached through the manual button, which is pushed only while it
     * is visible. The selected item is cast to NamedUUID and its name is returned.
     */
    public String getSelectedBasePosition() {
        AbstractButtonOperator button = buttonNamed("AtEachPositionProgramNodeView.manual");
        if(button.isVisible()) {
            push(button);
        }
        JComboBoxOperator operator = comboBoxNamed("AtEachPositionProgramNodeView.positions");
        NamedUUID position = (NamedUUID) operator.getSelectedItem();
        return position.getName();
    }

    /**
     * Reads every entry in the positions combo model in order and returns the display name of each
     * entry's variable, not the NamedUUID name that getSelectedBasePosition returns. An empty
     * model gives an empty list.
     */
    public List<String> getPossibleBasePositions() {
        List<String> result = new ArrayList<>();
        JComboBoxOperator operator = comboBoxNamed("AtEachPositionProgramNodeView.positions");
        for (int i=0; i< operator.getModel().getSize() ; i++) {
            NamedWithVariable  position = (NamedWithVariable) operator.getModel().getElementAt(i);
            result.add(position.getVariable().getDisplayName());
        }
        return result;
    }

}
