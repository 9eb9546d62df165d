/*
 * Finds the showing picker dialog once, then looks up its named field and buttons on each call;
 * field edits go through Swing.run, and closing clicks OK only while the dialog shows.
 */
package com.ur.swing.text.driver;

import com.ur.polyscope.host.Picker;
import com.ur.polyscope.host.Swing;
import com.ur.swing.ComponentDriver;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;

import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;

/** Stand-in of the host's keyboard picker operator: drives the picker dialog that is open. */
public class TextPickerOperator {
    private final JDialogOperator picker;

    /** Drives the picker that is already open. */
    public TextPickerOperator() {
        picker = new JDialogOperator(ComponentDriver.aComponent(Picker.DIALOG, ComponentDriver.showing()));
    }

    /** Clicks the field to open its picker. */
    public TextPickerOperator(JTextComponentOperator field) {
        field.clickMouse();
        picker = new JDialogOperator(ComponentDriver.aComponent(Picker.DIALOG, ComponentDriver.showing()));
    }

    public void setTextInField(String text) {
        JTextField field = field();
        Swing.run(() -> field.setText(text));
    }

    /** Types the text where the caret is, then OK. */
    public void typeFullText(String text) {
        JTextField field = field();
        Swing.run(() -> field.replaceSelection(text));
        clickOkToClose();
    }

    public void type(String text) {
        typeFullText(text);
    }

    public void clickOk() {
        JemmyUtils.getButtonByName(picker, Picker.OK).push();
    }

    public void waitToClose() {
        if (!Waiting.until(() -> !picker.isShowing(), JemmyUtils.LOOKUP_MILLIS, TimeUnit.MILLISECONDS)) {
            throw new IllegalStateException("The text picker did not close");
        }
    }

    public void clickOkToClose() {
        if (picker.isShowing()) {
            clickOk();
        }
        waitToClose();
    }

    public void setTextSelection(int from, int to) {
        JTextField field = field();
        Swing.run(() -> field.select(from, to));
    }

    public void clickBackSpace(int times) {
        for (int i = 0; i < times; i++) {
            JemmyUtils.getButtonByName(picker, Picker.BACKSPACE).push();
        }
    }

    private JTextField field() {
        return (JTextField) JemmyUtils.getComponentByName(picker, Picker.FIELD).getSource();
    }
}
