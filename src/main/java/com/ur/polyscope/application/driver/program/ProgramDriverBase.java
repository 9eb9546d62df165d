/*
 * Shared base for the program-screen drivers. It types numbers on a number keypad opened from a
 * named text field, and it opens a header button's popup menu with one retry. Subclasses pass
 * their component name to BaseDriver and use these helpers with the constants here.
 */
package com.ur.polyscope.application.driver.program;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.NotEnabled;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.operators.AbstractButtonOperator;
import org.netbeans.jemmy.operators.JPopupMenuOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class ProgramDriverBase extends BaseDriver {

    public static final String CREATE_NEW = "fileManager.createNew.FileManagerButtonFactory";
    public static final String NEW_PROGRAM = "newProgram.ProgramFilePersistence";
    public static final String NO_BUTTON = "no.saveProgramChangesDialog";

    protected ProgramDriverBase(MainScreen mainScreen, String driverShowingComponentName) {
        super(mainScreen, driverShowingComponentName);
    }

    /**
     * Clears the keypad and punches the decimal form of the number, so 150 becomes the keys 1, 5,
     * 0. The keypad operator is returned for further key presses.
     */
    public NumberKeyPadOperator clearAndType(int number, String numberboxName) {
        NumberKeyPadOperator numberKeyPadOperator = textPicker(numberboxName);
        numberKeyPadOperator.clickClear();
        numberKeyPadOperator.punchInKeypad(Integer.toString(number));
        return numberKeyPadOperator;
    }

    public NumberKeyPadOperator textPicker(final String numberboxName) {
        JTextFieldOperator numberField = textFieldNamed(numberboxName);
        return clickForNumberPicker(in(numberField));
    }

    /**
     * Waits up to one second for the field to be enabled and throws NotEnabled naming the field if
     * it never is. Otherwise it casts the component to a text field and wraps it in a keypad
     * operator.
     */
    private NumberKeyPadOperator clickForNumberPicker(final JTextComponentOperator componentOperator) {
        boolean isEnabled = Waiting.until(isEnabled(componentOperator), 1, TimeUnit.SECONDS);

        if (!isEnabled) {
            throw new NotEnabled("TextComponent named '" + componentOperator.getName() + "' was not enabled when trying to open text picker");
        }
        return new NumberKeyPadOperator((JTextFieldOperator) componentOperator);
    }

    /**
     * The header button must be showing, or IllegalStateException is thrown. The button is pushed
     * up to twice because one push may not open the popup, and a second failure also throws.
     */
    protected JPopupMenuOperator openMenuDropdown(String menu) {
        if (!isShowing(menu)) {
            throw new IllegalStateException(menu + " header menu button is not shown");
        }
        JPopupMenuOperator popupMenuOperator = pushForPopup(menu);

        if (popupMenuOperator == null) {
            popupMenuOperator = pushForPopup(menu);
        }

        if (popupMenuOperator == null) {
            throw new IllegalStateException(menu + " header popup menu was not open");
        }

        return popupMenuOperator;
    }

    /**
     * Looks for a popup named after the menu plus the .popup suffix. A Jemmy timeout while looking
     * means no popup, and null is returned so the caller can retry.
     */
    private JPopupMenuOperator pushForPopup(String menu) {
        AbstractButtonOperator buttonOperator = buttonNamed(menu);
        buttonOperator.push();
        try {
            return popupMenuNamed(menu + ".popup");
        } catch (TimeoutExpiredException ignored) {}
        return null;
    }

    JPopupMenuOperator selectNewMenu() {
        return openMenuDropdown(CREATE_NEW);
    }
}
