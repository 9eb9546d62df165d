package com.ur.polyscope.host;

import com.ur.polyscope.driver.api.dialog.DialogWithName;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Part of the host stand-in: the header's file menus and labels, and the file chooser over a real
 * folder, the host's home. Programs are saved as NAME.urp, installations as NAME.installation.
 */
public final class FileManager {
    public static final String PROGRAM = ".urp";
    public static final String INSTALLATION = ".installation";
    /** A line of an installation file that names one URCap feature. */
    public static final String URCAP_FEATURE = "urcapFeature=";

    private final Host host;
    private final JLabel programLabel = new JLabel("<unnamed>");
    private final JLabel installationLabel = new JLabel("default");
    private File clipboard;
    private boolean cut;

    FileManager(Host host) {
        this.host = host;
        programLabel.setName("activeProgramHeaderLabel.ActiveProgramAndInstallationDisplay");
        installationLabel.setName("activeInstallationHeaderLabel.ActiveProgramAndInstallationDisplay");
        host.addHeaderButton(menuButton("fileManager.open.FileManagerButtonFactory",
            new String[] {"loadProgram.ProgramFilePersistence", "loadInstallation.InstallationFilePersistence"},
            () -> host.program().unlessUnsaved(this::loadProgram), () -> chooser(false, INSTALLATION, null, this::openInstallation)));
        host.addHeaderButton(menuButton("fileManager.save.FileManagerButtonFactory",
            new String[] {"saveProgram.ProgramFilePersistence", "saveInstallation.InstallationFilePersistence"},
            () -> chooser(true, PROGRAM, null, this::saveProgram), () -> chooser(true, INSTALLATION, null, this::saveInstallation)));
        host.addHeaderButton(programLabel);
        host.addHeaderButton(installationLabel);
    }

    /** A header button whose popup, named after it, holds the named items with their actions. */
    static JButton menuButton(String name, String[] items, Runnable... actions) {
        JPopupMenu popup = new JPopupMenu();
        popup.setName(name + ".popup");
        for (int i = 0; i < items.length; i++) {
            JMenuItem item = new JMenuItem(items[i].split("\\.")[0]);
            item.setName(items[i]);
            Runnable action = actions[i];
            item.addActionListener(e -> action.run());
            popup.add(item);
        }
        JButton button = new JButton(name.split("\\.")[name.startsWith("fileManager") ? 1 : 0]);
        button.setName(name);
        button.addActionListener(e -> popup.show(button, 0, button.getHeight()));
        return button;
    }

    public void setProgramName(String name) {
        programLabel.setText(name);
    }

    public String programName() {
        return programLabel.getText();
    }

    void loadProgram() {
        chooser(false, PROGRAM, null, file -> {
            host.program().load(file);
            setProgramName(baseName(file));
            host.log().info("Program loaded: " + file.getName());
        });
    }

    void saveProgram(File file) {
        write(file, host.program().content());
        host.program().saved();
        setProgramName(baseName(file));
        host.log().info("Program saved: " + file.getName());
    }

    private void saveInstallation(File file) {
        StringBuilder content = new StringBuilder();
        for (String feature : host.installation().urcapFeatures()) {
            content.append(URCAP_FEATURE).append(feature).append('\n');
        }
        write(file, content.toString());
        installationLabel.setText(baseName(file));
    }

    private void openInstallation(File file) {
        Dialogs.confirm(DialogWithName.APPLY_SAFETY_CONFIGURATION.name(), DialogWithName.APPLY_SAFETY_CONFIGURATION.getTitle(),
            "Apply the safety configuration of " + file.getName() + "?", () -> {
                List<String> features = new ArrayList<>();
                for (String line : read(file).split("\n")) {
                    if (line.startsWith(URCAP_FEATURE)) {
                        features.add(line.substring(URCAP_FEATURE.length()));
                    }
                }
                host.installation().setUrcapFeatures(features);
                installationLabel.setText(baseName(file));
                Dialogs.confirm(DialogWithName.SET_INSTALLATION_FOR_PROGRAM.name(), DialogWithName.SET_INSTALLATION_FOR_PROGRAM.getTitle(),
                    "Use " + file.getName() + " for the program?", () -> { });
            });
    }

    static String baseName(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    static void write(File file, String content) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the file chooser in the home folder. Files are listed when they end with the
     * extension (all files with null); a save adds the extension to the typed name.
     */
    public void chooser(boolean save, String extension, String offeredName, Consumer<File> onChosen) {
        new Chooser(save, extension, offeredName, onChosen);
    }

    private final class Chooser {
        private final JDialog dialog = new JDialog(host.mainScreen().getFrame(), "File chooser");
        private final JList<String> list = new JList<>();
        private final JTextField name = new JTextField(20);
        private final String extension;
        private File folder = Host.home();

        Chooser(boolean save, String extension, String offeredName, Consumer<File> onChosen) {
            this.extension = extension;
            list.setName("fileList.URFileChooser");
            list.addListSelectionListener(e -> {
                File selected = selected();
                if (selected != null && selected.isDirectory()) {
                    SwingUtilities.invokeLater(() -> show(selected));
                } else if (selected != null && save) {
                    name.setText(baseName(selected));
                }
            });
            name.setName("FileNameField.URFileChooser");
            name.setText(offeredName == null ? "" : offeredName);
            Picker.attachText(name);
            JLabel nameLabel = new JLabel("File name");
            nameLabel.setName("FileNameLabel.URFileChooser");
            JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
            tools.add(Picker.button("jump.to.home.directory", "Home", () -> show(Host.home())));
            tools.add(Picker.button("homeDirectory.URFileChooser", "~", () -> show(Host.home())));
            tools.add(Picker.button("backOneDirectory.URFileChooser", "Up", () -> show(folder.getParentFile())));
            tools.add(Picker.button("copy.URFileChooser", "Copy", () -> remember(false)));
            tools.add(Picker.button("cut.URFileChooser", "Cut", () -> remember(true)));
            tools.add(Picker.button("paste.URFileChooser", "Paste", this::paste));
            tools.add(Picker.button("rename.URFileChooser", "Rename", this::rename));
            tools.add(Picker.button("delete.URFileChooser", "Delete", this::delete));
            JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
            bottom.add(nameLabel);
            bottom.add(name);
            if (save) {
                bottom.add(Picker.button("saveFileButton.URFileChooser", "Save", () -> saveAs(onChosen)));
            } else {
                bottom.add(Picker.button("openFileButton.URFileChooser", "Open", () -> {
                    File selected = selected();
                    if (selected != null && selected.isFile()) {
                        dialog.dispose();
                        onChosen.accept(selected);
                    }
                }));
            }
            bottom.add(Picker.button("cancel.URFileChooser", "Cancel", dialog::dispose));
            dialog.add(tools, BorderLayout.NORTH);
            dialog.add(new JScrollPane(list), BorderLayout.CENTER);
            dialog.add(bottom, BorderLayout.SOUTH);
            show(folder);
            dialog.setSize(700, 400);
            dialog.setVisible(true);
        }

        private void show(File shown) {
            folder = shown;
            File[] files = shown.listFiles();
            List<String> entries = new ArrayList<>();
            if (files != null) {
                Arrays.sort(files, (a, b) -> a.isDirectory() == b.isDirectory() ? a.getName().compareTo(b.getName()) : a.isDirectory() ? -1 : 1);
                for (File file : files) {
                    if (file.isDirectory() || extension == null || file.getName().endsWith(extension)) {
                        entries.add(file.getName());
                    }
                }
            }
            list.setListData(entries.toArray(new String[0]));
        }

        private File selected() {
            String entry = list.getSelectedValue();
            return entry == null ? null : new File(folder, entry);
        }

        private void saveAs(Consumer<File> onChosen) {
            String typed = name.getText().trim();
            if (typed.isEmpty()) {
                return;
            }
            File file = new File(folder, extension == null || typed.endsWith(extension) ? typed : typed + extension);
            Runnable save = () -> {
                dialog.dispose();
                onChosen.accept(file);
            };
            if (file.exists()) {
                Dialogs.confirm(DialogWithName.CONFIRM_OVERWRITE.name(), DialogWithName.CONFIRM_OVERWRITE.getTitle(),
                    file.getName() + " exists. Overwrite it?", save);
            } else {
                save.run();
            }
        }

        private void remember(boolean cutting) {
            clipboard = selected();
            cut = cutting;
        }

        private void paste() {
            if (clipboard == null) {
                return;
            }
            try {
                File target = new File(folder, clipboard.getName());
                if (cut) {
                    Files.move(clipboard.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    clipboard = null;
                } else {
                    Files.copy(clipboard.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            show(folder);
        }

        private void rename() {
            File selected = selected();
            if (selected != null) {
                Picker.ask(selected.getName(), newName -> {
                    if (!selected.renameTo(new File(folder, newName))) {
                        Dialogs.message("renameFailed", "Rename", "Could not rename " + selected.getName(), () -> { });
                    }
                    show(folder);
                });
            }
        }

        private void delete() {
            File selected = selected();
            if (selected != null) {
                Dialogs.confirm("deleteFile", "Delete File?", "Delete " + selected.getName() + "?", () -> {
                    selected.delete();
                    show(folder);
                });
            }
        }
    }
}
