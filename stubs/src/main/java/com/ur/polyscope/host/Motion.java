package com.ur.polyscope.host;

import com.ur.polyscope.program.monitor.ProgramState;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.Timer;

/**
 * Part of the host stand-in: moving the robot. The auto-move screen moves it while its button is
 * held, and it arrives after about a second; the Move tab's OK takes the robot's position.
 */
public final class Motion {
    public static final int ARRIVAL_MILLIS = 1000;

    private final Host host;

    Motion(Host host) {
        this.host = host;
    }

    /** Opens the auto-move screen; continue runs the action. */
    public void autoMove(Runnable onContinue) {
        JDialog screen = new JDialog(host.mainScreen().getFrame(), "Auto Move");
        screen.setName("AutoMoveTab");
        screen.setLayout(new FlowLayout());
        JButton move = new JButton("Auto");
        move.setName("autoMoveButton.AutoMoveTab");
        JButton proceed = Picker.button("continueButton.AutoMoveTab", "Continue", () -> {
            screen.dispose();
            onContinue.run();
        });
        proceed.setVisible(false);
        int[] moved = {0};
        Timer moving = new Timer(50, e -> {
            moved[0] += 50;
            if (moved[0] >= ARRIVAL_MILLIS) {
                ((Timer) e.getSource()).stop();
                host.programStateHolder().setProgramState(ProgramState.STOPPED);
                move.setVisible(false);
                proceed.setVisible(true);
            }
        });
        move.getModel().addChangeListener(e -> {
            boolean pressed = move.getModel().isPressed();
            if (pressed && !moving.isRunning() && move.isVisible()) {
                host.programStateHolder().setProgramState(ProgramState.PLAYING);
                moving.start();
            } else if (!pressed && moving.isRunning()) {
                moving.stop();
                host.programStateHolder().setProgramState(ProgramState.STOPPED);
            }
        });
        screen.add(move);
        screen.add(Picker.button("manualMoveButton.AutoMoveTab", "Manual", () -> {
            screen.dispose();
            moveTab(() -> { });
        }));
        screen.add(proceed);
        screen.add(Picker.button("exit.AutoMoveTab", "Exit", screen::dispose));
        screen.pack();
        screen.setVisible(true);
    }

    /** Opens the Move tab; its OK runs the action with the robot's position taken. */
    public void moveTab(Runnable onOk) {
        JDialog tab = new JDialog(host.mainScreen().getFrame(), "Move");
        tab.setName("MoveTab");
        tab.add(Picker.button("ok.MoveTab", "OK", () -> {
            tab.dispose();
            onOk.run();
        }));
        tab.pack();
        tab.setVisible(true);
    }
}
