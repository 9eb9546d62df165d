/*
 * Builds a Swing program screen around a tree of Node values (kind, shown text, property map),
 * whose selection picks the card registered for that kind and runs its loader with the loading
 * flag set, so the card's combo boxes don't write back while being filled. Section buttons insert
 * nodes after the selection, and each edit goes through edit(), which pushes a deep copy of the
 * whole tree onto the undo stack; undo and redo swap such copies back into the root. changed() and
 * saved() keep the unsaved flag that unlessUnsaved checks before starting a new program. content()
 * writes the tree as indented lines, with properties sorted by key and prefixed by a type letter,
 * and load() rebuilds the tree by counting leading spaces. The dashboard keeps the play state in
 * the host's state holder: play is refused when any node's speed exceeds the limit, and a 200 ms
 * timer moves the shown position on while the state is PLAYING.
 */
package com.ur.polyscope.host;

import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.polyscope.payload.common.PayloadComponent;
import com.ur.polyscope.program.control.ShowingToolTipListener;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.swing.DisplayMessageFactory;
import com.ur.util.event.EventNotificationService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Part of the host stand-in: the program screen (its tree of nodes, the sections that add nodes,
 * the card of the selected node, the edit actions), the dashboard that plays the program, and
 * whether the program has changes that are not saved.
 */
public final class ProgramScreen {
    public static final String SCREEN = "programScreen.HeaderMenu";
    /** Above this speed (mm/s) the safety system refuses to play. */
    public static final double SAFETY_SPEED_LIMIT = 1000;
    public static final String[] FEATURES = {"Base", "Tool"};

    /** A program node, shown by its text; kind names its card. */
    public static final class Node {
        public final String kind;
        public String text;
        public final Map<String, Object> props = new HashMap<>();

        public Node(String kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final Host host;
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Node("program", "Robot Program"));
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final JTree tree = new JTree(model);
    private final CardLayout cards = new CardLayout();
    private final JPanel cardPanel = new JPanel(cards);
    private final Map<String, Consumer<Node>> cardLoaders = new HashMap<>();
    private final JPanel wizardSection = new JPanel(new GridLayout(0, 2));
    private final JPanel basicSection = new JPanel(new GridLayout(0, 2));
    private final Deque<DefaultMutableTreeNode> undo = new ArrayDeque<>();
    private final Deque<DefaultMutableTreeNode> redo = new ArrayDeque<>();
    private final JButton step = Picker.button("program_step.DashBoard", "Step", this::step);
    private final JLabel position = new JLabel(" ");
    private DefaultMutableTreeNode clipboard;
    private boolean unsaved;
    private boolean loading;
    private int current;

    ProgramScreen(Host host) {
        this.host = host;
        tree.setName("programTree.ProgramPanel");
        tree.addTreeSelectionListener(e -> showCard());
        JPanel sections = new JPanel();
        sections.setLayout(new BoxLayout(sections, BoxLayout.Y_AXIS));
        section(sections, "basicNodesSection.ProgramTab", basicSection, true);
        section(sections, "wizardNodesSection.ProgramTab", wizardSection, false);
        addNodeButton(basicSection, "addMoveNode.AddMoveNodeAction", () -> add(move("MoveJ")));
        addNodeButton(basicSection, "addDirectionNode.AddMoveDirectionNodeAction", () -> add(direction()));
        JPanel edits = new JPanel(new GridLayout(1, 0));
        edits.add(Picker.button("deleteNode.DeleteNodeAction", "Delete", () -> edit(() -> removeSelected())));
        edits.add(Picker.button("copyAction.CopyNodeAction", "Copy", () -> clipboard = copy(selected())));
        edits.add(Picker.button("cutAction.CutNodeAction", "Cut", () -> edit(() -> clipboard = removeSelected())));
        edits.add(Picker.button("pasteAction.PasteNodeAction", "Paste", () -> {
            if (clipboard != null) {
                add(copy(clipboard));
            }
        }));
        edits.add(Picker.button("undoAction.UndoProgramAction", "Undo", () -> restore(undo, redo)));
        edits.add(Picker.button("redoAction.RedoProgramAction", "Redo", () -> restore(redo, undo)));
        cardPanel.add(new JPanel(), "none");
        JPanel left = new JPanel(new BorderLayout());
        left.add(sections, BorderLayout.NORTH);
        left.add(new JScrollPane(tree), BorderLayout.CENTER);
        left.add(edits, BorderLayout.SOUTH);
        JPanel screen = new JPanel(new GridLayout(1, 2));
        screen.add(left);
        screen.add(cardPanel);
        host.addScreen(SCREEN, screen);
        host.addHeaderButton(Picker.button(SCREEN, "Program", () -> {
            host.showScreen(SCREEN);
            showCard();
        }));
        host.addHeaderButton(FileManager.menuButton("fileManager.createNew.FileManagerButtonFactory",
            new String[] {"newProgram.ProgramFilePersistence"}, () -> unlessUnsaved(this::newProgram)));
        addMoveCard();
        addDirectionCard();
        addDashboard();
    }

    private void section(JPanel sections, String name, JPanel content, boolean open) {
        JToggleButton header = new JToggleButton(name.split("\\.")[0], open);
        header.setName(name);
        header.addActionListener(e -> content.setVisible(header.isSelected()));
        content.setVisible(open);
        sections.add(header);
        sections.add(content);
    }

    /** A button in the templates section. */
    public void addNodeButton(JPanel section, String name, Runnable action) {
        section.add(Picker.button(name, name.split("\\.")[name.split("\\.").length - 1], action));
    }

    public JPanel wizardSection() {
        return wizardSection;
    }

    public JPanel basicSection() {
        return basicSection;
    }

    /** Adds a card for nodes of this kind; the loader shows a node on it when it is selected. */
    public void addCard(String kind, JComponent card, Consumer<Node> loader) {
        cardPanel.add(card, kind);
        cardLoaders.put(kind, loader);
    }

    public static DefaultMutableTreeNode node(String kind, String text, DefaultMutableTreeNode... children) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Node(kind, text));
        for (DefaultMutableTreeNode child : children) {
            node.add(child);
        }
        return node;
    }

    private static DefaultMutableTreeNode move(String text) {
        DefaultMutableTreeNode move = node("move", text);
        ((Node) move.getUserObject()).props.put("feature", FEATURES[0]);
        return move;
    }

    private static DefaultMutableTreeNode direction() {
        DefaultMutableTreeNode direction = node("direction", "Direction");
        Map<String, Object> props = ((Node) direction.getUserObject()).props;
        props.put("speed", "250");
        props.put("acceleration", "1200");
        return direction;
    }

    /** The selected node, or null. */
    public Node current() {
        DefaultMutableTreeNode selected = selected();
        return selected == null ? null : (Node) selected.getUserObject();
    }

    public DefaultMutableTreeNode selected() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    /** Adds the node after the selected one (into the program when that is the program) and selects it. */
    public void add(DefaultMutableTreeNode node) {
        edit(() -> {
            DefaultMutableTreeNode selected = selected();
            if (selected == null || selected == root) {
                root.add(node);
            } else {
                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selected.getParent();
                parent.insert(node, parent.getIndex(selected) + 1);
            }
        });
        select(node);
    }

    /** Runs a change of the program as one step that undo takes back. */
    public void edit(Runnable change) {
        DefaultMutableTreeNode selected = selected();
        undo.push(copy(root));
        redo.clear();
        change.run();
        changed();
        model.reload();
        expandAll();
        if (selected != null && selected.getRoot() == root) {
            select(selected);
        }
    }

    public void select(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    /** Shows the node's new text or card state. */
    public void refresh(DefaultMutableTreeNode node) {
        model.nodeChanged(node);
        changed();
    }

    private DefaultMutableTreeNode removeSelected() {
        DefaultMutableTreeNode selected = selected();
        if (selected != null && selected != root) {
            selected.removeFromParent();
        }
        return selected;
    }

    private static DefaultMutableTreeNode copy(DefaultMutableTreeNode node) {
        if (node == null) {
            return null;
        }
        Node value = (Node) node.getUserObject();
        Node copied = new Node(value.kind, value.text);
        copied.props.putAll(value.props);
        DefaultMutableTreeNode result = new DefaultMutableTreeNode(copied);
        for (int i = 0; i < node.getChildCount(); i++) {
            result.add(copy((DefaultMutableTreeNode) node.getChildAt(i)));
        }
        return result;
    }

    private void restore(Deque<DefaultMutableTreeNode> from, Deque<DefaultMutableTreeNode> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(copy(root));
        DefaultMutableTreeNode state = from.pop();
        root.removeAllChildren();
        for (DefaultMutableTreeNode child : children(state)) {
            root.add(child);
        }
        changed();
        model.reload();
        expandAll();
    }

    public static List<DefaultMutableTreeNode> children(DefaultMutableTreeNode node) {
        List<DefaultMutableTreeNode> children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            children.add((DefaultMutableTreeNode) node.getChildAt(i));
        }
        return children;
    }

    private void expandAll() {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    private void showCard() {
        Node node = current();
        String kind = node == null || !cardLoaders.containsKey(node.kind) ? "none" : node.kind;
        if (!kind.equals("none")) {
            loading = true;
            try {
                cardLoaders.get(kind).accept(node);
            } finally {
                loading = false;
            }
        }
        cards.show(cardPanel, kind);
    }

    /** True while a card shows a node, when its controls' events change nothing. */
    public boolean loading() {
        return loading;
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

    private void newProgram() {
        root.removeAllChildren();
        undo.clear();
        redo.clear();
        model.reload();
        host.files().setProgramName("<unnamed>");
        saved();
    }

    public void changed() {
        unsaved = true;
    }

    public void saved() {
        unsaved = false;
    }

    /**
     * One line a node: its depth in spaces, kind, a colon and its text; then one line a property:
     * the same depth, "=", its key, "=", a letter for its type and its value.
     */
    public String content() {
        StringBuilder content = new StringBuilder();
        for (DefaultMutableTreeNode node : nodes()) {
            Node value = (Node) node.getUserObject();
            String indent = String.join("", Collections.nCopies(node.getLevel() - 1, " "));
            content.append(indent).append(value.kind).append(':').append(value.text).append('\n');
            for (Map.Entry<String, Object> prop : new TreeMap<>(value.props).entrySet()) {
                content.append(indent).append('=').append(prop.getKey()).append('=').append(encode(value, prop.getValue())).append('\n');
            }
        }
        return content.toString();
    }

    private String encode(Node node, Object value) {
        if (value instanceof PayloadComponent) {
            return "P" + host.payloads().text(node, (PayloadComponent) value);
        }
        return value.getClass().getSimpleName().charAt(0) + value.toString();
    }

    private Object decode(Node node, String text) {
        String value = text.substring(1);
        switch (text.charAt(0)) {
            case 'B':
                return Boolean.valueOf(value);
            case 'I':
                return Integer.valueOf(value);
            case 'P':
                return host.payloads().payload(node, value);
            default:
                return value;
        }
    }

    public void load(File file) {
        root.removeAllChildren();
        DefaultMutableTreeNode last = root;
        for (String line : FileManager.read(file).split("\n")) {
            String unindented = line.replaceAll("^ +", "");
            if (unindented.startsWith("=") && last != root) {
                String[] keyAndValue = unindented.substring(1).split("=", 2);
                Node node = (Node) last.getUserObject();
                node.props.put(keyAndValue[0], decode(node, keyAndValue[1]));
                continue;
            }
            String[] kindAndText = line.trim().split(":", 2);
            if (kindAndText.length < 2) {
                continue;
            }
            int depth = line.length() - line.replaceAll("^ +", "").length() + 1;
            while (last.getLevel() >= depth) {
                last = (DefaultMutableTreeNode) last.getParent();
            }
            DefaultMutableTreeNode node = node(kindAndText[0], kindAndText[1]);
            last.add(node);
            last = node;
        }
        model.reload();
        expandAll();
        saved();
    }

    /** Every node of the program but the program itself, in order. */
    public List<DefaultMutableTreeNode> nodes() {
        List<DefaultMutableTreeNode> nodes = new ArrayList<>();
        Enumeration<?> all = root.preorderEnumeration();
        all.nextElement();
        while (all.hasMoreElements()) {
            nodes.add((DefaultMutableTreeNode) all.nextElement());
        }
        return nodes;
    }

    private void addMoveCard() {
        JPanel card = new JPanel();
        card.setName("MoveNodeDriver");
        JComboBox<String> motion = new JComboBox<>(new String[] {"MoveJ", "MoveL", "MoveP"});
        motion.setName("motionType.G5MoveCard");
        JComboBox<String> feature = new JComboBox<>();
        feature.setName("feature.G5MoveCard");
        motion.addActionListener(e -> {
            if (!loading) {
                current().text = (String) motion.getSelectedItem();
                refresh(selected());
            }
        });
        feature.addActionListener(e -> {
            if (!loading) {
                current().props.put("feature", feature.getSelectedItem());
                changed();
            }
        });
        card.add(motion);
        card.add(feature);
        card.add(Picker.button("ADD_CIRCLEMOVE_WAYPOINT.G5MoveCard", "Add circle move", () -> {
            DefaultMutableTreeNode circle = node("circle", "CircleMove");
            DefaultMutableTreeNode move = selected();
            edit(() -> move.add(circle));
            select(circle);
        }));
        card.add(Picker.button("moveRobotHere.G5MoveCard", "Move here", () -> host.motion().autoMove(() -> { })));
        addCard("move", card, node -> {
            feature.removeAllItems();
            for (String each : FEATURES) {
                feature.addItem(each);
            }
            for (String each : host.installation().urcapFeatures()) {
                feature.addItem(each);
            }
            motion.setSelectedItem(node.text);
            feature.setSelectedItem(node.props.getOrDefault("feature", FEATURES[0]));
        });
    }

    private void addDirectionCard() {
        JPanel card = new JPanel(new GridLayout(0, 2));
        card.setName("MoveDirectionDriver");
        JComboBox<String> feature = new JComboBox<>(FEATURES);
        feature.setName("MoveDirectionCard.featureCombobox");
        JComboBox<String> direction = new JComboBox<>(new String[] {"X+", "X-", "Y+", "Y-", "Z+", "Z-"});
        direction.setName("MoveDirectionCard.directionCombobox");
        JTextField expression = new JTextField(12);
        expression.setName("MoveDirectionCard.expressionEditor");
        expression.setEditable(false);
        expression.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                if (expression.isEnabled()) {
                    ExpressionPicker.open(host, text -> {
                        expression.setText(text);
                        current().props.put("expression", text);
                        changed();
                    });
                }
            }
        });
        JTextField speed = numberField("MoveDirectionCard.speedNumberField", "speed", value -> value >= 0);
        JTextField acceleration = numberField("MoveDirectionCard.accelerationNumberField", "acceleration", value -> value >= 0);
        Runnable enable = () -> {
            Map<String, Object> props = current().props;
            feature.setEnabled(Boolean.TRUE.equals(props.get("customFeature")));
            boolean useExpression = Boolean.TRUE.equals(props.get("useExpression"));
            direction.setEnabled(!useExpression);
            expression.setEnabled(useExpression);
            speed.setEnabled(Boolean.TRUE.equals(props.get("customTool")));
            acceleration.setEnabled(speed.isEnabled());
        };
        String[][] switches = {{"useSharedFeature", "customFeature", "false"}, {"useCustomFeature", "customFeature", "true"},
            {"useDirectionCombobox", "useExpression", "false"}, {"useExpression", "useExpression", "true"},
            {"useSharedToolParameters", "customTool", "false"}, {"useCustomToolParameters", "customTool", "true"}};
        for (String[] each : switches) {
            card.add(Picker.button("MoveDirectionCard." + each[0], each[0], () -> {
                current().props.put(each[1], Boolean.valueOf(each[2]));
                enable.run();
                changed();
            }));
        }
        feature.addActionListener(e -> {
            if (!loading) {
                current().props.put("feature", feature.getSelectedItem());
            }
        });
        direction.addActionListener(e -> {
            if (!loading) {
                current().props.put("direction", direction.getSelectedItem());
            }
        });
        for (JComponent each : new JComponent[] {feature, direction, expression, speed, acceleration}) {
            card.add(each);
        }
        addCard("direction", card, node -> {
            feature.setSelectedItem(node.props.getOrDefault("feature", FEATURES[0]));
            direction.setSelectedItem(node.props.getOrDefault("direction", "X+"));
            expression.setText((String) node.props.getOrDefault("expression", ""));
            speed.setText((String) node.props.get("speed"));
            acceleration.setText((String) node.props.get("acceleration"));
            enable.run();
        });
    }

    /** A keypad field that writes a number the rule accepts into the selected node's property. */
    public JTextField numberField(String name, String property, Predicate<Double> valid) {
        JTextField field = new JTextField(8);
        field.setName(name);
        Picker.attachNumber(field, valid);
        field.addActionListener(e -> {
            current().props.put(property, field.getText());
            changed();
        });
        return field;
    }

    private void addDashboard() {
        JPanel dashboard = new JPanel();
        for (String name : new String[] {"program_run", "bigPlayPauseButton"}) {
            JButton play = new JButton("Play/Pause");
            play.setName(name);
            play.addActionListener(e -> playOrPause(play));
            dashboard.add(play);
        }
        dashboard.add(Picker.button("stopButton.Dashboard", "Stop", this::stop));
        dashboard.add(Picker.button("bigStopButton", "Stop", this::stop));
        step.setEnabled(false);
        dashboard.add(step);
        new Timer(200, e -> {
            if (state() == ProgramState.PLAYING) {
                setCurrent(current + 1);
            }
        }).start();
        dashboard.add(position);
        host.addFooter(dashboard);
    }

    private ProgramState state() {
        return host.programStateHolder().getProgramState();
    }

    private void setState(ProgramState state) {

        host.programStateHolder().setProgramState(state);
        step.setEnabled(state == ProgramState.PAUSED);
    }

    private void playOrPause(JButton button) {
        if (state() == ProgramState.PLAYING) {
            setState(ProgramState.PAUSED);
        } else if (state() == ProgramState.PAUSED) {
            setState(ProgramState.PLAYING);
        } else if (tooFast()) {
            host.log().add(HostLog.Level.WARNING, "Safety: speed above the limit", "A node's speed is above "
                + SAFETY_SPEED_LIMIT + " mm/s, so the program was not played", null);
            Dialogs.message("Safety", "Safety", "A node's speed is above the safety limit", () -> { });
        } else if (DisplayMessageFactory.testingGetEnablement()) {
            showPlayToolTip(button);
        } else {
            EventNotificationService.fire(ShowingToolTipListener.class, l -> ((ShowingToolTipListener) l).toolTipSkipped());
            play(0);
        }
    }

    private boolean tooFast() {
        for (DefaultMutableTreeNode node : nodes()) {
            Object speed = ((Node) node.getUserObject()).props.get("speed");
            if (speed != null && Double.parseDouble((String) speed) > SAFETY_SPEED_LIMIT) {
                return true;
            }
        }
        return false;
    }

    private void showPlayToolTip(JButton button) {
        JPopupMenu tip = new JPopupMenu();
        boolean[] chosen = {false};
        JMenuItem fromStart = new JMenuItem("Play from beginning");
        fromStart.setName("Play_from_beginning");
        fromStart.addActionListener(e -> {
            chosen[0] = true;
            play(0);
        });
        JMenuItem fromSelection = new JMenuItem("Play from selection");
        fromSelection.setName("Play_from_selection");
        fromSelection.addActionListener(e -> {
            chosen[0] = true;
            play(Math.max(0, nodes().indexOf(selected())));
        });
        tip.add(fromStart);
        tip.add(fromSelection);
        tip.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (!chosen[0]) {
                    EventNotificationService.fire(ShowingToolTipListener.class, l -> ((ShowingToolTipListener) l).toolTipClosed());
                }
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        tip.show(button, 0, -tip.getPreferredSize().height);
        EventNotificationService.fire(ShowingToolTipListener.class, l -> ((ShowingToolTipListener) l).toolTipShown());
    }

    private void play(int from) {
        setCurrent(from);
        setState(ProgramState.PLAYING);
        host.log().info("Program started");
    }

    private void step() {
        setCurrent(current + 1);
    }

    private void stop() {
        if (state() != ProgramState.STOPPED) {
            host.log().info("Program stopped");
        }
        setState(ProgramState.STOPPED);
    }

    /** Moves the program on to the node at this index of the program, and shows where it is. */
    private void setCurrent(int index) {
        current = index;
        List<DefaultMutableTreeNode> nodes = nodes();
        position.setText(nodes.isEmpty() ? " " : "At " + nodes.get(current % nodes.size()).getUserObject());
    }
}
