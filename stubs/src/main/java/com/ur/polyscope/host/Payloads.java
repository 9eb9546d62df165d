/*
 * Starts with one installation payload that is both default and active, then builds the
 * installation payload page, a measure-wizard page, and the Set Payload program node with its
 * card. The page's fields edit whichever payload the combo box has selected, through suppliers
 * read at edit time, and the showing flag stops the custom-inertia listener from writing back
 * while show fills the fields. A program node keeps its chosen payload and its own Custom payload
 * in props; only the custom one's fields are enabled. Its warning is picked in order: mass above
 * the rated payload, zero custom mass, an installation payload missing from the list, then mass
 * times CoG distance above the limit. text and payload turn a node's payload into a six-part
 * semicolon string and back, reusing the node's custom payload or the installation payload of that
 * name, else building a new one from the saved values.
 */
package com.ur.polyscope.host;

import com.ur.polyscope.host.ProgramScreen.Node;
import com.ur.polyscope.payload.common.InstallationPayloadComponent;
import com.ur.polyscope.payload.common.PayloadComponent;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Part of the host stand-in: payloads. The installation's payload page, the Set Payload program
 * node with its warnings, and two payload views that callers hand to the payload drivers.
 */
public final class Payloads {
    public static final double RATED_PAYLOAD = 5;
    /** Above this mass times CoG distance (kg mm) the robot may not perform well. */
    public static final double COG_MOMENT_LIMIT = 1000;
    private static final String[] COG = {"COG_X_FIELD_NAME", "COG_Y_FIELD_NAME", "COG_Z_FIELD_NAME"};
    private static final String[] INERTIA = {"XX", "YY", "ZZ", "XY", "XZ", "YZ"};

    private final Host host;
    private final List<InstallationPayloadComponent> payloads = new ArrayList<>();
    private final JComboBox<InstallationPayloadComponent> available = new JComboBox<>();
    private final JLabel marks = new JLabel();
    private InstallationPayloadComponent defaultPayload;
    private PayloadComponent activePayload;
    private int created;
    private boolean showing;

    Payloads(Host host) {
        this.host = host;
        add();
        defaultPayload = payloads.get(0);
        activePayload = defaultPayload;
        installationPage();
        programNode();
    }

    public List<InstallationPayloadComponent> payloads() {
        return payloads;
    }

    public InstallationPayloadComponent defaultPayload() {
        return defaultPayload;
    }

    private void add() {
        created++;
        InstallationPayloadComponent payload = new InstallationPayloadComponent(created == 1 ? "Payload" : "Payload_" + created);
        payloads.add(payload);
        available.addItem(payload);
        available.setSelectedItem(payload);
    }

    private InstallationPayloadComponent selected() {
        return (InstallationPayloadComponent) available.getSelectedItem();
    }

    private void installationPage() {
        JPanel page = new JPanel(new GridLayout(0, 4));
        available.setName("AVAILABLE_PAYLOADS.PayloadsListCreator");
        page.add(available);
        page.add(marks);
        String list = ".InstallationPayloadsListView";
        page.add(Picker.button("ADD_PAYLOAD" + list, "Add", this::add));
        page.add(Picker.button("REMOVE_PAYLOAD" + list, "Remove", () -> {
            payloads.remove(selected());
            available.removeItem(selected());
        }));
        page.add(Picker.button("RENAME_PAYLOAD" + list, "Rename", () -> {
            InstallationPayloadComponent payload = selected();
            Picker.ask(payload.getName(), name -> {
                payload.setName(name);
                available.repaint();
            });
        }));
        page.add(Picker.button("APPLY_SELECTED_PAYLOAD" + list, "Set default", () -> defaultPayload = selected()));
        page.add(Picker.button("SET_ACTIVE_PAYLOAD" + list, "Set active", () -> setActive(selected())));
        JTextField mass = massField(() -> selected());
        page.add(mass);
        JTextField[] cog = cogFields(() -> selected());
        JCheckBox custom = new JCheckBox("Custom inertia");
        custom.setName("USE_CUSTOM_INERTIA.PayloadInertiaView");
        JTextField[] inertia = new JTextField[INERTIA.length];
        for (int i = 0; i < INERTIA.length; i++) {
            int index = i;
            inertia[i] = field("INERTIA_" + INERTIA[i] + "_FIELD_NAME.MomentOfInertiaInputFactory", value -> true,
                text -> selected().getInertia()[index] = Double.parseDouble(text));
        }
        Runnable show = () -> {
            InstallationPayloadComponent payload = selected();
            if (payload == null) {
                return;
            }
            showing = true;
            mass.setText(Double.toString(payload.getMass()));
            for (int i = 0; i < 3; i++) {
                cog[i].setText(Double.toString(payload.getCog()[i]));
            }
            custom.setSelected(payload.isCustomInertia());
            for (int i = 0; i < INERTIA.length; i++) {
                inertia[i].setText(Double.toString(payload.getInertia()[i]));
                inertia[i].setEnabled(payload.isCustomInertia());
            }
            marks.setText("default: " + defaultPayload + ", active: " + activePayload);
            showing = false;
        };
        custom.addItemListener(e -> {
            if (!showing) {
                selected().setCustomInertia(custom.isSelected());
                show.run();
            }
        });
        available.addActionListener(e -> show.run());
        for (JComponent each : cog) {
            page.add(each);
        }
        page.add(custom);
        for (JComponent each : inertia) {
            page.add(each);
        }
        JLabel wizard = new JLabel("Measure the payload: move the robot to four positions");
        wizard.setName("PayloadEstimationWizard");
        host.installation().addPage("payloadWizard", null, wizard);
        page.add(Picker.button("PAYLOAD_ESTIMATION.PayloadEstimationButtonPanel", "Measure",
            () -> host.installation().showPage("payloadWizard")));
        host.installation().addPage("payload", "InstallationPayloadNode.InstallationPayloadMenuExtension", page);
        show.run();
    }

    private void setActive(PayloadComponent payload) {
        activePayload = payload;
        host.log().info("Active payload: " + payload);
    }

    private JTextField massField(Supplier<? extends PayloadComponent> target) {
        return field("WEIGHT_FIELD.WeightInputFactory", value -> value >= 0, text -> target.get().setMass(Double.parseDouble(text)));
    }

    private JTextField[] cogFields(Supplier<? extends PayloadComponent> target) {
        JTextField[] cog = new JTextField[3];
        for (int i = 0; i < 3; i++) {
            int index = i;
            cog[i] = field(COG[i] + ".CogInputFactory", value -> true, text -> target.get().getCog()[index] = Double.parseDouble(text));
        }
        return cog;
    }

    private static JTextField field(String name, java.util.function.Predicate<Double> valid, java.util.function.Consumer<String> onValue) {
        JTextField field = new JTextField(6);
        field.setName(name);
        Picker.attachNumber(field, valid);
        field.addActionListener(e -> onValue.accept(e.getActionCommand()));
        return field;
    }

    private void programNode() {
        ProgramScreen program = host.program();
        program.addNodeButton(program.basicSection(), "addSetPayloadNode.AddSetPayloadNodeAction",
            () -> program.add(ProgramScreen.node("payload", "Set Payload")));
        JPanel card = new JPanel(new GridLayout(0, 3));
        JComboBox<PayloadComponent> choice = new JComboBox<>();
        choice.setName("SetPayloadSelectionView.selectPayload");
        JLabel warning = new JLabel(" ");
        warning.setName("PAYLOAD_WARNING_LABEL.PayloadReferenceView");
        Supplier<PayloadComponent> chosen = () -> (PayloadComponent) program.current().props.get("payload");
        JTextField mass = massField(chosen);
        JTextField[] cog = cogFields(chosen);
        Runnable show = () -> {
            PayloadComponent payload = chosen.get();
            boolean custom = payload == program.current().props.get("custom");
            mass.setText(Double.toString(payload.getMass()));
            mass.setEnabled(custom);
            for (int i = 0; i < 3; i++) {
                cog[i].setText(Double.toString(payload.getCog()[i]));
                cog[i].setEnabled(custom);
            }
            warning.setText(warning(payload, custom));
        };
        choice.addActionListener(e -> {
            if (!program.loading() && choice.getSelectedItem() != null) {
                program.current().props.put("payload", choice.getSelectedItem());
                program.changed();
                show.run();
            }
        });
        for (JTextField each : cogAnd(mass, cog)) {
            each.addActionListener(e -> javax.swing.SwingUtilities.invokeLater(show));
        }
        card.add(choice);
        card.add(Picker.button("SET_ACTIVE_PAYLOAD.PayloadReferenceView", "Set now", () -> setActive(chosen.get())));
        card.add(warning);
        for (JTextField each : cogAnd(mass, cog)) {
            card.add(each);
        }
        program.addCard("payload", card, node -> {
            node.props.putIfAbsent("custom", new PayloadComponent("Custom"));
            node.props.putIfAbsent("payload", defaultPayload);
            choice.removeAllItems();
            for (InstallationPayloadComponent each : payloads) {
                choice.addItem(each);
            }
            Object payload = node.props.get("payload");
            if (!payloads.contains(payload) && payload != node.props.get("custom")) {
                choice.addItem((PayloadComponent) payload);
            }
            choice.addItem((PayloadComponent) node.props.get("custom"));
            choice.setSelectedItem(payload);
            show.run();
        });
    }

    /** A program node's payload as text: custom or installation, mass, CoG and name. */
    String text(Node node, PayloadComponent payload) {
        double[] cog = payload.getCog();
        return (payload == node.props.get("custom") ? "custom" : "installation") + ";" + payload.getMass()
            + ";" + cog[0] + ";" + cog[1] + ";" + cog[2] + ";" + payload.getName();
    }

    /**
     * The payload that a node's text gives: the node's custom payload, or the installation's payload
     * of that name, or else one with the saved values that the installation lacks.
     */
    PayloadComponent payload(Node node, String text) {
        String[] parts = text.split(";", 6);
        boolean custom = parts[0].equals("custom");
        if (custom && node.props.containsKey("custom")) {
            return (PayloadComponent) node.props.get("custom");
        }
        for (InstallationPayloadComponent each : payloads) {
            if (!custom && each.getName().equals(parts[5])) {
                return each;
            }
        }
        PayloadComponent payload = custom ? new PayloadComponent(parts[5]) : new InstallationPayloadComponent(parts[5]);
        payload.setMass(Double.parseDouble(parts[1]));
        for (int i = 0; i < 3; i++) {
            payload.getCog()[i] = Double.parseDouble(parts[2 + i]);
        }
        return payload;
    }

    private static JTextField[] cogAnd(JTextField mass, JTextField[] cog) {
        return new JTextField[] {mass, cog[0], cog[1], cog[2]};
    }

    private String warning(PayloadComponent payload, boolean custom) {
        double[] cog = payload.getCog();
        if (payload.getMass() > RATED_PAYLOAD) {
            return String.format(java.util.Locale.ROOT, "Rated payload of %.3f kg exceeded", RATED_PAYLOAD);
        } else if (custom && payload.getMass() == 0) {
            return "Remember to set the total payload mass";
        } else if (!custom && !payloads.contains(payload)) {
            return "The payload has an error in the installation";
        } else if (payload.getMass() * Math.sqrt(cog[0] * cog[0] + cog[1] * cog[1] + cog[2] * cog[2]) > COG_MOMENT_LIMIT) {
            return "The current combination of payload and CoG may affect robot performance";
        }
        return " ";
    }

    /** A view with a payload check box and its value (kg), for OptionalPayloadDriver. */
    public static JComponent totalPayloadView() {
        return view(new String[] {"TotalPayload.usePayload"}, "TotalPayload.payloadValue");
    }

    /** A view with payload and TCP-as-CoG check boxes and a value of 0 to 5 kg, for PayloadWithCogDriver. */
    public static JComponent payloadWithCogView() {
        return view(new String[] {"ActionCard.setPayloadCheckboxId", "ActionCard.useTcpAsCogCheckboxId"}, "payload.PayloadWithCogView");
    }

    private static JComponent view(String[] boxes, String value) {
        JPanel view = new JPanel();
        for (String box : boxes) {
            JCheckBox check = new JCheckBox(box.split("\\.")[1], box.contains("Tcp"));
            check.setName(box);
            view.add(check);
        }
        JTextField field = new JTextField("0.0", 6);
        field.setName(value);
        Picker.attachNumber(field, kg -> kg >= 0 && (!value.contains("Cog") || kg <= RATED_PAYLOAD));
        view.add(field);
        return view;
    }
}
