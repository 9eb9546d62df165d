/*
 * Builds each payload view through Swing.get from a Payloads factory method, wraps it in its
 * driver and drives it directly, without a host. Each test enables the payload, enters a value and
 * disables the payload again, then ends with the driver's static wrapUp.
 */
package com.ur.polyscope.application.driver.tcp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.host.Payloads;
import com.ur.polyscope.host.Swing;

import org.junit.Test;

/** The payload views work on their own, without the host's start. */
public class PayloadViewsTest {

    @Test
    public void optionalPayloadView() {
        OptionalPayloadDriver payload = OptionalPayloadDriver.get(Swing.get(Payloads::totalPayloadView));
        payload.enablePayload();
        assertTrue(payload.isPayloadEnabled());
        payload.setPayloadValue("2.5");
        payload.disablePayload();
        assertFalse(payload.isPayloadEnabled());
        OptionalPayloadDriver.wrapUp();
    }

    @Test
    public void payloadWithCogViewRefusesInvalidValues() {
        PayloadWithCogDriver payload = PayloadWithCogDriver.get(Swing.get(Payloads::payloadWithCogView));
        payload.enablePayload();
        payload.setPayloadValue("3.5");
        // 3.5 is entered as a value the view accepts, while 7 and -1 are entered as values it must
        // refuse.
        payload.setInvalidPayload("7");
        payload.setInvalidPayload("-1");
        payload.disableCoG();
        payload.disablePayload();
        assertFalse(payload.isPayloadEnabled());
        PayloadWithCogDriver.wrapUp();
    }
}
