/*
 * Shared base for the pallet screen drivers that find and select nodes in the program tree shown
 * on the program screen. A node lookup first pushes the program screen header button, so each tree
 * check also switches the screen to the program view. Subclasses use the stored dialog registry
 * for confirmation dialogs.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import org.netbeans.jemmy.operators.JTreeOperator;

/**
 * Base functionality for pallet driver concrete classes
 */
abstract class AbstractPalletDriver extends BaseDriver {

    protected final DialogRegistry dialogRegistry;

    AbstractPalletDriver(MainScreen mainScreen, String driverShowingComponentName, DialogRegistry dialogRegistry) {
        super(mainScreen, driverShowingComponentName);
        this.dialogRegistry = dialogRegistry;
    }

    /**
     * Polls treeHasNode for up to 5 seconds and pushes the first matching tree item. If no node
     * with that text appears in time, it throws IllegalStateException instead of returning
     * quietly.
     */
    public void navigateToTreeNode(final String text) {
        if (Waiting.until(() -> treeHasNode(text), 5, TimeUnit.SECONDS)) {
            push(itemMatching(text, getProgramTree()));
        } else {
            throw new IllegalStateException("Unable to navigate to tree node named: " + text);
        }
    }

    public boolean treeHasNode(String text) {
        JTreeOperator tree = getProgramTree();
        // findRow returns a negative row when no node matches, so any row index of zero or more
        // counts as found.
        return tree.findRow(text) >= 0;
    }

    public JTreeOperator getProgramTree() {
        // Switching to the program screen first means the tree can be found from any screen, and
        // each poll in navigateToTreeNode does this again.
        selectProgramScreen();
        return treeNamed("programTree.ProgramPanel");
    }

    public void selectProgramScreen() {
        buttonNamed("programScreen.HeaderMenu").push();
    }

    /**
     * Throws AssertionError rather than returning false, so a failed UI precondition stops the
     * calling step at once.
     */
    protected static void assertTrue(String message, boolean value) {
        if (!value) {
            throw new AssertionError(message);
        }
    }

}
