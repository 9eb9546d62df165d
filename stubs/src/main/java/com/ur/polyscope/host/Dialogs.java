package com.ur.polyscope.host;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Part of the host stand-in: its message dialogs, non-modal, with a component name and a title.
 * Every button closes the dialog, then runs its action.
 */
public final class Dialogs {
    public static final String CONFIRM = "confirm.confirmMessageDialog";
    public static final String CANCEL = "cancel.confirmMessageDialog";
    public static final String OK = "rightArrowKey.MessageDialogPanel";
    private static final Runnable NOTHING = () -> { };

    private Dialogs() {
    }

    /** A dialog with confirm and cancel. */
    public static JDialog confirm(String name, String title, String text, Runnable onConfirm) {
        return show(name, title, text, new String[] {CONFIRM, CANCEL}, onConfirm, NOTHING);
    }

    /** A dialog with one OK button. */
    public static JDialog message(String name, String title, String text, Runnable onOk) {
        return show(name, title, text, new String[] {OK}, onOk);
    }

    /** The named buttons with their actions. */
    public static JDialog show(String name, String title, String text, String[] buttons, Runnable... actions) {
        JDialog dialog = new JDialog(Host.running().mainScreen().getFrame(), title);
        dialog.setName(name);
        JPanel row = new JPanel(new FlowLayout());
        for (int i = 0; i < buttons.length; i++) {
            Runnable action = actions[i];
            row.add(Picker.button(buttons[i], buttons[i].split("\\.")[0], () -> {
                dialog.dispose();
                action.run();
            }));
        }
        dialog.add(new JLabel(text), BorderLayout.CENTER);
        dialog.add(row, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocation(200, 200);
        dialog.setVisible(true);
        return dialog;
    }
}
