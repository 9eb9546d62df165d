package com.ur.polyscope.host;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Part of the host stand-in: the expression picker, a dialog with one button a token. Backspace
 * removes the last token, and keeps removing while it is held down; OK hands the expression on.
 */
public final class ExpressionPicker {
    private static final String[] TOKENS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".",
        "+", "-", "*", "/", "(", ")", "sin(", "cos(", "sqrt("};

    private final List<String> tokens = new ArrayList<>();
    private final JTextField text = new JTextField(30);

    private ExpressionPicker(Host host, Consumer<String> onOk) {
        JDialog dialog = new JDialog(host.mainScreen().getFrame(), "Expression");
        dialog.setName("TEXT_PICKER.ExpressionPicker");
        text.setName("expressionTextField.ExpressionEditorPanel");
        text.setEditable(false);
        JPanel keys = new JPanel(new GridLayout(0, 6));
        List<String> all = new ArrayList<>(java.util.Arrays.asList(TOKENS));
        all.addAll(java.util.Arrays.asList(ProgramScreen.FEATURES));
        all.addAll(host.installation().urcapFeatures());
        for (String token : all) {
            keys.add(Picker.button("token.ExpressionPicker." + token, token, () -> {
                tokens.add(token);
                show();
            }));
        }
        JButton backspace = new JButton("<-");
        backspace.setName("BACKSPACE.ExpressionPicker");
        Timer repeat = new Timer(150, e -> removeLast());
        repeat.setInitialDelay(400);
        boolean[] pressed = {false};
        backspace.getModel().addChangeListener(e -> {
            if (backspace.getModel().isPressed() != pressed[0]) {
                pressed[0] = !pressed[0];
                if (pressed[0]) {
                    removeLast();
                    repeat.restart();
                } else {
                    repeat.stop();
                }
            }
        });
        keys.add(backspace);
        keys.add(Picker.button("OK.ExpressionPicker", "OK", () -> {
            dialog.dispose();
            onOk.accept(text.getText());
        }));
        dialog.add(text, BorderLayout.NORTH);
        dialog.add(keys, BorderLayout.CENTER);
        dialog.pack();
        dialog.setVisible(true);
    }

    public static void open(Host host, Consumer<String> onOk) {
        new ExpressionPicker(host, onOk);
    }

    private void removeLast() {
        if (!tokens.isEmpty()) {
            tokens.remove(tokens.size() - 1);
            show();
        }
    }

    /** Digits and points of one number stand together; other tokens are set apart by spaces. */
    private void show() {
        StringBuilder expression = new StringBuilder();
        String previous = null;
        for (String token : tokens) {
            if (previous != null && !(isNumber(previous) && isNumber(token))) {
                expression.append(' ');
            }
            expression.append(token);
            previous = token;
        }
        text.setText(expression.toString());
    }

    private static boolean isNumber(String token) {
        return token.matches("[0-9.]");
    }
}
