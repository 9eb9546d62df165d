/*
 * Drives one password panel whose component names are built from a panel-name suffix. It types
 * into the current, new and confirm fields through a text picker, then applies, clears or checks
 * the result. applyNewPassword registers a listener with EventNotificationService that records
 * whether the latest update was for the ADMIN lock. isPasswordChanged polls that flag for up to
 * two seconds and always unregisters, so it is expected to follow applyNewPassword. The
 * weak-password check reads the validation message stored as a client property on the new-password
 * field.
 */
package com.ur.polyscope.application.driver.settings;

import com.ur.lang.StringUtils;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.security.PasswordUpdateListener;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;
import com.ur.util.event.EventNotificationService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class PasswordDriver extends BaseDriver {

    private static final String LENGTH_REQUIREMENT = "at least 8 characters in length";
    /**
     * The DisplayMessageFactory class object is the key under which the field's message is stored
     * as a client property.
     */
    private static final Object BALLOON_MESSAGE = DisplayMessageFactory.class;

    private final String currentPassword;
    private final String newPassword;
    private final String confirmNewPassword;
    private final String applyNewPassword;
    private final String clearPassword;

    /**
     * Written from the update listener and read by the polling wait.
     */
    private final AtomicBoolean passwordChanged = new AtomicBoolean(false);

    protected PasswordDriver(String panelName, MainScreen mainScreen) {
        super(mainScreen, "");
        // Example: panelName "admin.password" gives "current.admin.password",
        // "new.admin.password", "confirm.new.admin.password", "apply.new.admin.password" and
        // "clear.admin.password".
        currentPassword = "current." + panelName;
        newPassword = "new." + panelName;
        confirmNewPassword = "confirm.new." + panelName;
        applyNewPassword = "apply.new." + panelName;
        clearPassword = "clear." + panelName;
    }

    public void enterCurrentPassword(String password) {
        enterPassword(currentPassword, password);
    }

    public void enterNewPassword(String password) {
        enterPassword(newPassword, password);
    }

    public void enterConfirmedPassword(String password) {
        enterPassword(confirmNewPassword, password);
    }

    private void enterPassword(String fieldName, String password) {
        JTextFieldOperator field = textFieldNamed(fieldName);
        TextPickerOperator textPicker = new TextPickerOperator(field);
        textPicker.type(password);
    }

    public void applyNewPassword() {
        // The listener is registered before the push so an update fired during the push is seen.
        // The flag is cleared first; only an ADMIN lock event sets it, any other event clears it.
        passwordChanged.set(false);
        EventNotificationService.register(this, PasswordUpdateListener.class,
                (PasswordUpdateListener) (event) -> passwordChanged.set(event == PasswordManager.Lock.ADMIN));
        push(buttonNamed(applyNewPassword));
    }

    public boolean isPasswordChanged() {
        try {
            // The finally block unregisters the listener even if the wait throws, so a later apply
            // starts without it.
            return Waiting.until(passwordChanged::get, 2, TimeUnit.SECONDS);
        } finally {
            EventNotificationService.unregister(this);
        }
    }

    public void clearPassword() {
        push(buttonNamed(clearPassword));
    }

    public boolean passwordNotStrongEnoughMessage() {
        JTextFieldOperator operator = textFieldNamed(newPassword);
        // Polls for up to two seconds until the new-password field's message contains the length
        // requirement. The result is false if that phrase never appears.
        return Waiting.until(() -> StringUtils.containsWord(getMessage(operator), LENGTH_REQUIREMENT), 2, TimeUnit.SECONDS);
    }

    public String getMessage(JComponentOperator operator) {
        // Returns null when the field has no message set.
        return (String) operator.getClientProperty(BALLOON_MESSAGE);
    }
}
