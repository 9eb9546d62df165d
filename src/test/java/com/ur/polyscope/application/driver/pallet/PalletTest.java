/*
 * Covers the pallet program node with its patterns, layers, separator and at-each wizard, plus
 * node clipboard, warning dialogs and installation variables. Before each test, a new empty
 * program with one pallet is created, so node names such as "Pallet" and "Pallet_2" follow from
 * that start. Main-frame components that no driver wraps are reached by component name through
 * combo and the inherited label helper.
 */
package com.ur.polyscope.application.driver.pallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.pallet.common.model.PatternType;
import com.ur.polyscope.application.driver.HostedTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

public class PalletTest extends HostedTest {
    private PalletScreenDriver pallet;
    private PatternsScreenDriver patterns;

    @Before
    public void newPallet() {
        newProgram();
        pallet = driver(PalletScreenDriver.class);
        patterns = driver(PatternsScreenDriver.class);
        // This first pallet, named "Pallet", is what every test builds on.
        pallet.createPallet();
    }

    @Test
    public void renamesChecksActionsDeletesAndUndoesPallet() {
        // The second pallet becomes Pallet_2. It is renamed and changed while the first keeps its
        // defaults, so the two can be compared.
        pallet.createPallet();
        pallet.navigateToPalletNode("Pallet_2");
        assertTrue(pallet.isShowing());
        pallet.setPalletName("Stack");
        pallet.setPalletCounterVariableName("stack_cnt");
        assertEquals("Stack", pallet.getPalletName());
        assertEquals("stack_cnt", pallet.getCountingVariableName());
        // The feature is set on the renamed pallet only. The first pallet still showing Base shows
        // that the choice is kept per node.
        combo("PalletProgramNodeView.feature").setSelectedItem("Tool");
        pallet.navigateToPalletNode("Pallet");
        assertEquals("Base", pallet.getReferenceFeatureName());
        pallet.navigateToPalletNode("Stack");
        assertEquals("Tool", pallet.getReferenceFeatureName());
        pallet.checkActions();
        assertTrue(pallet.actionBeforeChecked() && pallet.actionAfterChecked());
        assertTrue(pallet.hasActionBeforeNode() && pallet.hasActionAfterNode());

        pallet.deletePallet("Stack");
        assertFalse(pallet.treeHasNode("Stack"));
        pallet.undo(1);
        assertTrue(pallet.treeHasNode("Stack"));
        pallet.redo(1);
        assertFalse(pallet.treeHasNode("Stack"));
    }

    @Test
    public void patternsWithRowsColumnsPositionsAndSeparator() {
        patterns.navigateToPatternsNode();
        assertTrue(patterns.isShowing());
        // A new pattern takes its type's name, so GRID gives "Grid". Rows and columns read back as
        // text.
        patterns.createAndNavigateToPattern(PatternType.GRID);
        assertEquals("Grid", patterns.getPatternName());
        patterns.setRowsAndColumns(3, 4);
        assertEquals("3", patterns.getRows());
        assertEquals("4", patterns.getColumns());
        patterns.createAndNavigateToPattern(PatternType.LINE);
        patterns.setLineObjects(5);
        assertEquals("5", patterns.getObjects());
        // An irregular pattern hides rows and columns. Its positions are defined and renamed
        // instead, here Corner2 to "Far corner".
        patterns.createAndNavigateToPattern(PatternType.IRREGULAR);
        assertTrue(patterns.rowsAndColumnsHidden());
        patterns.definePosition("Corner1");
        patterns.renamePosition("Corner2", "Far corner");
        assertTrue(patterns.treeHasNode("Far corner"));
        patterns.navigateToPatternNode(PatternType.LINE);
        patterns.deletePattern();
        assertFalse(patterns.treeHasNode("Line"));
        patterns.navigateToPatternsNode();
        // Checking the separator box on the patterns node adds a "Separator Action" node. The
        // separator test below does this before navigating to that node.
        patterns.checkSeparatorBox();
        assertTrue(patterns.treeHasNode("Separator Action"));
    }

    @Test
    public void layerPatternAndSeparatorWizard() {
        patterns.createAndNavigateToPattern(PatternType.GRID);
        LayersScreenDriver layers = driver(LayersScreenDriver.class);
        SeparatorScreenDriver separator = driver(SeparatorScreenDriver.class);
        layers.navigateToLayersNode();
        assertTrue(layers.isShowing());
        // The layers and separator screens each show only while their own node is selected.
        assertFalse(separator.isShowing());
        layers.selectPatternForFirstLayer();
        // Grid is the only pattern created in this test, so it is the expected first-layer choice.
        assertEquals("Grid", combo("Layer_0").getSelectedItem());

        patterns.navigateToPatternsNode();
        patterns.checkSeparatorBox();
        separator.navigateToSeparatorNode();
        assertTrue(separator.isShowing());
        assertFalse(layers.isShowing());
        separator.wizardNext();
        separator.teachWaypoint();
        // The step label reads Step 2 after a waypoint is taught, and Done after finishing.
        assertEquals("Step 2", label("SeparatorActionProgramNodeView.step"));
        separator.wizardFinish();
        assertEquals("Done", label("SeparatorActionProgramNodeView.step"));
    }

    @Test
    public void atEachItemWizardBasePositionsAndMoves() {
        patterns.createAndNavigateToPattern(PatternType.LINE);
        patterns.renamePosition("End", "Far end");
        AtEachScreenDriver atEach = driver(AtEachScreenDriver.class);
        atEach.navigateToAtEachNode();
        assertTrue(atEach.isShowing());
        atEach.wizardCancel();
        // Cancelling leaves the wizard at Step 1.
        assertEquals("Step 1", label("AtEachPositionProgramNodeView.step"));
        atEach.wizardNext();
        atEach.teachWaypoint();
        atEach.moveToReferencePoint();
        atEach.wizardFinish();
        assertEquals("Start", atEach.getSelectedBasePosition());
        // The offered base positions are lower snake case, so "Far end" becomes far_end, while the
        // selection shows the display name. Index 1 therefore picks "Far end".
        assertEquals(Arrays.asList("start", "far_end"), atEach.getPossibleBasePositions());
        combo("AtEachPositionProgramNodeView.positions").setSelectedIndex(1);
        assertEquals("Far end", atEach.getSelectedBasePosition());
        atEach.toggleWizard();
        atEach.setBasePosition();
        atEach.navigateToMoveL();
        assertEquals("Base", atEach.getSelectedFeature());
        atEach.navigateToMoveJ();
        atEach.navigateToAtEachNode();
        // Done and the chosen base position persist after visiting MoveL and MoveJ and returning.
        assertEquals("Done", label("AtEachPositionProgramNodeView.step"));
        assertEquals("Far end", atEach.getSelectedBasePosition());
    }

    @Test
    public void nodeClipboardDialogsAndInstallationVariables() {
        PalletPolyscopeDriver polyscope = driver(PalletPolyscopeDriver.class);
        pallet.navigateToTreeNode("MoveL");
        polyscope.copyNode();
        polyscope.pasteNode();
        polyscope.cutNode();
        polyscope.pasteNode();
        polyscope.pasteNode();
        // Copy and paste give two MoveL, cut removes one, and two pastes bring the count to three.
        // Three occurrences inside the text split into four pieces, hence length - 1.
        assertEquals(3, host.program().content().split("MoveL").length - 1);

        driver(AtEachScreenDriver.class).navigateToAtEachNode();
        push("AtEachPositionProgramNodeView.cancel");
        polyscope.pushButtonInDialog("Warning", "cancel.confirmMessageDialog");
        polyscope.pushButtonInDialog("Warning", "cancel.confirmMessageDialog");

        polyscope.goToInstallationVariables();
        // pallet_cnt appears among the installation variables only after Remember traversal is
        // checked on the pallet node.
        assertFalse(polyscope.installationVariableExists("pallet_cnt"));
        pallet.navigateToPalletNode();
        pallet.checkRememberTraversal();
        polyscope.goToInstallationVariables();
        assertTrue(polyscope.installationVariableExists("pallet_cnt"));
    }

    private JComboBoxOperator combo(String name) {
        return new JComboBoxOperator(new JFrameOperator(host.mainScreen().getFrame()), new NameComponentChooser(name));
    }
}
