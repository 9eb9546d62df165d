package com.ur.polyscope.freedrive.panel;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.host.Swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * Stand-in of the host's freedrive panel (a host singleton): a non-modal dialog with one plane
 * toggle selected at a time. A press on the main window outside it hides it unless it is pinned.
 */
public class FreedrivePanel {
    public static final String TITLE = "freedriveDialog";
    public static final String[] PLANES = {"planeXY.FreedrivePanel", "planeYZ.FreedrivePanel", "planeZX.FreedrivePanel"};

    private final MainScreen mainScreen;
    private JDialog dialog;
    private boolean pinned;

    @Inject
    public FreedrivePanel(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    public void show() {
        Swing.run(() -> open(false));
    }

    public void showPinned() {
        Swing.run(() -> open(true));
    }

    /** A pinned panel hides only when forced. */
    public void hide(boolean force) {
        Swing.run(() -> {
            if (dialog != null && (force || !pinned)) {
                dialog.setVisible(false);
                pinned = false;
            }
        });
    }

    private void open(boolean pin) {
        if (dialog == null) {
            dialog = new JDialog(mainScreen.getFrame(), TITLE);
            JPanel panel = new JPanel();
            panel.setName("FreedrivePanel");
            ButtonGroup planes = new ButtonGroup();
            for (String plane : PLANES) {
                JToggleButton toggle = new JToggleButton(plane.substring(5, 7));
                toggle.setName(plane);
                planes.add(toggle);
                panel.add(toggle);
            }
            dialog.add(panel);
            dialog.pack();
            dialog.setLocation(300, 300);
            Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
                MouseEvent mouse = (MouseEvent) event;
                Component source = mouse.getComponent();
                Window window = source instanceof Window ? (Window) source : SwingUtilities.getWindowAncestor(source);
                if (mouse.getID() == MouseEvent.MOUSE_PRESSED && window == mainScreen.getFrame()) {
                    hide(false);
                }
            }, AWTEvent.MOUSE_EVENT_MASK);
        }
        pinned = pin;
        dialog.setVisible(true);
    }
}
