package com.ur.polyscope.host;

import com.ur.view.constants.dev.ToolDigitalOutputMode;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Part of the host stand-in: the installation's tool I/O page, its general page, and the
 * installation node page of a URCap (a gripper).
 */
public final class ToolIO {
    public static final String USER = "User";

    ToolIO(Host host) {
        JPanel page = new JPanel(new GridLayout(0, 2));
        ButtonGroup modes = new ButtonGroup();
        for (String mode : new String[] {"outputmode.ToolIOSwingView", "powermode.ToolIOSwingView"}) {
            JRadioButton button = new JRadioButton(mode.split("\\.")[0], mode.startsWith("output"));
            button.setName(mode);
            modes.add(button);
            page.add(button);
        }
        JLabel communication = new JLabel("Tool communication off");
        JLabel analog = new JLabel("Analog inputs off");
        page.add(Picker.button("enableButton.ToolIOSwingView", "Tool communication", () -> communication.setText("Tool communication on")));
        page.add(Picker.button("analogInputs.ToolIOSwingView", "Analog inputs", () -> analog.setText("Analog inputs on")));
        JComboBox<String> control = new JComboBox<>(new String[] {USER, "Gripper URCap"});
        control.setName("controlCombobox.ToolIOSwingView");
        JPanel toolMode = new JPanel();
        toolMode.setName("ToolModePanel.ToolIOSwingView");
        JPanel commInfo = new JPanel();
        commInfo.setName("ToolCommInfoPanel.ToolIOSwingView");
        commInfo.add(communication);
        commInfo.add(analog);
        control.addActionListener(e -> {
            toolMode.setEnabled(USER.equals(control.getSelectedItem()));
            commInfo.setEnabled(toolMode.isEnabled());
        });
        for (String digital : new String[] {"digital0mode.ToolIOSwingView", "digital1mode.ToolIOSwingView"}) {
            JComboBox<ToolDigitalOutputMode> combo = new JComboBox<>(ToolDigitalOutputMode.values());
            combo.setName(digital);
            toolMode.add(combo);
        }
        for (JComponent each : new JComponent[] {control, toolMode, commInfo}) {
            page.add(each);
        }
        InstallationScreen installation = host.installation();
        installation.addPage("toolIO", "showToolAction.ToolIOSwingView", page);
        installation.addPage("general", "generalTab.G5InstallationTab", new JLabel("General installation settings"));

        JPanel gripper = new JPanel();
        gripper.setName("installationNode-gripper-driver");
        JCheckBox enabled = new JCheckBox("Enabled", true);
        enabled.setName("enabled.InstallationNodeView");
        JTextField force = new JTextField("0", 6);
        force.setName("force.InstallationNodeView");
        Picker.attachNumber(force, value -> value >= 0);
        JComboBox<String> grip = new JComboBox<>(new String[] {"Inner grip", "Outer grip"});
        grip.setName("grip.InstallationNodeView");
        for (JComponent each : new JComponent[] {enabled, force, grip}) {
            gripper.add(each);
        }
        installation.addPage("gripper", "gripper.InstallationNodeMenu", gripper);
    }
}
