package com.ur.polyscope.host;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultTreeModel;

/**
 * Part of the host stand-in: the installation screen, a menu of pages beside the page shown. It
 * opens on the features page, which lists the URCap features that the loaded installation names.
 */
public final class InstallationScreen {
    public static final String SCREEN = "installationScreen.HeaderMenu";

    private final Host host;
    private final JPanel menu = new JPanel();
    private final CardLayout cards = new CardLayout();
    private final JPanel pages = new JPanel(cards);
    private final List<String> urcapFeatures = new ArrayList<>();
    private final List<String> variables = new ArrayList<>();
    private final DefaultTableModel variableTable = new DefaultTableModel(new Object[] {"Name"}, 0);
    private final DefaultMutableTreeNode featureRoot = new DefaultMutableTreeNode("URCap features");
    private final JTree featureTree = new JTree(featureRoot);
    private final JButton renameFeature = new JButton("Rename");
    private final JButton setThisPoint = new JButton("Set this point");

    InstallationScreen(Host host) {
        this.host = host;
        menu.setLayout(new BoxLayout(menu, BoxLayout.Y_AXIS));
        JPanel screen = new JPanel(new BorderLayout());
        screen.add(menu, BorderLayout.WEST);
        screen.add(pages, BorderLayout.CENTER);
        host.addScreen(SCREEN, screen);
        host.addHeaderButton(Picker.button(SCREEN, "Installation", () -> {
            host.showScreen(SCREEN);
            showPage("features");
        }));

        JPanel features = new JPanel();
        features.add(Picker.button("addPointFeature.G5FeaturesTab", "Point", () -> { }));
        featureTree.setName("urcap.featuresTree.G5FeaturesTab");
        featureTree.setRootVisible(false);
        featureTree.addTreeSelectionListener(e -> showFeatureButtons(featureTree.getSelectionPath() == null));
        renameFeature.setName("GeomCardRenameFeatureButton");
        setThisPoint.setName("changeThisFeatureButton.WaypointCard");
        features.add(featureTree);
        features.add(renameFeature);
        features.add(setThisPoint);
        addPage("features", null, features);
        setUrcapFeatures(new ArrayList<>());
        JTable table = new JTable(variableTable);
        table.setName("ImprovedInstallationVariablesTab.variablesTable");
        addPage("variables", "showInstallationVariablesAction.ImprovedInstallationVariablesTab", new JScrollPane(table));
    }

    /** The installation variables' names; call variablesChanged after a change. */
    public List<String> variables() {
        return variables;
    }

    public void variablesChanged() {
        variableTable.setRowCount(0);
        for (String variable : variables) {
            variableTable.addRow(new Object[] {variable});
        }
    }

    /** Adds a page, with a menu button of that name when one is given. */
    public void addPage(String page, String buttonName, JComponent content) {
        pages.add(content, page);
        if (buttonName != null) {
            menu.add(Picker.button(buttonName, buttonName.split("\\.")[0], () -> showPage(page)));
        }
    }

    public void showPage(String page) {
        host.showScreen(SCREEN);
        cards.show(pages, page);
    }

    public List<String> urcapFeatures() {
        return urcapFeatures;
    }

    public void setUrcapFeatures(List<String> features) {
        urcapFeatures.clear();
        urcapFeatures.addAll(features);
        featureRoot.removeAllChildren();
        for (String feature : features) {
            featureRoot.add(new DefaultMutableTreeNode(feature));
        }
        ((DefaultTreeModel) featureTree.getModel()).reload();
        featureTree.setVisible(!features.isEmpty());
        showFeatureButtons(true);
    }

    private void showFeatureButtons(boolean show) {
        renameFeature.setVisible(show);
        setThisPoint.setVisible(show);
    }
}
