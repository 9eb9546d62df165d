/*
 * Drives controls of an installation node view in tests, each addressed by a caller-given name
 * plus the ".InstallationNodeView" suffix. Unchecking first forces the checkbox on, then toggles
 * it and retries until it reads off; numeric entry types through the number keypad and waits for
 * the field text to match; combo selection is by index with no check.
 */
package com.ur.polyscope.application.driver.installation;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class URCapInstallationNodeDriver extends BaseDriver {

    public static final String INSTALLATION_NODE_VIEW = ".InstallationNodeView";

    /**
     * Builds the driver over an anonymous MainScreen subclass created with null.
     */
    public static URCapInstallationNodeDriver get() {
        return new URCapInstallationNodeDriver(new MainScreen(null) {} );
    }

    protected URCapInstallationNodeDriver(MainScreen mainScreen) {
        super(mainScreen, "installationNode-gripper-driver");
    }

    /**
     * For withName "gripper" the id is "gripper.InstallationNodeView". Forcing the checked state
     * first means the single push should leave it unchecked; the second wait pushes again if it
     * did not.
     */
    public void uncheck(String withName) {
        String id = withName + INSTALLATION_NODE_VIEW;
        waitFor(id, true);
        checkBoxNamed(id).pushNoBlock();
        waitFor(id, false);
    }

    private void waitFor(String id, boolean value) {
        // Each poll that finds the wrong state pushes the checkbox again without blocking; polling
        // is 30 in steps of 1 in seconds, then AssertionError.
        if(! Waiting.until(() -> {
            if(checkBoxNamed(id).isSelected() != value) {
                checkBoxNamed(id).pushNoBlock();
                return false;
            }
            return true;
        }, 30, 1, TimeUnit.SECONDS))
            throw new AssertionError("Failed to set checkbox " + (value ? "checked" : "Unchecked"));
    }

    public void enterNumericValue(String withName, String value) {
        String id = withName + INSTALLATION_NODE_VIEW;
        new NumberKeyPadOperator(textFieldNamed(id)).punchInKeypad(value);
        // Requires the field text to equal the typed string exactly, so "12.5" fails if the field
        // shows "12.50".
        if(! waitFor(textFieldNamed(id), value))
            throw new AssertionError("Failed to enter " + value + " in " + id);
    }

    private boolean waitFor(JTextFieldOperator element, String value){
        return Waiting.until(() -> element.getText().equals(value), 1, TimeUnit.MINUTES);
    }

    /**
     * Selects by index only and does not wait for or verify the resulting selection.
     */
    public void select(String withName, int index) {
        String id = withName + INSTALLATION_NODE_VIEW;
        JComboBoxOperator comboBoxOperator = comboBoxNamed(id);
        comboBoxOperator.selectItem(index);
    }
}
