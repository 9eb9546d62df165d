package com.ur.polyscope.driver.api.dialog;

import com.ur.swing.JemmyUtils;

/** Stand-in of the host's registry of dialogs found by their title (a host singleton). */
public class DialogRegistry {
    /** Checked once, without waiting. */
    public boolean isDialogShown(String title) {
        return JemmyUtils.showingDialog(title) != null;
    }

    public DialogDriver inDialog(String title) {
        return new DialogDriver(JemmyUtils.getDialogByTitle(title));
    }
}
