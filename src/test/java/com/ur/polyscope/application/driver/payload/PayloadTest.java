/*
 * Checks installation payloads: add, rename, mass, center of gravity, inertia, default and active,
 * removal and the measure wizard. It also checks the warnings of the Set Payload program node, and
 * the node's error when the installation payload it refers to is removed. installationPayloads
 * always selects the installation screen and then the payload screen before returning the driver,
 * so each call starts from there.
 */
package com.ur.polyscope.application.driver.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.payload.PayloadInstallationDriver.InertiaDimensions;
import com.ur.polyscope.application.driver.program.ProgramDriver;
import com.ur.polyscope.driver.api.installation.InstallationScreenDriver;
import com.ur.polyscope.payload.common.InstallationPayloadComponent;

import org.junit.Test;
import org.netbeans.jemmy.TimeoutExpiredException;

public class PayloadTest extends HostedTest {

    private PayloadInstallationDriver installationPayloads() {
        driver(InstallationScreenDriver.class).select();
        PayloadInstallationDriver payloads = driver(PayloadInstallationDriver.class);
        payloads.selectPayloadScreen();
        return payloads;
    }

    @Test
    public void addsRenamesEditsAndRemovesInstallationPayloads() {
        PayloadInstallationDriver payloads = installationPayloads();
        payloads.addPayload();
        payloads.addPayload();
        payloads.renamePayload("Gripper");
        payloads.setMass(2.5);
        payloads.setCoG(0.0, 10.0, 50.0);
        try {
            // Without custom inertia the XY field is not editable, so this attempt must time out.
            // Only the catch enables custom inertia, and the retry below must then succeed.
            payloads.setInertiaValue(0.2, InertiaDimensions.XY);
            fail("set the inertia without custom inertia");
        } catch (TimeoutExpiredException expected) {
            payloads.checkCustomInertia(true);
        }
        payloads.setInertiaValue(0.2, InertiaDimensions.XY);
        InstallationPayloadComponent gripper = payloads.getSelectedPayload();
        assertEquals("Gripper", gripper.getName());
        assertEquals(2.5, gripper.getMass(), 0);
        // CoG index 2 is the Z value 50.0. Inertia index 3 is expected to hold the XY value 0.2.
        assertEquals(50.0, gripper.getCog()[2], 0);
        assertEquals(0.2, gripper.getInertia()[3], 0);

        payloads.clickSetDefault();
        payloads.clickSetActive();
        // The snapshot taken before Set Default must equal the host's default payload.
        assertEquals(gripper, host.payloads().defaultPayload());
        payloads.selectPayload(0);
        assertEquals("Payload", payloads.getSelectedPayload().getName());
        payloads.selectPayload("Gripper");
        payloads.removePayload();
        assertFalse(host.payloads().payloads().contains(gripper));
        payloads.startMeasureWizard();
        assertTrue(payloads.isShowing("PayloadEstimationWizard"));
    }

    @Test
    public void setPayloadNodeWarnings() {
        newProgram();
        PayloadProgramDriver node = driver(PayloadProgramDriver.class);
        node.addPayloadNode();
        node.selectCustomPayload();
        node.setMass(6.0);
        // Mass 6.0 is expected to raise the rated payload warning and 0.0 the remember warning.
        // 4.0 clears the rated warning.
        assertTrue(node.hasRatedPayloadWarning());
        node.setMass(0.0);
        assertTrue(node.hasRememberPayloadWarning());
        node.setMass(4.0);
        assertFalse(node.hasRatedPayloadWarning());
        node.setCoG(0.0, 0.0, 300.0);
        assertTrue(node.hasPayloadCogComboAffectPerformanceWarning());
        node.selectPayload(0);
        assertEquals("Payload", node.getSelectedPayload().getName());
        node.clickSetNow();

        PayloadInstallationDriver payloads = installationPayloads();
        payloads.addPayload();
        // The added payload's generated name is read back rather than assumed.
        String added = payloads.getSelectedPayload().getName();
        driver(ProgramDriver.class).selectProgramTab();
        node.selectPayload(added);
        // Removing the payload the node points at makes the node report an error once the program
        // tab is shown again.
        installationPayloads().removePayload();
        driver(ProgramDriver.class).selectProgramTab();
        assertTrue(node.hasErrorInInstallationPayloadMsg());
    }
}
