package com.ur.polyscope.host;

import com.ur.polyscope.driver.api.dialog.DialogWithName;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Part of the host stand-in: the program screen, its tree of nodes and whether the program has
 * changes that are not saved.
 */
public final class ProgramScreen {
    private final Host host;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Robot Program");
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private boolean unsaved;

    ProgramScreen(Host host) {
        this.host = host;
    }

    /** Runs the action, first asking to save, discard or cancel when the program has unsaved changes. */
    public void unlessUnsaved(Runnable action) {
        if (!unsaved) {
            action.run();
            return;
        }
        DialogWithName dialog = DialogWithName.PROGRAM_HAS_NOT_BEEN_SAVED;
        Dialogs.show(dialog.name(), dialog.getTitle(), dialog.getTitle(),
            new String[] {Dialogs.CONFIRM, "no.saveProgramChangesDialog", Dialogs.CANCEL},
            () -> host.files().chooser(true, FileManager.PROGRAM, null, file -> {
                host.files().saveProgram(file);
                action.run();
            }), action, () -> { });
    }

    public void changed() {
        unsaved = true;
    }

    public void saved() {
        unsaved = false;
    }

    /** The node texts, one a line, indented by depth. */
    public String content() {
        StringBuilder content = new StringBuilder();
        Enumeration<?> nodes = root.preorderEnumeration();
        nodes.nextElement();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            for (int i = 1; i < node.getLevel(); i++) {
                content.append(' ');
            }
            content.append(node.getUserObject()).append('\n');
        }
        return content.toString();
    }

    public void load(File file) {
        root.removeAllChildren();
        DefaultMutableTreeNode last = root;
        for (String line : FileManager.read(file).split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int depth = line.length() - line.replaceAll("^ +", "").length() + 1;
            while (last.getLevel() >= depth) {
                last = (DefaultMutableTreeNode) last.getParent();
            }
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(line.trim());
            last.add(node);
            last = node;
        }
        model.reload();
        saved();
    }
}
