package com.ur.swing;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.Timeouts;
import org.netbeans.jemmy.operators.JButtonOperator;
import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JDialogOperator;
import org.netbeans.jemmy.operators.Operator;
import org.netbeans.jemmy.util.DefaultVisualizer;

import com.ur.util.Waiting;

/**
 * Stand-in of the host's Jemmy helpers. Loading it silences Jemmy's output and shortens its
 * timeouts, so a missing component fails within seconds.
 */
public final class JemmyUtils {
    public static final long LOOKUP_MILLIS = 3000;
    private static final String[] TIMEOUTS = {"ComponentOperator.WaitComponentEnabledTimeout",
        "ComponentOperator.WaitComponentTimeout", "ComponentOperator.WaitFocusTimeout",
        "ComponentOperator.WaitStateTimeout", "DialogWaiter.WaitDialogTimeout", "FrameWaiter.WaitFrameTimeout",
        "WindowWaiter.WaitWindowTimeout", "JComboBoxOperator.WaitListTimeout", "JMenuOperator.WaitPopupTimeout",
        "JTreeOperator.WaitNextNodeTimeout", "JTreeOperator.WaitNodeExpandedTimeout",
        "JTreeOperator.WaitNodeVisibleTimeout", "QueueTool.WaitQueueEmptyTimeout",
        "EventDispatcher.WaitQueueEmptyTimeout", "EventDispatcher.WaitComponentUnderMouseTimeout"};

    static {
        JemmyProperties.setCurrentOutput(TestOut.getNullOutput());
        // The host changes some lists when an entry is chosen (a folder entry opens the folder),
        // so Jemmy does not check a selection after making it.
        Operator.setDefaultVerification(false);
        // Windows are not activated before an action: without a window manager a window that
        // lost the focus to a closed dialog may not get it back.
        DefaultVisualizer visualizer = new DefaultVisualizer();
        visualizer.activateWindow(false);
        Operator.setDefaultComponentVisualizer(visualizer);
        for (String name : TIMEOUTS) {
            Timeouts.initDefault(name, LOOKUP_MILLIS);
            JemmyProperties.getCurrentTimeouts().setTimeout(name, LOOKUP_MILLIS);
        }
    }

    private JemmyUtils() {
    }

    /** Loads this class, and with it the settings above. */
    public static void init() {
    }

    /** Waits until the Swing event thread has handled what is queued, at most the given time. */
    public static void waitForIdle(long time, TimeUnit unit) {
        if (SwingUtilities.isEventDispatchThread()) {
            return;
        }
        CountDownLatch idle = new CountDownLatch(1);
        SwingUtilities.invokeLater(idle::countDown);
        try {
            idle.await(time, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The showing dialog with this title; waits a few seconds for it. */
    public static JDialogOperator getDialogByTitle(String title) {
        JDialog[] found = new JDialog[1];
        Waiting.until(() -> (found[0] = showingDialog(title)) != null, LOOKUP_MILLIS, TimeUnit.MILLISECONDS);
        if (found[0] == null) {
            throw new TimeoutExpiredException("No dialog titled '" + title + "' is showing");
        }
        return new JDialogOperator(found[0]);
    }

    public static JDialog showingDialog(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    public static JButtonOperator getButtonByName(JDialogOperator dialog, String name) {
        return new JButtonOperator((JButton) named(dialog, name, JButton.class));
    }

    public static JComponentOperator getComponentByName(JDialogOperator dialog, String name) {
        return new JComponentOperator((JComponent) named(dialog, name, JComponent.class));
    }

    private static Component named(JDialogOperator dialog, String name, Class<?> type) {
        return dialog.waitSubComponent(new ComponentChooser() {
            public boolean checkComponent(Component component) {
                return type.isInstance(component) && name.equals(component.getName()) && component.isShowing();
            }

            public String getDescription() {
                return name;
            }
        });
    }
}
