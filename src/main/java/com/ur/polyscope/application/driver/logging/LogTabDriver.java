/*
 * Drives the log tab in UI tests. select opens it from the header menu and waits for the UI to
 * settle, and the other methods read or act on the named log list, filter toggles, export button
 * and detail label. The constants are the component names the lookups use, and LOG_ENTRIES also
 * serves as the name passed to the base driver. Export progress is read from the export button's
 * enabled state.
 */
package com.ur.polyscope.application.driver.logging;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.ScreenComponentDriver;
import com.ur.swing.JemmyUtils;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.netbeans.jemmy.operators.JComponentOperator;
import org.netbeans.jemmy.operators.JListOperator;

public class LogTabDriver extends BaseDriver implements ScreenComponentDriver {
    public static final String LOG_SCREEN = "logScreen.HeaderMenu";
    public static final String LOG_ENTRIES  = "logEntries.logTab";
    public static final String INFORMATION_LOG_SELECTOR  = "informationSelector.logEntries.logTab";
    public static final String WARNING_LOG_SELECTOR  = "warningSelector.logEntries.logTab";
    public static final String ERROR_LOG_SELECTOR  = "errorSelector.logEntries.logTab";
    public static final String ATTACHMENT_LOG_SELECTOR  = "attachmentSelector.logEntries.logTab";
    public static final String CLEAR_LOG = "clearLog.logEntires.logTab";
    public static final String EXPORT_BUTTON = "exportButton.logEntries.logTab";
    public static final String DETAIL_EXPLANATION_LOG = "detail.explanation.logTab";

    @Inject
    LogTabDriver(MainScreen mainScreen) {
        super(mainScreen, LOG_ENTRIES);
    }

    public void select() {
        push(buttonNamed(LOG_SCREEN));
        // Waits up to three seconds for the UI to go idle, so later lookups see the opened tab.
        JemmyUtils.waitForIdle(3, TimeUnit.SECONDS);
    }

    public boolean isExportAttachmentButtonEnabled() {
        return buttonNamed(EXPORT_BUTTON).isEnabled();
    }

    /**
     * Polls for up to one second for the export button to be enabled, and returns whether it was.
     */
    public boolean exportAttachmentCompleted() {
        return Waiting.until(
            new Waiting.ItHappens() {
                @Override
                public boolean itHappened() {
                    return isExportAttachmentButtonEnabled();
                }
            },
            1,
            TimeUnit.SECONDS
        );
    }

    /**
     * Polls for the export button to be disabled, with the numeric timing arguments passed
     * straight to Waiting.until.
     */
    public boolean exportAttachmentWorking() {
        return Waiting.until(
            new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return !isExportAttachmentButtonEnabled();
            }
        },
            10,
            1,
            TimeUnit.SECONDS
        );
    }

    public void enableInformationFilter() {
        // Pushes the toggle only when its model is already selected; an unselected toggle is left
        // as it is. enableWarningFilter follows the same rule.
        JToggleButton button = (JToggleButton)buttonNamed(INFORMATION_LOG_SELECTOR).getSource();
        ButtonModel model = button.getModel();
        if(model.isSelected()) {
            push(buttonNamed(INFORMATION_LOG_SELECTOR));
        }
    }

    public boolean isLogListEmpty() {
        JListOperator listOperator = listNamed(LOG_ENTRIES);
        // JList reports -1 as the last visible index when no cell is visible, and that is the test
        // used for an empty list.
        return listOperator.getLastVisibleIndex() == -1;
    }

    public boolean isLogLogEntryPresent(String log) {
        JListOperator listOperator = listNamed(LOG_ENTRIES);
        // findItemIndex yields -1 when no item matches the given text.
        return listOperator.findItemIndex(log) != -1;
    }

    public void selectLogEntry(String log) {
        JListOperator listOperator = listNamed(LOG_ENTRIES);
        listOperator.selectItem(log);
    }

    public String getExplanation() {
        // Returns null when the detail component is not showing or is not a JLabel; otherwise
        // returns the label's text.
        if(isNotShowing(DETAIL_EXPLANATION_LOG)) {
            return null;
        }
        JComponentOperator jComponentOperator = componentNamed(DETAIL_EXPLANATION_LOG);
        if(jComponentOperator != null && jComponentOperator.getSource() instanceof JLabel) {
            return ((JLabel)jComponentOperator.getSource()).getText();
        }
        return null;
    }

    public void enableWarningFilter() {
        JToggleButton button = (JToggleButton)buttonNamed(WARNING_LOG_SELECTOR).getSource();
        ButtonModel model = button.getModel();
        if(model.isSelected()) {
            push(buttonNamed(WARNING_LOG_SELECTOR));
        }
    }
}
