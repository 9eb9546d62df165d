package com.ur.polyscope.driver.api.dialog;

import com.ur.swing.ComponentDriver;

import java.awt.Window;

import org.netbeans.jemmy.operators.JDialogOperator;

/** Stand-in of the host's factory of drivers for dialogs found by their component name. */
public final class DialogDriverFactory {
    private DialogDriverFactory() {
    }

    /** Checked once, without waiting. */
    public static boolean isDialogShown(Dialog dialog) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && dialog.name().equals(window.getName())) {
                return true;
            }
        }
        return false;
    }

    public static DialogDriver createDriver(Dialog dialog) {
        return new DialogDriver(new JDialogOperator(ComponentDriver.aComponent(dialog.name(), ComponentDriver.showing())));
    }
}
