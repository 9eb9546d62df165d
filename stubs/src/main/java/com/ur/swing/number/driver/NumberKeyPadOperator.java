package com.ur.swing.number.driver;

import com.ur.polyscope.host.Picker;
import com.ur.swing.ComponentDriver;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

/** Stand-in of the host's keypad operator: opens a number field's keypad and punches keys in it. */
public class NumberKeyPadOperator {
    private final JTextFieldOperator field;
    private JDialogOperator keypad;

    public NumberKeyPadOperator(JTextFieldOperator field) {
        this.field = field;
    }

    /** Punches the value and OK; fails when the keypad refuses it. */
    public void punchInKeypad(String value) {
        punch(value);
        if (!closes()) {
            throw new AssertionError("The keypad refused '" + value + "'");
        }
    }

    /** Punches the value and OK, checks that the keypad refuses it, then cancels. */
    public void punchInKeypadInvalidValue(String value) {
        punch(value);
        if (closes()) {
            throw new AssertionError("The keypad took the invalid value '" + value + "'");
        }
        JemmyUtils.getButtonByName(keypad, Picker.CANCEL).push();
        closes();
    }

    public void clickClear() {
        JemmyUtils.getButtonByName(open(), Picker.CLEAR).push();
    }

    private void punch(String value) {
        open();
        for (char key : value.toCharArray()) {
            JemmyUtils.getButtonByName(keypad, Picker.KEY + key).push();
        }
        JemmyUtils.getButtonByName(keypad, Picker.OK).push();
    }

    private JDialogOperator open() {
        if (keypad == null || !keypad.isShowing()) {
            field.clickMouse();
            keypad = new JDialogOperator(ComponentDriver.aComponent(Picker.DIALOG, ComponentDriver.showing()));
        }
        return keypad;
    }

    private boolean closes() {
        return Waiting.until(() -> !keypad.isShowing(), 1, TimeUnit.SECONDS);
    }
}
