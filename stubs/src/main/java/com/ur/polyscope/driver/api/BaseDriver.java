package com.ur.polyscope.driver.api;

import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;

import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.operators.AbstractButtonOperator;
import org.netbeans.jemmy.operators.ComponentOperator;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JLabelOperator;
import org.netbeans.jemmy.operators.JListOperator;
import org.netbeans.jemmy.operators.JMenuItemOperator;
import org.netbeans.jemmy.operators.JPopupMenuOperator;
import org.netbeans.jemmy.operators.JRadioButtonOperator;
import org.netbeans.jemmy.operators.JTableOperator;
import org.netbeans.jemmy.operators.JTextComponentOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.operators.JToggleButtonOperator;
import org.netbeans.jemmy.operators.JTreeOperator;

/**
 * Stand-in of the host's driver base: finds components by name among the showing components of
 * every showing window (main window, dialogs, popups) with Jemmy, and pushes and reads them.
 */
public class BaseDriver {
    private static final long SHOWING_MILLIS = 1000;

    static {
        JemmyUtils.init();
    }

    protected final MainScreen mainScreen;
    private final String showingName;

    protected BaseDriver(MainScreen mainScreen, String showingName) {
        this.mainScreen = mainScreen;
        this.showingName = showingName;
    }

    /** A tree row found by its text, for push. */
    public static final class TreeItem {
        private final JTreeOperator tree;
        private final int row;

        TreeItem(JTreeOperator tree, int row) {
            this.tree = tree;
            this.row = row;
        }
    }

    /** A driver with an empty showing name names no component of its own: it shows while the main window does. */
    public boolean isShowing() {
        return isShowing(showingName.isEmpty() ? MainScreen.NAME : showingName);
    }

    /** Waits up to a second for a showing component with this name. */
    public boolean isShowing(String name) {
        return Waiting.until(() -> quickIsShowing(name), SHOWING_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** Waits up to a second until no showing component has this name. */
    public boolean isNotShowing(String name) {
        return Waiting.until(() -> !quickIsShowing(name), SHOWING_MILLIS, TimeUnit.MILLISECONDS);
    }

    protected boolean quickIsShowing(String name) {
        return find(name, Component.class) != null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends AbstractButtonOperator> T buttonNamed(String name) {
        AbstractButton button = waitFor(name, AbstractButton.class);
        if (button instanceof JButton) {
            return (T) new JButtonOperator((JButton) button);
        }
        if (button instanceof JToggleButton) {
            return (T) new JToggleButtonOperator((JToggleButton) button);
        }
        return (T) new AbstractButtonOperator(button);
    }

    protected JCheckBoxOperator checkBoxNamed(String name) {
        return new JCheckBoxOperator(waitFor(name, JCheckBox.class));
    }

    protected JRadioButtonOperator radioButtonNamed(String name) {
        return new JRadioButtonOperator(waitFor(name, JRadioButton.class));
    }

    protected JLabelOperator labelNamed(String name) {
        return new JLabelOperator(waitFor(name, JLabel.class));
    }

    protected JTextFieldOperator textFieldNamed(String name) {
        return new JTextFieldOperator(waitFor(name, JTextField.class));
    }

    protected JListOperator listNamed(String name) {
        return new JListOperator(waitFor(name, JList.class));
    }

    protected JComboBoxOperator comboBoxNamed(String name) {
        return new JComboBoxOperator(waitFor(name, JComboBox.class));
    }

    protected JComboBoxOperator inComboBox(String name) {
        return comboBoxNamed(name);
    }

    protected JTreeOperator treeNamed(String name) {
        return new JTreeOperator(waitFor(name, JTree.class));
    }

    protected JTableOperator tableNamed(String name) {
        return new JTableOperator(waitFor(name, JTable.class));
    }

    protected JComponentOperator componentNamed(String name) {
        return new JComponentOperator(waitFor(name, JComponent.class));
    }

    protected JPopupMenuOperator popupMenuNamed(String name) {
        return new JPopupMenuOperator(waitFor(name, JPopupMenu.class));
    }

    protected void pushPopupMenuItem(JPopupMenuOperator popup, String name) {
        JMenuItem item = (JMenuItem) findIn(popup.getSource(), name, JMenuItem.class);
        if (item == null) {
            throw new TimeoutExpiredException("No item '" + name + "' in popup " + popup.getName());
        }
        new JMenuItemOperator(item).push();
    }

    protected TreeItem itemMatching(String text, JTreeOperator tree) {
        int row = tree.findRow(text);
        if (row < 0) {
            throw new TimeoutExpiredException("No row '" + text + "' in tree " + tree.getName());
        }
        return new TreeItem(tree, row);
    }

    protected void push(AbstractButtonOperator button) {
        button.push();
    }

    protected void push(TreeItem item) {
        item.tree.clickOnPath(item.tree.getPathForRow(item.row));
    }

    protected void longPush(AbstractButtonOperator button, int seconds) {
        longPush(button, () -> false, seconds);
    }

    /** Holds the button down until the condition holds or maxSeconds pass. */
    protected void longPush(AbstractButtonOperator button, Waiting.ItHappens until, int maxSeconds) {
        button.pressMouse();
        try {
            Waiting.until(until, maxSeconds, TimeUnit.SECONDS);
        } finally {
            button.releaseMouse();
        }
    }

    protected <T extends JTextComponentOperator> T in(T textField) {
        textField.makeComponentVisible();
        return textField;
    }

    protected Waiting.ItHappens isEnabled(ComponentOperator operator) {
        return operator::isEnabled;
    }

    protected Waiting.ItHappens isDisabled(ComponentOperator operator) {
        return () -> !operator.isEnabled();
    }

    protected String getTextFieldValue(String name) {
        return textFieldNamed(name).getText();
    }

    protected void printLine(String text) {
        System.out.println(text);
    }

    @SuppressWarnings("unchecked")
    private <T extends Component> T waitFor(String name, Class<T> type) {
        Component[] found = new Component[1];
        Waiting.until(() -> (found[0] = find(name, type)) != null, JemmyUtils.LOOKUP_MILLIS, TimeUnit.MILLISECONDS);
        if (found[0] == null) {
            throw new TimeoutExpiredException("No showing " + type.getSimpleName() + " named '" + name + "'");
        }
        return (T) found[0];
    }

    private static Component find(String name, Class<?> type) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                Component found = findIn(window, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Component findIn(Component component, String name, Class<?> type) {
        if (!component.isShowing()) {
            return null;
        }
        if (name.equals(component.getName()) && type.isInstance(component)) {
            return component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = findIn(child, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
