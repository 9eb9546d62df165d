/*
 * Drives a Swing panel with a set-payload checkbox, a TCP-as-CoG checkbox and a payload text field
 * for UI tests. get shows the component in a window kept in the static frame and returns a driver;
 * wrapUp disposes that window and clears frame, so calls to get and wrapUp must alternate. Each
 * action looks up its control by component name on every call, acts without blocking, then polls
 * until the UI shows the change; setInvalidPayload is the one action that skips the poll.
 */
package com.ur.polyscope.application.driver.tcp;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

/**
 * Driver to manage the payload with COG features.
 */
public class PayloadWithCogDriver extends BaseDriver {

    /**
     * Component names used by the lookup helpers; USE_PAYLOAD is also passed to the BaseDriver
     * constructor.
     */
    public static final String USE_PAYLOAD = "ActionCard.setPayloadCheckboxId";
    public static final String USE_TCP_AS_COG = "ActionCard.useTcpAsCogCheckboxId";
    public static final String PAYLOAD_VALUE = "payload.PayloadWithCogView";

    /**
     * Non-null while a window is open; get checks it to refuse a second driver and wrapUp clears
     * it.
     */
    private static JFrame frame;

    /**
     * Build and properly start a Driver instance.
     *
     * @param component source component
     * @return a driver instance
     */
    public static PayloadWithCogDriver get(JComponent component) {
        // A second get before wrapUp throws here rather than opening another window.
        if (frame != null) {
            throw new AlreadyRunningException();
        }

        frame = new JFrame();
        frame.add(component);
        frame.setSize(250, 100);
        frame.setName("urgui.URGUI");
        // Closing the window by hand exits the JVM, per Swing's EXIT_ON_CLOSE.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);

        // Allows up to 5 seconds for the component to become visible.
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return component.isVisible();
            }
        }, 5, TimeUnit.SECONDS);

        return new PayloadWithCogDriver(new MainScreen(null) {
        });
    }

    /**
     * Disposes of the single instance of this Driver.
     */
    public static void wrapUp() {
        // Any exception is only logged; if it occurs before the reset below, frame stays set and
        // the next get throws AlreadyRunningException.
        try {
            // Safe to call when no window is open or after a previous wrapUp; it just returns.
            if (frame == null) {
                return;
            }

            frame.setVisible(false);
            frame.dispose();

            // Waits up to 30 seconds for the native window to be released; frame is reset only
            // afterwards since the condition reads it.
            Waiting.until(new Waiting.ItHappens() {
                @Override
                public boolean itHappened() {
                    return !frame.isDisplayable();
                }
            }, 30, TimeUnit.SECONDS);

            frame = null;
        } catch (Exception e) {
            Log.error("Failed to dispose frame", e);
        }
    }

    @Inject
    PayloadWithCogDriver(MainScreen mainScreen) {
        super(mainScreen, USE_PAYLOAD);
    }

    /**
     * Disable the payload checkbox.
     */
    public void disablePayload() {
        JCheckBoxOperator checkBoxOperator = usePayload();
        // pushNoBlock toggles without waiting on the event queue, so the poll is the real check;
        // the box reaches unchecked only if it started checked.
        checkBoxOperator.pushNoBlock();
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return !isPayloadEnabled();
            }
        }, 20, TimeUnit.SECONDS);
    }

    /**
     * Enable the payload checkbox.
     */
    public void enablePayload() {
        JCheckBoxOperator checkBoxOperator = usePayload();
        // The same toggle as disablePayload, so this wait is met only when the box started
        // unchecked.
        checkBoxOperator.pushNoBlock();
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return isPayloadEnabled();
            }
        }, 20, TimeUnit.SECONDS);
    }

    /**
     * @return the state of the payload checkbox
     */
    public boolean isPayloadEnabled() {
        return usePayload().isSelected();
    }

    /**
     * Enter an invalid payload value.
     *
     * @param valueInKgs the payload value in KG
     */
    public void setInvalidPayload(final String valueInKgs) {
        // Unlike setPayloadValue, nothing polls the field afterwards, so this returns as soon as
        // the keypad operator does.
        new NumberKeyPadOperator(payloadValue()).punchInKeypadInvalidValue(valueInKgs);
    }

    /**
     * Set the payload value and wait until the text field contains it.
     *
     * @param valueInKgs the payload value in KG
     */
    public void setPayloadValue(final String valueInKgs) {
        new NumberKeyPadOperator(payloadValue()).punchInKeypad(valueInKgs);
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                // Substring match: "2.5" passes for a field showing "2.50", and equally for
                // "12.5".
                return payloadValue().getText().contains(valueInKgs);
            }
        }, 20, TimeUnit.SECONDS);
    }

    /**
     * Pushes the TCP-as-CoG box and waits up to 20 seconds for it to read unchecked; as a toggle,
     * this works only if the box started checked.
     */
    public void disableCoG() {
        useTCPAsCoG().pushNoBlock();
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return !isTcpAsCogEnabled();
            }
        }, 20, TimeUnit.SECONDS);
    }

    /**
     * Reads the live selection on every poll of disableCoG.
     */
    private boolean isTcpAsCogEnabled() {
        return useTCPAsCoG().isSelected();
    }

    /**
     * Each helper looks the control up again on every call rather than keeping an operator.
     */
    private JTextFieldOperator payloadValue() {
        return textFieldNamed(PAYLOAD_VALUE);
    }

    private JCheckBoxOperator usePayload() {
        return checkBoxNamed(USE_PAYLOAD);
    }

    private JCheckBoxOperator useTCPAsCoG() {
        return checkBoxNamed(USE_TCP_AS_COG);
    }

    /**
     * Thrown by get when frame is still set from an earlier get.
     */
    private static class AlreadyRunningException extends RuntimeException {
    }
}
