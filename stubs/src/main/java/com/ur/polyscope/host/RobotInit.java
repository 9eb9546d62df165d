package com.ur.polyscope.host;

import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.view.constants.dev.RobotMode;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Part of the host stand-in: the initialize screen. The controller connects shortly after the
 * screen first shows; each push of ON takes the robot one mode towards normal, OFF powers it off.
 */
public final class RobotInit {
    public static final String SCREEN = "initRobotScreen.HeaderMenu";

    private RobotMode mode = RobotMode.POWER_OFF;

    RobotInit(Host host) {
        JPanel screen = new JPanel();
        JLabel connected = new JLabel("Controller connected");
        connected.setName("VisualInitializationPanel.greenLabel");
        connected.setVisible(false);
        JLabel status = new JLabel(RobotModes.getString(mode));
        status.setName("status.RobotInitializationPanel");
        JLabel normal = new JLabel("OK");
        normal.setName("OK.RobotInitializationPanel");
        normal.setVisible(false);
        Runnable show = () -> {
            status.setText(RobotModes.getString(mode));
            normal.setVisible(mode == RobotMode.RUNNING);
        };
        JButton on = Picker.button("onButton.RobotInitializationPanel", "ON", () -> {
            if (connected.isVisible() && mode != RobotMode.RUNNING) {
                mode = RobotMode.values()[mode.ordinal() + 1];
                if (mode == RobotMode.POWER_ON) {
                    host.log().info("Robot powered on");
                }
                show.run();
            }
        });
        JButton off = Picker.button("offButton.RobotInitializationPanel", "OFF", () -> {
            if (mode != RobotMode.POWER_OFF) {
                host.log().info("Robot powered off");
            }
            mode = RobotMode.POWER_OFF;
            show.run();
        });
        JComboBox<Object> payload = new JComboBox<>();
        payload.setName("PayloadSelectionView.selectPayload");
        Timer connect = new Timer(300, e -> connected.setVisible(true));
        connect.setRepeats(false);
        screen.add(connected);
        screen.add(status);
        screen.add(normal);
        screen.add(on);
        screen.add(off);
        screen.add(Picker.button("okOrExitButton.RobotInitializationPanel", "Exit", () -> host.showScreen(ProgramScreen.SCREEN)));
        screen.add(Picker.button("brakeFailureOffButton.RobotInitializationPanel", "Safe brake off", off::doClick));
        screen.add(payload);
        host.addScreen(SCREEN, screen);
        host.addHeaderButton(Picker.button(SCREEN, "Initialize", () -> {
            payload.removeAllItems();
            host.payloads().payloads().forEach(payload::addItem);
            payload.setSelectedItem(host.payloads().defaultPayload());
            host.showScreen(SCREEN);
            if (!connected.isVisible()) {
                connect.start();
            }
        }));
    }
}
