package com.ur.polyscope.driver.api.dialog;

import com.ur.swing.JemmyUtils;

import org.netbeans.jemmy.operators.JDialogOperator;

/** Stand-in of the host's dialog driver: pushes buttons of one dialog by name. */
public class DialogDriver {
    private final JDialogOperator dialog;

    public DialogDriver(JDialogOperator dialog) {
        this.dialog = dialog;
    }

    public void pushButton(String name) {
        JemmyUtils.getButtonByName(dialog, name).push();
    }
}
