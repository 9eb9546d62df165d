/*
 * Registers a node button in the program's wizard section and one card per node kind; each card's
 * refresh callback copies the selected node's props into its widgets. Node state lives in each
 * Node's props map (counter, feature, remember, type, rows, columns, defined, layer0, step, base)
 * and is read and written through program.current() and program.selected(), so each card's actions
 * assume a node of that card's kind is selected. Tree changes go through program.edit, most prop
 * changes call program.changed, and the combo listeners skip writes while program.loading()
 * reports true. The layers and at-each-item cards fill their combo boxes from the pattern nodes
 * under the sibling patterns node found by its text.
 */
package com.ur.polyscope.host;

import static com.ur.polyscope.host.ProgramScreen.node;

import com.ur.pallet.common.i18n.TextResource;
import com.ur.pallet.common.i18n.impl.TextResourceImpl;
import com.ur.pallet.common.model.NamedUUID;
import com.ur.pallet.common.model.NamedWithVariable;
import com.ur.polyscope.host.ProgramScreen.Node;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Part of the host stand-in: the pallet template. Its button in the templates section adds a
 * pallet node with patterns, layers and at-each-item nodes; each has its card. Texts come from the
 * host's TextResource.
 */
public final class Pallet {
    private static final TextResource TEXT = new TextResourceImpl();

    /** A base position of the at-each-item node. */
    public static final class Position implements NamedUUID, NamedWithVariable {
        private final String name;
        private final String variable;

        Position(String name, String variable) {
            this.name = name;
            this.variable = variable;
        }

        public String getName() {
            return name;
        }

        public Variable getVariable() {
            return () -> variable;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final Host host;
    private final ProgramScreen program;

    Pallet(Host host) {
        this.host = host;
        this.program = host.program();
        program.addNodeButton(program.wizardSection(), "wizardNodesSection.ProgramTab." + TEXT.palletizing(), this::addPallet);
        palletCard();
        patternsCard();
        patternCard();
        positionCard();
        layersCard();
        separatorCard();
        atEachCard();
    }

    private void addPallet() {
        long pallets = program.nodes().stream().filter(each -> ((Node) each.getUserObject()).kind.equals("pallet")).count();
        String name = pallets == 0 ? "Pallet" : "Pallet_" + (pallets + 1);
        DefaultMutableTreeNode pallet = node("pallet", name, node("patterns", TEXT.patterns()), node("layers", TEXT.layers()),
            node("atEach", TEXT.atEachItem(), node("move", "MoveJ"), node("move", "MoveL")));
        ((Node) pallet.getUserObject()).props.put("counter", name.toLowerCase() + "_cnt");
        program.add(pallet);
    }

    private Node current() {
        return program.current();
    }

    private DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String text) {
        return ProgramScreen.children(parent).stream()
            .filter(child -> child.getUserObject().toString().equals(text)).findFirst().orElse(null);
    }

    /** The child nodes of this kind; none when there is no parent. */
    private static List<DefaultMutableTreeNode> children(DefaultMutableTreeNode parent, String kind) {
        return parent == null ? java.util.Collections.emptyList() : ProgramScreen.children(parent).stream()
            .filter(child -> ((Node) child.getUserObject()).kind.equals(kind)).collect(Collectors.toList());
    }

    /** A check box that adds and removes a child node of that text, first or last. */
    private JCheckBox childBox(String name, String kind, String text, boolean first) {
        JCheckBox box = new JCheckBox(text);
        box.setName(name);
        box.addActionListener(e -> {
            DefaultMutableTreeNode selected = program.selected();
            DefaultMutableTreeNode existing = child(selected, text);
            program.edit(() -> {
                if (existing != null) {
                    existing.removeFromParent();
                } else {
                    selected.insert(node(kind, text), first ? 0 : selected.getChildCount());
                }
            });
        });
        return box;
    }

    private void palletCard() {
        JPanel card = new JPanel();
        card.setName("Pallet");
        JLabel name = new JLabel();
        name.setName("PalletProgramNodeView.palletName");
        JLabel counter = new JLabel();
        counter.setName("PalletProgramNodeView.countingVariable");
        JComboBox<String> feature = new JComboBox<>(ProgramScreen.FEATURES);
        feature.setName("PalletProgramNodeView.feature");
        feature.addActionListener(e -> {
            if (!program.loading() && current() != null) {
                current().props.put("feature", feature.getSelectedItem());
                program.changed();
            }
        });
        JCheckBox before = childBox("PalletProgramNodeView.actionBefore", "action", TEXT.actionBeforePalletizing(), true);
        JCheckBox after = childBox("PalletProgramNodeView.actionAfter", "action", TEXT.actionAfterPalletizing(), false);
        JCheckBox remember = new JCheckBox("Remember traversal");
        remember.setName("PalletProgramNodeView.rememberTraversal");
        remember.addActionListener(e -> {
            current().props.put("remember", remember.isSelected());
            String variable = (String) current().props.get("counter");
            if (remember.isSelected()) {
                host.installation().variables().add(variable);
            } else {
                host.installation().variables().remove(variable);
            }
            host.installation().variablesChanged();
        });
        card.add(Picker.button("rename.PalletProgramNodeView", "Rename", () -> {
            DefaultMutableTreeNode selected = program.selected();
            Picker.ask(current().text, text -> {
                ((Node) selected.getUserObject()).text = text;
                name.setText(text);
                program.refresh(selected);
            });
        }));
        card.add(Picker.button("renameCounter.PalletProgramNodeView", "Rename counter", () -> {
            Node pallet = current();
            Picker.ask((String) pallet.props.get("counter"), text -> {
                if (host.installation().variables().remove(pallet.props.get("counter"))) {
                    host.installation().variables().add(text);
                    host.installation().variablesChanged();
                }
                pallet.props.put("counter", text);
                counter.setText(text);
                program.changed();
            });
        }));
        for (javax.swing.JComponent each : new javax.swing.JComponent[] {name, counter, feature, before, after, remember}) {
            card.add(each);
        }
        program.addCard("pallet", card, pallet -> {
            name.setText(pallet.text);
            counter.setText((String) pallet.props.get("counter"));
            feature.setSelectedItem(pallet.props.getOrDefault("feature", ProgramScreen.FEATURES[0]));
            before.setSelected(child(program.selected(), TEXT.actionBeforePalletizing()) != null);
            after.setSelected(child(program.selected(), TEXT.actionAfterPalletizing()) != null);
            remember.setSelected(Boolean.TRUE.equals(pallet.props.get("remember")));
        });
    }

    private void patternsCard() {
        JPanel card = new JPanel();
        card.setName("Patterns");
        String[][] patterns = {{"Line", "Start", "End"}, {"Grid", "Corner1", "Corner2", "Corner3", "Corner4"}, {"Irregular", "Item1"}};
        for (String[] pattern : patterns) {
            card.add(Picker.button("PatternsProgramNodeView." + pattern[0] + "Button", pattern[0], () -> {
                DefaultMutableTreeNode patternsNode = program.selected();
                DefaultMutableTreeNode added = node("pattern", pattern[0]);
                ((Node) added.getUserObject()).props.put("type", pattern[0]);
                for (int i = 1; i < pattern.length; i++) {
                    added.add(node("position", pattern[i]));
                }
                program.edit(() -> patternsNode.add(added));
            }));
        }
        JCheckBox separator = childBox("PatternsProgramNodeView.SeparatorCheckbox", "separator", TEXT.separatorAction(), false);
        card.add(separator);
        program.addCard("patterns", card, node -> separator.setSelected(child(program.selected(), TEXT.separatorAction()) != null));
    }

    private void patternCard() {
        JPanel card = new JPanel();
        JLabel name = new JLabel();
        name.setName("PatternProgramNodeView.patternName");
        JTextField rows = countField("PatternProgramNodeView.rows", "rows");
        JTextField columns = countField("PatternProgramNodeView.columns", "columns");
        card.add(name);
        card.add(rows);
        card.add(columns);
        card.add(Picker.button("PatternProgramNodeView.deletePattern", "Delete", () -> {
            DefaultMutableTreeNode pattern = program.selected();
            program.edit(pattern::removeFromParent);
        }));
        program.addCard("pattern", card, pattern -> {
            name.setText(pattern.text);
            Object type = pattern.props.get("type");
            rows.setVisible(!"Irregular".equals(type));
            columns.setVisible("Grid".equals(type));
            rows.setText((String) pattern.props.getOrDefault("rows", "1"));
            columns.setText((String) pattern.props.getOrDefault("columns", "1"));
        });
    }

    private JTextField countField(String name, String property) {
        return program.numberField(name, property, value -> value >= 1 && value == Math.rint(value));
    }

    private void positionCard() {
        JPanel card = new JPanel();
        JLabel defined = new JLabel();
        card.add(defined);
        card.add(Picker.button("PositionProgramNodeView.setPosition", "Set position", () -> {
            Node position = current();
            host.motion().moveTab(() -> {
                position.props.put("defined", true);
                defined.setText("defined");
                program.changed();
            });
        }));
        card.add(Picker.button("rename.PositionProgramNodeView", "Rename", () -> {
            DefaultMutableTreeNode selected = program.selected();
            Picker.ask(current().text, text -> {
                ((Node) selected.getUserObject()).text = text;
                program.refresh(selected);
            });
        }));
        program.addCard("position", card, position -> defined.setText(Boolean.TRUE.equals(position.props.get("defined")) ? "defined" : "not defined"));
    }

    private void layersCard() {
        JPanel card = new JPanel();
        card.setName("Layers");
        JComboBox<String> first = new JComboBox<>();
        first.setName(TEXT.layer() + "_0");
        first.addActionListener(e -> {
            if (!program.loading() && current() != null) {
                current().props.put("layer0", first.getSelectedItem());
            }
        });
        card.add(first);
        program.addCard("layers", card, layers -> {
            first.removeAllItems();
            first.addItem("no pattern");
            for (DefaultMutableTreeNode pattern : children(patternsOfSelected(), "pattern")) {
                first.addItem(pattern.getUserObject().toString());
            }
            first.setSelectedItem(layers.props.getOrDefault("layer0", "no pattern"));
        });
    }

    /** The patterns node beside the selected node, in its pallet. */
    private DefaultMutableTreeNode patternsOfSelected() {
        return child((DefaultMutableTreeNode) program.selected().getParent(), TEXT.patterns());
    }

    /** A wizard's step label, and next and finish buttons, for the view of that name. */
    private JLabel wizard(JPanel card, String view) {
        JLabel step = new JLabel();
        card.add(step);
        card.add(Picker.button(view + ".next", "Next", () -> step(step, (int) current().props.getOrDefault("step", 1) + 1)));
        card.add(Picker.button(view + ".finish", "Finish", () -> step(step, 0)));
        step.setName(view + ".step");
        card.add(Picker.button(view + ".setWaypoint", "Set waypoint", () -> host.motion().moveTab(() -> current().props.put("waypoint", true))));
        return step;
    }

    /** Puts the selected node's wizard at this step; step 0 is done. */
    private void step(JLabel label, int step) {
        current().props.put("step", step);
        showStep(label, current());
    }

    private static void showStep(JLabel label, Node node) {
        Object step = node.props.getOrDefault("step", 1);
        label.setText(step.equals(0) ? "Done" : "Step " + step);
    }

    private void separatorCard() {
        JPanel card = new JPanel();
        card.setName("Separator");
        JLabel step = wizard(card, "SeparatorActionProgramNodeView");
        program.addCard("separator", card, separator -> showStep(step, separator));
    }

    /**
     * The at-each-item card: the wizard, or the manual view with the positions of the pallet's
     * patterns; the buttons above them show either and set the base position.
     */
    private void atEachCard() {
        String view = "AtEachPositionProgramNodeView";
        CardLayout views = new CardLayout();
        JPanel steps = new JPanel(views);
        JPanel wizard = new JPanel();
        JLabel step = wizard(wizard, view);
        wizard.add(Picker.button(view + ".moveToWaypoint", "Move here", () -> host.motion().autoMove(() -> { })));
        wizard.add(Picker.button(view + ".cancel", "Cancel", () -> warn("Start the wizard again?", () -> step(step, 1))));
        JPanel manual = new JPanel();
        JComboBox<Position> positions = new JComboBox<>();
        positions.setName(view + ".positions");
        manual.add(positions);
        steps.add(wizard, "wizard");
        steps.add(manual, "manual");
        JPanel bar = new JPanel();
        bar.add(Picker.button(view + ".manual", "Manual", () -> views.show(steps, "manual")));
        bar.add(Picker.button(view + ".wizard", "Wizard", () -> views.show(steps, "wizard")));
        bar.add(Picker.button(view + ".setPosition", "Set base position", () -> warn("Set the base position here?", () -> {
            Position base = (Position) positions.getSelectedItem();
            if (base != null) {
                current().props.put("base", base.getName());
                program.changed();
            }
        })));
        JPanel card = new JPanel(new BorderLayout());
        card.setName("At Each Position");
        card.add(bar, BorderLayout.NORTH);
        card.add(steps, BorderLayout.CENTER);
        program.addCard("atEach", card, atEach -> {
            showStep(step, atEach);
            positions.removeAllItems();
            for (DefaultMutableTreeNode pattern : children(patternsOfSelected(), "pattern")) {
                for (DefaultMutableTreeNode position : children(pattern, "position")) {
                    String name = position.getUserObject().toString();
                    positions.addItem(new Position(name, name.toLowerCase().replaceAll("\\W+", "_")));
                    if (name.equals(atEach.props.get("base"))) {
                        positions.setSelectedIndex(positions.getItemCount() - 1);
                    }
                }
            }
            views.show(steps, "wizard");
        });
    }

    private void warn(String text, Runnable onConfirm) {
        Dialogs.confirm("warning", TEXT.warning(), text, onConfirm);
    }
}
