/*
 * Drives the pallet program node. It creates a pallet from the templates section, navigates to it
 * by name, renames the pallet and its counter, toggles the before and after action boxes, and
 * deletes the node. Node checks use getPalletName, so most reads need the pallet node to be open.
 * Undo and redo push without blocking and then pause for a fixed time.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.pallet.common.i18n.TextResource;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.polyscope.driver.api.program.ProgramScreenDriver;
import com.ur.polyscope.driver.api.program.ProgramSectionName;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JCheckBoxOperator;

public class PalletScreenDriver extends AbstractPalletDriver {

    /**
     * Prefix for template buttons. The palletizing template button name is this prefix, a dot, and
     * the localized palletizing text.
     */
    private static final String TEMPLATES_SECTION = "wizardNodesSection.ProgramTab";

    private final TextResource textResource;
    private final ProgramScreenDriver programScreenDriver;

    @Inject
    public PalletScreenDriver(MainScreen polyscopeUI, DialogRegistry dialogRegistry, ProgramScreenDriver programScreenDriver, TextResource textResource) {
        super(polyscopeUI, "Pallet", dialogRegistry);
        this.programScreenDriver = programScreenDriver;
        this.textResource = textResource;
    }

    /**
     * After pushing the template button, the method waits up to 4 seconds for a node named
     * "Pallet" and throws AssertionError if none appears.
     */
    public void createPallet() {
        programScreenDriver.selectSection(ProgramSectionName.TEMPLATES);
        push(buttonNamed(TEMPLATES_SECTION + "." + textResource.palletizing()));
        boolean palletCreated = Waiting.until(() -> treeHasNode("Pallet"), 4, TimeUnit.SECONDS);
        assertTrue("Pallet node was not created", palletCreated);
    }

    public void navigateToPalletNode() {
        navigateToPalletNode("Pallet");
    }

    /**
     * The wait result is ignored and the check runs again inside the assertion. A failure throws
     * AssertionError with the pallet name. Because isOnPalletNode uses contains, asking for
     * "Pallet" is also met by a node shown as "Pallet_2".
     */
    public void navigateToPalletNode(String palletName) {
        navigateToTreeNode(palletName);
        Waiting.until(() -> isOnPalletNode(palletName), 2, TimeUnit.SECONDS);
        assertTrue("Unable to navigate to pallet node '" +palletName + "'", isOnPalletNode(palletName) );
    }

    /**
     * Opens the text picker from the rename button, enters the name, presses OK and waits for the
     * picker to close. The close wait keeps the next step from acting on the picker.
     */
    public void setPalletName( String palletName) {
        push(buttonNamed("rename.PalletProgramNodeView"));
        TextPickerOperator textPickerOperator = new TextPickerOperator();
        textPickerOperator.setTextInField(palletName);
        textPickerOperator.clickOk();
        textPickerOperator.waitToClose();
    }

    /**
     * The same picker flow as setPalletName, but started from the counter rename button, so the
     * argument becomes the counting variable name.
     */
    public void setPalletCounterVariableName(String palletName) {
        push(buttonNamed("renameCounter.PalletProgramNodeView"));
        TextPickerOperator textPickerOperator = new TextPickerOperator();
        textPickerOperator.setTextInField(palletName);
        textPickerOperator.clickOk();
        textPickerOperator.waitToClose();
    }

    public String getPalletName() {
       return labelNamed("PalletProgramNodeView.palletName").getText();
    }

    public String getReferenceFeatureName() {
        return comboBoxNamed("PalletProgramNodeView.feature").getSelectedItem().toString();
    }

    public String getCountingVariableName() {
        return labelNamed("PalletProgramNodeView.countingVariable").getText();
    }

    /**
     * Clicks each box once. Clicking a box that is already checked unchecks it, and the one second
     * waits do not raise an error in that case.
     */
    public void checkActions(){
        checkActionBefore();
        checkActionAfter();

    }

    public void checkActionAfter() {
        componentNamed("PalletProgramNodeView.actionAfter").clickMouse();
        Waiting.until(this::actionAfterChecked, 1, TimeUnit.SECONDS);
    }

    public void checkActionBefore() {
        componentNamed("PalletProgramNodeView.actionBefore").clickMouse();
        Waiting.until(this::actionBeforeChecked, 1, TimeUnit.SECONDS);
    }

    public void checkRememberTraversal() {
        componentNamed("PalletProgramNodeView.rememberTraversal").clickMouse();
    }

    /**
     * Returns true or throws IllegalStateException from navigateToTreeNode. It never returns
     * false, and it leaves the tree selection on that node.
     */
    public boolean hasActionBeforeNode() {
        navigateToTreeNode(textResource.actionBeforePalletizing());
        return true;
    }

    public boolean hasActionAfterNode() {
        navigateToTreeNode(textResource.actionAfterPalletizing());
        return true;
    }

    public boolean actionBeforeChecked() {
        JCheckBoxOperator operator = checkBoxNamed("PalletProgramNodeView.actionBefore");
        return operator.isSelected();
    }

    public boolean actionAfterChecked() {
        JCheckBoxOperator operator = checkBoxNamed("PalletProgramNodeView.actionAfter");
        return operator.isSelected();
    }

    public void deletePallet() {
        deletePallet("Pallet");
    }

    /**
     * The program screen is selected first, so the method works from other screens. It throws if
     * the named node cannot be reached.
     */
    public void deletePallet(String palletName) {
        programScreenDriver.select();
        navigateToPalletNode(palletName);
        buttonNamed("deleteNode.DeleteNodeAction").push();
    }

    /**
     * Zero or a negative count does nothing, and each step costs about one second because of the
     * pause in undo.
     */
    public void undo(int times) {
        for(int i=0; i<times; i++) {
            undo();
        }
    }

    public void undo() {
        // pushNoBlock returns at once, and the fixed one second pause stands in for waiting on the
        // program change.
        buttonNamed("undoAction.UndoProgramAction").pushNoBlock();
        Waiting.pause(1L, TimeUnit.SECONDS);
    }

    public void redo(int times) {
        for(int i=0; i<times; i++) {
            redo();
        }
    }

    public void redo() {
        buttonNamed("redoAction.RedoProgramAction").pushNoBlock();
        Waiting.pause(1L, TimeUnit.SECONDS);
    }

    // Internals
    private boolean isOnPalletNode(String palletName) {
        // Substring match: with a label of "Pallet_2", both "Pallet" and "Pallet_2" count as open.
        return getPalletName().contains(palletName);
    }

}
