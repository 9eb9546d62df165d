package com.ur.polyscope.host;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Part of the host stand-in: the one picker dialog for text (keyboard) and numbers (keypad).
 * Clicking an attached field opens it for that field; OK hands the value on and closes, unless
 * the value is refused, when the picker stays open.
 */
public final class Picker {
    public static final String DIALOG = "Picker";
    public static final String FIELD = "text.Picker";
    public static final String OK = "ok.Picker";
    public static final String CANCEL = "cancel.Picker";
    public static final String BACKSPACE = "backspace.Picker";
    public static final String CLEAR = "clear.Picker";
    /** A keypad key is named KEY plus its character. */
    public static final String KEY = "key.Picker.";
    private static final String KEYPAD = "0123456789.-E";

    private static JDialog dialog;

    private Picker() {
    }

    /** The field opens the keyboard with its text; OK writes the text into it. */
    public static void attachText(JTextField field) {
        attach(field, false, text -> true);
    }

    /** The field opens the keypad; OK writes a number that the rule accepts into it. */
    public static void attachNumber(JTextField field, Predicate<Double> valid) {
        attach(field, true, text -> isNumber(text) && valid.test(Double.parseDouble(text)));
    }

    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void attach(JTextField field, boolean keypad, Predicate<String> valid) {
        field.setEditable(false);
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (field.isEnabled()) {
                    open(SwingUtilities.getWindowAncestor(field), keypad ? "" : field.getText(), keypad, valid, text -> {
                        field.setText(text);
                        field.postActionEvent();
                    });
                }
            }
        });
    }

    /** Opens the keyboard with a text, as a rename button does. */
    public static void ask(String current, Consumer<String> onOk) {
        open(Host.running().mainScreen().getFrame(), current, false, text -> true, onOk);
    }

    private static void open(Window owner, String start, boolean keypad, Predicate<String> valid, Consumer<String> onOk) {
        if (dialog != null) {
            dialog.dispose();
        }
        JDialog picker = new JDialog(owner);
        picker.setName(DIALOG);
        picker.setTitle(keypad ? "Keypad" : "Keyboard");
        JTextField text = new JTextField(start, 20);
        text.setName(FIELD);
        // the text shown at first is selected, so what is typed replaces it
        text.selectAll();
        JPanel keys = new JPanel(new GridLayout(0, 4));
        if (keypad) {
            for (char key : KEYPAD.toCharArray()) {
                keys.add(button(KEY + key, String.valueOf(key), () -> text.replaceSelection(String.valueOf(key))));
            }
        }
        keys.add(button(BACKSPACE, "<-", () -> backspace(text)));
        keys.add(button(CLEAR, "C", () -> text.setText("")));
        keys.add(button(CANCEL, "Cancel", picker::dispose));
        keys.add(button(OK, "OK", () -> {
            if (valid.test(text.getText())) {
                picker.dispose();
                onOk.accept(text.getText());
            }
        }));
        picker.add(text, BorderLayout.NORTH);
        picker.add(keys, BorderLayout.CENTER);
        picker.pack();
        picker.setVisible(true);
        dialog = picker;
    }

    private static void backspace(JTextField text) {
        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();
        if (start == end && start > 0) {
            start--;
        }
        text.select(start, end);
        text.replaceSelection("");
    }

    static JButton button(String name, String text, Runnable action) {
        JButton button = new JButton(text);
        button.setName(name);
        button.addActionListener(e -> action.run());
        return button;
    }
}
