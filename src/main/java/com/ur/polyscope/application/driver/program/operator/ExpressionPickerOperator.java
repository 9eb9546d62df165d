/*
 * Drives the expression picker dialog in Jemmy UI tests. The constructor clicks a text field,
 * which opens the dialog, and then binds to the showing component named TEXT_PICKER. Every later
 * call acts on that dialog: tokens are clicked as buttons matched by their visible text, OK and
 * backspace are clicked as buttons matched by component name, and getText reads the editor field.
 * A pause follows each click so the interface can settle. After clickOk, the dialog is expected to
 * close, so calls after that have no open dialog to act on.
 */
package com.ur.polyscope.application.driver.program.operator;

import com.ur.swing.ComponentDriver;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.awt.Component;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;

public class ExpressionPickerOperator {

    public static final String EXPRESSION_TEXT_FIELD = "expressionTextField.ExpressionEditorPanel";

    public static final String OK_BUTTON = "OK.ExpressionPicker";
    public static final String TEXT_PICKER = "TEXT_PICKER.ExpressionPicker";

    public static final String BACKSPACE_BUTTON = "BACKSPACE.ExpressionPicker";

    /**
     * Pause in milliseconds after the opening click and after each named-button click, long press
     * or release. Text-matched buttons wait only 50 ms.
     */
    private static final int WAIT_AFTER_BUTTON_PRESS = 500;

    private final JDialogOperator expressionPicker;

    public ExpressionPickerOperator(JTextComponentOperator textField) {
        textField.clickMouse();
        Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
        // The dialog is looked up only after the pause, because the click that opens it has to
        // take effect first.
        this.expressionPicker = new JDialogOperator(ComponentDriver.aComponent(TEXT_PICKER, ComponentDriver.showing()));
    }

    /**
     * @param text full expression, with its tokens separated by " " (space). Each token is clicked as one button,
     * except numbers with several digits, which are clicked digit by digit.
     */
    public void typeFullExpression(String text) {
        //numbers with many digits have no single button, so they are typed one digit at a time
        String[] split = text.split(" ");
        // Example: "12 + x" splits into "12", "+" and "x". "12" has more than one character and
        // starts with a digit, so "1" and "2" are clicked separately. "+" and "x" are each clicked
        // whole. A single digit such as "5" takes the else branch and is clicked as one button.
        for (String each : split) {
            if (each.length() > 1 && Character.isDigit(each.charAt(0))) {
                for (char character : each.toCharArray()) {
                    clickButtonWith(character + "");
                }
            } else {
                clickButtonWith(each);
            }
        }
    }

    /**
     * Same as typeFullExpression, but clickOk then confirms the input and waits for the dialog to
     * close.
     */
    public void type(String text) {
        typeFullExpression(text);
        clickOk();
    }

    private void clickButtonWithName(String name) {
        JemmyUtils.getButtonByName(expressionPicker, name).clickMouse();
        Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
    }

    /**
     * Clicks the button whose text equals the given text.
     */
    private void clickButtonWith(String text) {
        // The chooser picks a JButton inside the dialog whose text equals the token exactly.
        // getDescription supplies the text that Jemmy uses to describe the search.
        JButtonOperator operator = new JButtonOperator(expressionPicker,
                new ComponentChooser() {
                    @Override
                    public boolean checkComponent(Component component) {
                        return (component instanceof JButton) && (((JButton) component).getText().equals(text));
                    }

                    @Override
                    public String getDescription() {
                        return text;
                    }
                });
        operator.clickMouse();
        Waiting.pause(50, TimeUnit.MILLISECONDS);
    }

    public void clickOk() {
        clickButtonWithName(OK_BUTTON);
        // Waits up to 500 ms for the dialog to stop showing. The result is not used.
        Waiting.until(isNotShowing(), 500, TimeUnit.MILLISECONDS);
    }

    public void clickBackSpace() {
        clickButtonWithName(BACKSPACE_BUTTON);
        Waiting.until(isNotShowing(), 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Holds backspace down for timeMillis and then releases it. For example, 2000 keeps the button
     * pressed for two seconds, which is a held key rather than a single click.
     */
    public void longPressBackSpace(int timeMillis) {
        JButtonOperator buttonByName = JemmyUtils.getButtonByName(expressionPicker, BACKSPACE_BUTTON);
        buttonByName.pressMouse();
        Waiting.pause(timeMillis, TimeUnit.MILLISECONDS);
        buttonByName.releaseMouse();
        Waiting.pause(WAIT_AFTER_BUTTON_PRESS, TimeUnit.MILLISECONDS);
    }

    public String getText() {
        JComponentOperator componentByName = JemmyUtils.getComponentByName(expressionPicker, ExpressionPickerOperator.EXPRESSION_TEXT_FIELD);
        // The cast requires the component named EXPRESSION_TEXT_FIELD to be a JTextField.
        return ((JTextField) componentByName.getSource()).getText();
    }

    /**
     * Condition that Waiting.until polls. It is true once the dialog is no longer showing.
     */
    private Waiting.ItHappens isNotShowing() {
        return new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return !expressionPicker.isShowing();
            }
        };
    }
}
