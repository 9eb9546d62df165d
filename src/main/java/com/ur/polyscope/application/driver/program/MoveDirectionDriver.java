/*
 * Drives the move-direction node editor on the program screen through named Swing components. It
 * adds the node and switches the card between shared or custom feature, direction list or
 * expression, and shared or custom tool parameters. It also reads and writes the chosen values.
 * Speed and acceleration are typed on a number keypad opened by the base class, and expressions go
 * through an expression picker.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.application.driver.program.operator.ExpressionPickerOperator;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.AbstractButtonOperator;
import org.netbeans.jemmy.operators.Operator;

public class MoveDirectionDriver extends ProgramDriverBase {

    public static final String USE_SHARED_FEATURE_BUTTON = "MoveDirectionCard.useSharedFeature";
    public static final String USE_CUSTOM_FEATURE_BUTTON = "MoveDirectionCard.useCustomFeature";
    public static final String USE_DIRECTION_COMBOBOX_BUTTON = "MoveDirectionCard.useDirectionCombobox";
    public static final String USE_EXPRESSION_BUTTON = "MoveDirectionCard.useExpression";
    public static final String USE_SHARED_TOOL_PARAMETERS_BUTTON = "MoveDirectionCard.useSharedToolParameters";
    public static final String USE_CUSTOM_TOOL_PARAMETERS_BUTTON = "MoveDirectionCard.useCustomToolParameters";
    public static final String FEATURE_COMBOBOX = "MoveDirectionCard.featureCombobox";
    public static final String DIRECTION_COMBOBOX = "MoveDirectionCard.directionCombobox";
    public static final String EXPRESSION_EDITOR = "MoveDirectionCard.expressionEditor";
    public static final String SPEED_NUMBERFIELD = "MoveDirectionCard.speedNumberField";
    public static final String ACCELERATION_NUMBERFIELD = "MoveDirectionCard.accelerationNumberField";
    public static final String ADD_MOVE_DIRECTION = "addDirectionNode.AddMoveDirectionNodeAction";

    @Inject
    public MoveDirectionDriver(MainScreen mainScreen) {
        super(mainScreen, "MoveDirectionDriver");
    }

    /**
     * When the add button is not showing, the basic-nodes section header is pushed first so the
     * button can be reached. A button that is already showing is pushed directly.
     */
    public void addMoveDirectionNode() {
        if (!isShowing(ADD_MOVE_DIRECTION)) {
            AbstractButtonOperator header = buttonNamed(ProgramDriver.BASIC_NODES_SECTION);
            push(header);
        }

        push(buttonNamed(ADD_MOVE_DIRECTION));
    }

    public void useSharedFeature() {
        push(buttonNamed(USE_SHARED_FEATURE_BUTTON));
    }

    public void useCustomFeature() {
        push(buttonNamed(USE_CUSTOM_FEATURE_BUTTON));
    }

    public void useDirectionCombobox() {
        push(buttonNamed(USE_DIRECTION_COMBOBOX_BUTTON));
    }

    public void useExpressionEditor() {
        push(buttonNamed(USE_EXPRESSION_BUTTON));
    }

    public void useSharedToolParameters() {
        push(buttonNamed(USE_SHARED_TOOL_PARAMETERS_BUTTON));
    }

    public void useCustomToolParameters() {
        push(buttonNamed(USE_CUSTOM_TOOL_PARAMETERS_BUTTON));
    }

    public void selectCustomFeature(String featureName) {
        setComboFromName(FEATURE_COMBOBOX, featureName);
    }

    public void selectDirection(String directionName) {
        setComboFromName(DIRECTION_COMBOBOX, directionName);
    }

    /**
     * Polls for up to two seconds for the expression field to become enabled. The field then
     * anchors an expression picker, which types the whole expression and confirms with OK.
     */
    public void setExpression(String expression) {
        // Wait for the expression editor to initialize before continuing
        Waiting.until(new Waiting.ItHappens() {
            public boolean itHappened() {
                return textFieldNamed(EXPRESSION_EDITOR).isEnabled();
            }
        }, 2, TimeUnit.SECONDS);

        ExpressionPickerOperator expressionPicker = new ExpressionPickerOperator(textFieldNamed(EXPRESSION_EDITOR));
        expressionPicker.typeFullExpression(expression);
        expressionPicker.clickOk();
    }

    /**
     * Reads the text straight from the expression field, with no parsing.
     */
    public String getExpression() {
        return textFieldNamed(EXPRESSION_EDITOR).getText();
    }

    /**
     * The int goes through clearAndType, which clears the keypad and punches its decimal digits,
     * so 150 is entered as the keys 1, 5, 0.
     */
    public void setSpeed(int speed) {
        clearAndType(speed, SPEED_NUMBERFIELD);
    }

    public void setAcceleration(int acceleration) {
        clearAndType(acceleration, ACCELERATION_NUMBERFIELD);
    }

    /**
     * Parses the field text as a double, so a field showing 150 yields 150.0. Text that is not a
     * number makes parseDouble throw NumberFormatException.
     */
    public double getSpeed() {
        return Double.parseDouble(textFieldNamed(SPEED_NUMBERFIELD).getText());
    }

    public double getAcceleration() {
        return Double.parseDouble(textFieldNamed(ACCELERATION_NUMBERFIELD).getText());
    }

    /**
     * Finds the item's index with Jemmy's default string comparator, whose matching rules decide
     * which entry counts as a match, then selects that index. The combo box is looked up by name
     * once for each step.
     */
    private void setComboFromName(String comboBoxName, String itemName) {
        int index = comboBoxNamed(comboBoxName).findItemIndex(itemName, Operator.getDefaultStringComparator());
        comboBoxNamed(comboBoxName).setSelectedIndex(index);
    }
}
