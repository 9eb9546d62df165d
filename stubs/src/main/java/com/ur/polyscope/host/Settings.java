package com.ur.polyscope.host;

import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.security.PasswordUpdateListener;
import com.ur.swing.DisplayMessageFactory;
import com.ur.util.event.EventNotificationService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Part of the host stand-in: the settings screen, opened from the hamburger menu. Its menu holds
 * the admin password, the security panels (locked while an admin password is set), constrained
 * freedrive, robot registration (which refuses every registration file) and the URCaps.
 */
public final class Settings {
    public static final String SCREEN = "settingsScreen.HeaderMenu";
    public static final String LENGTH_MESSAGE = "The password must be at least 8 characters in length";
    private static final String[] SECURITY = {"generalSettings.action", "GeneralSettingsPanel", "servicesSettings.action",
        "ServicesSettingsPanel", "secureShellSettings.action", "SecureShellPanel", "systemPagesPermissions.action", "SystemPagesPermissionsView"};
    private static final List<String> URCAPS = Arrays.asList("Camera");

    private final Host host;
    private final JPanel menu = new JPanel();
    private final CardLayout cards = new CardLayout();
    private final JPanel panels = new JPanel(cards);
    private final JButton unlock = new JButton("Unlock");
    private final List<JComponent> locked = new ArrayList<>();
    private String adminPassword;

    Settings(Host host) {
        this.host = host;
        menu.setLayout(new BoxLayout(menu, BoxLayout.Y_AXIS));
        JPanel screen = new JPanel(new BorderLayout());
        screen.add(menu, BorderLayout.WEST);
        screen.add(panels, BorderLayout.CENTER);
        screen.add(footer(), BorderLayout.SOUTH);
        host.addScreen(SCREEN, screen);
        panels.add(new JPanel(), "none");
        menu.add(Picker.button("ExitButton.G5SettingsTab", "Exit", () -> host.showScreen(ProgramScreen.SCREEN)));
        JButton admin = Picker.button("AdminButton.SetupPanel", "Admin password", () -> cards.show(panels, "PASSWORD"));
        fold("PassswordTab.G5SettingsTab", admin);
        panels.add(passwordPanel("admin.password"), "PASSWORD");
        JButton[] security = new JButton[SECURITY.length / 2];
        for (int i = 0; i < SECURITY.length; i += 2) {
            String panel = SECURITY[i + 1];
            security[i / 2] = Picker.button(SECURITY[i], SECURITY[i].split("\\.")[0], () -> cards.show(panels, panel));
            JPanel content = new JPanel();
            content.setName(panel);
            if (panel.startsWith("Services")) {
                JTable services = new JTable(new Object[][] {{"SSH", "off"}, {"Dashboard server", "on"}}, new Object[] {"Service", "State"});
                services.setName("ServicesSettingsPanel.serviceTable");
                content.add(services);
            } else {
                content.add(new JCheckBox(panel.replace("Panel", "").replace("View", "")));
            }
            locked.add(content);
            panels.add(content, panel);
        }
        fold("SecurityTab.G5SettingsTab", security);
        JCheckBox constrained = new JCheckBox("Constrained freedrive");
        constrained.setName("onOffStatus.ConstrainedFreedriveSettings");
        String drivers = "com.ur.polyscope.application.driver.";
        page("menu.ConstrainedFreedriveSettings", drivers + "freedrive.LAFSettingsDriver", constrained);
        page("RobotRegistrationSettings", drivers + "license.RobotRegistrationSettingsDriver", registration());
        page("class com.ur.urcap.osgi.infrastructure.ManageURCapsView", drivers + "license.URCapsSettingsDriver", urcaps());
        host.addHeaderButton(FileManager.menuButton("HamburgerMenuButton.HeaderMenu", new String[] {SCREEN}, () -> {
            cards.show(panels, "none");
            host.showScreen(SCREEN);
        }));
    }

    /** A menu tab that unfolds and folds its buttons; unfolding shows the first one's panel. */
    private void fold(String name, JButton... items) {
        menu.add(Picker.button(name, name.split("\\.")[0], () -> {
            boolean unfold = !items[0].isVisible();
            for (JButton item : items) {
                item.setVisible(unfold);
            }
            if (unfold) {
                items[0].doClick();
            }
        }));
        for (JButton item : items) {
            item.setVisible(false);
            menu.add(item);
        }
    }

    /** A menu button and its page, which carries the name that the page's driver looks for. */
    private void page(String name, String driver, Component content) {
        JPanel page = new JPanel();
        page.setName(driver);
        page.add(content);
        panels.add(page, name);
        menu.add(Picker.button(name, name.substring(name.lastIndexOf('.') + 1), () -> cards.show(panels, name)));
    }

    private JPanel footer() {
        JPanel footer = new JPanel();
        JTextField password = new JTextField(12);
        password.setName("AdminPasswordFooter.passwordField");
        Picker.attachText(password);
        unlock.setName("AdminPasswordFooter.unlockButton");
        Runnable tryUnlock = () -> setLocked(adminPassword != null && !adminPassword.equals(password.getText()));
        password.addActionListener(e -> tryUnlock.run());
        unlock.addActionListener(e -> tryUnlock.run());
        footer.add(password);
        footer.add(unlock);
        setLocked(false);
        return footer;
    }

    private void setLocked(boolean lock) {
        unlock.setEnabled(lock);
        for (JComponent panel : locked) {
            for (Component each : panel.getComponents()) {
                each.setEnabled(!lock);
            }
        }
    }

    private JPanel passwordPanel(String panelName) {
        JPanel panel = new JPanel();
        panel.setName("PASSWORD");
        JTextField current = passwordField("current." + panelName);
        JTextField changed = passwordField("new." + panelName);
        JTextField confirmed = passwordField("confirm.new." + panelName);
        panel.add(current);
        panel.add(changed);
        panel.add(confirmed);
        panel.add(Picker.button("apply.new." + panelName, "Apply", () -> {
            String message = null;
            if (changed.getText().length() < 8) {
                message = LENGTH_MESSAGE;
            } else if (adminPassword != null && !adminPassword.equals(current.getText())) {
                message = "The current password is wrong";
            } else if (!changed.getText().equals(confirmed.getText())) {
                message = "The new passwords differ";
            } else {
                adminPassword = changed.getText();
                setLocked(true);
                host.log().info("Admin password changed");
                EventNotificationService.fire(PasswordUpdateListener.class,
                    listener -> ((PasswordUpdateListener) listener).passwordUpdated(PasswordManager.Lock.ADMIN));
            }
            changed.putClientProperty(DisplayMessageFactory.class, message);
        }));
        panel.add(Picker.button("clear." + panelName, "Clear", () -> {
            for (JTextField field : new JTextField[] {current, changed, confirmed}) {
                field.setText("");
            }
            changed.putClientProperty(DisplayMessageFactory.class, null);
        }));
        return panel;
    }

    private static JTextField passwordField(String name) {
        JTextField field = new JTextField(10);
        field.setName(name);
        Picker.attachText(field);
        return field;
    }

    private JPanel registration() {
        JPanel page = new JPanel();
        JLabel status = new JLabel("Not registered");
        status.setName("status.RobotRegistrationSettingsView");
        page.add(status);
        page.add(Picker.button("load.RobotRegistrationSettingsView", "Load", () -> host.files().chooser(false, null, null, file -> {
            host.log().add(HostLog.Level.ERROR, "Registration refused: " + file.getName(),
                file.getName() + " is not a valid registration of this robot", file);
            Dialogs.message("registrationRefused", "Registration", file.getName() + " is not a valid registration", () -> { });
        })));
        page.add(Picker.button("unregister.RobotRegistrationSettingsView", "Unregister", () -> status.setText("Not registered")));
        return page;
    }

    private JPanel urcaps() {
        JPanel page = new JPanel();
        DefaultListModel<String> inactive = new DefaultListModel<>();
        inactive.addElement("Remote TCP");
        inactive.addElement("Gripper");
        DefaultListModel<String> active = new DefaultListModel<>();
        URCAPS.forEach(active::addElement);
        JList<String> inactiveList = new JList<>(inactive);
        inactiveList.setName("inactiveURCapList");
        JList<String> activeList = new JList<>(active);
        activeList.setName("activeURCapList");
        JButton restart = new JButton("Restart");
        restart.setName("Restart");
        restart.setEnabled(false);
        page.add(inactiveList);
        page.add(activeList);
        page.add(Picker.button("urcapactivate.RobotRegistrationSettingsView", "Activate", () -> move(inactiveList, activeList, active, restart)));
        page.add(Picker.button("urcapdeactivate.RobotRegistrationSettingsView", "Deactivate", () -> move(activeList, inactiveList, active, restart)));
        page.add(restart);
        return page;
    }

    /** Moves the selected URCap to the other list, where it stays selected. */
    private static void move(JList<String> from, JList<String> to, DefaultListModel<String> active, JButton restart) {
        String urcap = from.getSelectedValue();
        if (urcap == null) {
            return;
        }
        ((DefaultListModel<String>) from.getModel()).removeElement(urcap);
        ((DefaultListModel<String>) to.getModel()).addElement(urcap);
        to.setSelectedValue(urcap, true);
        restart.setEnabled(!new HashSet<>(Collections.list(active.elements())).equals(new HashSet<>(URCAPS)));
    }
}
