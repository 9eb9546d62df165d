/*
 * Builds a Swing log screen, registers it and a header button with the host, and rebuilds its list
 * from the host log whenever the log changes or a level toggle is clicked, keeping only entries
 * whose toggle is selected. Selecting an entry shows its explanation and enables export only when
 * it has an attachment. The support file is written after the confirm dialog and file chooser,
 * with every entry, unfiltered, as its level and text on one line each.
 */
package com.ur.polyscope.host;

import com.ur.polyscope.host.HostLog.Entry;
import com.ur.polyscope.host.HostLog.Level;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/**
 * Part of the host stand-in: the log screen. It lists the host's log entries of the levels whose
 * toggles are selected, explains the selected entry, exports its attachment into the home folder,
 * and saves a support file (the log as text) after the user consents.
 */
public final class LogScreen {
    public static final String SCREEN = "logScreen.HeaderMenu";
    public static final String SUPPORT_FILE = "Support File";
    public static final int EXPORT_MILLIS = 500;

    private final Host host;
    private final DefaultListModel<Entry> shown = new DefaultListModel<>();
    private final JList<Entry> list = new JList<>(shown);
    private final Map<Level, JToggleButton> levels = new EnumMap<>(Level.class);
    private final JLabel explanation = new JLabel(" ");
    private final JButton export = new JButton("Export");

    LogScreen(Host host) {
        this.host = host;
        list.setName("logEntries.logTab");
        explanation.setName("detail.explanation.logTab");
        export.setName("exportButton.logEntries.logTab");
        export.setEnabled(false);
        JPanel filters = new JPanel();
        for (Level level : Level.values()) {
            JToggleButton toggle = new JToggleButton(level.name(), true);
            toggle.setName(level.name().toLowerCase().replace("info", "information") + "Selector.logEntries.logTab");
            toggle.addActionListener(e -> show());
            levels.put(level, toggle);
            filters.add(toggle);
        }
        list.addListSelectionListener(e -> {
            Entry entry = list.getSelectedValue();
            explanation.setText(entry == null ? " " : entry.explanation);
            export.setEnabled(entry != null && entry.attachment != null);
        });
        export.addActionListener(e -> export(list.getSelectedValue()));
        filters.add(export);
        filters.add(Picker.button("myURButton.logTab", "Support file", () -> Dialogs.confirm("supportFileConsent", SUPPORT_FILE,
            "The support file holds the robot's log. Create it?", () -> host.files().chooser(true, ".txt", "support_file", this::save))));
        JPanel screen = new JPanel(new BorderLayout());
        screen.add(filters, BorderLayout.NORTH);
        screen.add(new JScrollPane(list), BorderLayout.CENTER);
        screen.add(explanation, BorderLayout.SOUTH);
        host.addScreen(SCREEN, screen);
        host.addHeaderButton(Picker.button(SCREEN, "Log", () -> host.showScreen(SCREEN)));
        host.log().onChange(this::show);
    }

    private void show() {
        shown.clear();
        for (Entry entry : host.log().entries()) {
            if (levels.get(entry.level).isSelected()) {
                shown.addElement(entry);
            }
        }
    }

    /** Copies the attachment into the home folder; the button stays disabled while it does. */
    private void export(Entry entry) {
        export.setEnabled(false);
        try {
            Files.copy(entry.attachment.toPath(), new File(Host.home(), "exported_" + entry.attachment.getName()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Timer done = new Timer(EXPORT_MILLIS, e -> export.setEnabled(list.getSelectedValue() == entry));
        done.setRepeats(false);
        done.start();
    }

    private void save(File file) {
        StringBuilder text = new StringBuilder();
        for (Entry entry : host.log().entries()) {
            text.append(entry.level).append(' ').append(entry.text).append('\n');
        }
        FileManager.write(file, text.toString());
        Dialogs.message("supportFileSaved", SUPPORT_FILE, "The support file was saved as " + file.getName(), () -> { });
    }
}
