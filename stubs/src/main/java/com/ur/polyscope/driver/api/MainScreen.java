package com.ur.polyscope.driver.api;

import java.awt.Frame;

import javax.swing.JFrame;

import org.netbeans.jemmy.operators.JFrameOperator;

/** Stand-in of the host's main screen: the main window, named urgui.URGUI. */
public class MainScreen {
    public static final String NAME = "urgui.URGUI";

    private final JFrame frame;

    /** With null, the showing window named urgui.URGUI is looked up when needed. */
    protected MainScreen(JFrame frame) {
        this.frame = frame;
    }

    public JFrame getFrame() {
        if (frame != null) {
            return frame;
        }
        for (Frame each : Frame.getFrames()) {
            if (each instanceof JFrame && each.isShowing() && NAME.equals(each.getName())) {
                return (JFrame) each;
            }
        }
        throw new IllegalStateException("No window named " + NAME + " is showing");
    }

    public void clickMouse(int x, int y, int clicks) {
        new JFrameOperator(getFrame()).clickMouse(x, y, clicks);
    }
}
