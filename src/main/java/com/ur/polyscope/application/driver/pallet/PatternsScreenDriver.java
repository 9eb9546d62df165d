/*
 * Drives the patterns node and the pattern nodes under it. It creates a pattern of a given type,
 * sets its row, column or object counts through a number keypad, and sets or renames positions.
 * createAndNavigateToPattern opens the patterns node, pushes the create button for the type and
 * then selects the new pattern node by a search label. Line patterns keep their object count in
 * the same rows field that grid patterns use.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.pallet.common.i18n.TextResource;
import com.ur.pallet.common.i18n.impl.TextResourceImpl;
import com.ur.pallet.common.model.PatternType;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JCheckBoxOperator;

public class PatternsScreenDriver extends AbstractPalletDriver {
    private final TextResource textResource;
    private final com.ur.polyscope.driver.api.move.AutoMoveScreenDriver autoMoveScreenDriver;

    @Inject
    public PatternsScreenDriver(MainScreen polyscopeUI, DialogRegistry dialogRegistry, TextResourceImpl textResource, com.ur.polyscope.driver.api.move.AutoMoveScreenDriver autoMoveScreenDriver) {
        super(polyscopeUI, "Patterns", dialogRegistry);
        this.textResource = textResource;
        this.autoMoveScreenDriver = autoMoveScreenDriver;
    }

    public void navigateToPatternsNode() {
        navigateToTreeNode(textResource.patterns());
    }

    /**
     * The pattern type picks the create button, and getPatternSearchName then gives the tree label
     * used to select the new node.
     */
    public void createAndNavigateToPattern(PatternType patternType) {
        navigateToPatternsNode();
        String buttonName = null;
        switch(patternType) {
            case LINE:
                buttonName = "PatternsProgramNodeView.LineButton";
                break;
            case GRID:
                buttonName = "PatternsProgramNodeView.GridButton";
                break;
            case IRREGULAR:
                buttonName = "PatternsProgramNodeView.IrregularButton";
                break;
            default:
                break;
        }
        push(buttonNamed(buttonName));
        navigateToPatternNode(patternType);
    }

    public void checkSeparatorBox() {
        componentNamed("PatternsProgramNodeView.SeparatorCheckbox").clickMouse();
        // The one second wait result is not checked, so a click that leaves the box unselected
        // does not throw.
        Waiting.until(this::separatorSelected, 1, TimeUnit.SECONDS);
    }

    public String getPatternName() {
        return labelNamed("PatternProgramNodeView.patternName").getText();
    }

    public void navigateToPatternNode(PatternType patternType) {
         navigateToTreeNode(getPatternSearchName(patternType));
    }

    // Internals
    private String getPatternSearchName(PatternType patternType) {
        switch(patternType) {
            case LINE:
                return "Line";
            case GRID:
                return "Grid";
            case IRREGULAR:
                return "Irreg";
            default:
                return patternType.name();
        }
    }

    /**
     * Line patterns reuse the rows field for their object count.
     */
    public void setLineObjects( int objects) {
        enterNumber(objects, "PatternProgramNodeView.rows");
    }

    public void setRowsAndColumns( int rows, int columns) {
        enterNumber(rows, "PatternProgramNodeView.rows");
        enterNumber(columns, "PatternProgramNodeView.columns");
    }

    public String getObjects(){
        return getTextFieldValue("PatternProgramNodeView.rows");
    }

    /**
     * Reads the same rows field as getObjects, so the two always return the same text.
     */
    public String getRows() {
        return getObjects();
    }

    public String getColumns() {
        return getTextFieldValue("PatternProgramNodeView.columns");
    }

    public boolean rowsAndColumnsHidden() {
        // True only when neither field is showing, for example for an irregular pattern. If only
        // one field is showing, it returns false.
        return !isShowing("PatternProgramNodeView.rows") && !isShowing("PatternProgramNodeView.columns");
    }

    public void deletePattern() {
        push(buttonNamed("PatternProgramNodeView.deletePattern"));
    }

    /**
     * Selects the position node by its label, pushes set position, then presses OK on the move tab
     * to finish the step.
     */
    public void definePosition(String positionNameMatching) {
        navigateToTreeNode(positionNameMatching);

        push(buttonNamed("PositionProgramNodeView.setPosition"));
        autoMoveScreenDriver.pushOkOnMoveTab();
    }

    public void renamePosition(String oldName, String newName) {
        navigateToTreeNode(oldName);
        // A fixed one second pause after navigation lets the position view load before its rename
        // button is looked up. Unlike setPalletName, it does not wait for the picker to close
        // after OK.
        Waiting.pause(1L, TimeUnit.SECONDS);
        push(buttonNamed("rename.PositionProgramNodeView"));

        TextPickerOperator textPickerOperator = new TextPickerOperator();
        textPickerOperator.setTextInField(newName);
        textPickerOperator.clickOk();
    }

    // Internals
    private void enterNumber(int rows, String componentName) {
        // The count is typed on the keypad as its decimal string, so 12 becomes the key presses
        // "1" and "2".
        numberFieldNamed(componentName).punchInKeypad(Integer.toString(rows));
    }

    private boolean separatorSelected() {
        JCheckBoxOperator operator = checkBoxNamed("PatternsProgramNodeView.SeparatorCheckbox");
        return operator.isSelected();
    }

    private NumberKeyPadOperator numberFieldNamed(String withName) {
        return new NumberKeyPadOperator(textFieldNamed(withName));
    }


}
