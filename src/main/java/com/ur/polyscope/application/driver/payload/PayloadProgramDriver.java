/*
 * Drives the program-side payload node from tests: it adds the node, picks a payload in its combo
 * box, enters mass and centre of gravity, presses the set-now button and reads the warning label.
 * The warning checks share one private helper that waits for the label to contain a given phrase,
 * so each public check returns whatever that wait reports.
 */
package com.ur.polyscope.application.driver.payload;

import com.ur.polyscope.application.driver.payload.names.AddSetPayloadNodeAction;
import com.ur.polyscope.application.driver.payload.names.CogInputFactory;
import com.ur.polyscope.application.driver.payload.names.PayloadReferenceView;
import com.ur.polyscope.application.driver.payload.names.SetPayloadSelectionView;
import com.ur.polyscope.application.driver.payload.names.WeightInputFactory;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.payload.common.PayloadComponent;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JLabelOperator;

public class PayloadProgramDriver extends BaseDriver {

    @Inject
    public PayloadProgramDriver(MainScreen mainScreen) {
        // Passes the set-now button's name to the base driver.
        super(mainScreen, PayloadReferenceView.SET_ACTIVE_PAYLOAD);
    }

    public void addPayloadNode(){
        push(buttonNamed(AddSetPayloadNodeAction.ADD_SET_PAYLOAD_NODE));
    }

    public void selectPayload(int index){
        comboBoxNamed(SetPayloadSelectionView.COMBO_BOX_NAME).selectItem(index);
    }

    public void selectPayload(String name){
        comboBoxNamed(SetPayloadSelectionView.COMBO_BOX_NAME).selectItem(name);
    }

    public void selectCustomPayload(){
        JComboBoxOperator comboBoxOperator = comboBoxNamed(SetPayloadSelectionView.COMBO_BOX_NAME);
        // Assumes the custom payload entry is last in the list; with three items this selects
        // index 2.
        int itemCount = comboBoxOperator.getItemCount();
        comboBoxOperator.selectItem(itemCount - 1);
    }

    public void setMass(double value){
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(WeightInputFactory.WEIGHT_FIELD_NAME));
        numberKeyPadOperator.punchInKeypad(Double.toString(value));
    }

    public void setCoG(double x,double y, double z){
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(CogInputFactory.COG_FIELD_NAMES[0]));
        numberKeyPadOperator.punchInKeypad(Double.toString(x));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(CogInputFactory.COG_FIELD_NAMES[1]));
        numberKeyPadOperator.punchInKeypad(Double.toString(y));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(CogInputFactory.COG_FIELD_NAMES[2]));
        numberKeyPadOperator.punchInKeypad(Double.toString(z));
    }

    public void clickSetNow() {
        push(buttonNamed(PayloadReferenceView.SET_ACTIVE_PAYLOAD));
    }

    /**
     * The cast is to the wider PayloadComponent type, unlike the installation driver's
     * InstallationPayloadComponent.
     */
    public PayloadComponent getSelectedPayload() {
        return (PayloadComponent) comboBoxNamed(SetPayloadSelectionView.COMBO_BOX_NAME).getSelectedItem();
    }

    private boolean hasWarningOrErrorMessageAs(String message){
        // The label is looked up again on every check, so a replaced or late-created label is
        // still found; contains matches the phrase anywhere in its text, with a 5 second limit.
        return Waiting.until(() -> {
            JLabelOperator label = labelNamed(PayloadReferenceView.PAYLOAD_WARNING_LABEL);
            return label.getText().contains(message);
        }, 5, TimeUnit.SECONDS);
    }

    public boolean hasRatedPayloadWarning() {
        // Each phrase must appear in the label text exactly as written, including spacing and the
        // "5.000 kg" figure.
        return hasWarningOrErrorMessageAs("Rated payload of 5.000 kg exceeded");
    }

    public boolean hasRememberPayloadWarning() {
        return hasWarningOrErrorMessageAs("Remember to set the total payload mass");
    }

    public boolean hasErrorInInstallationPayloadMsg() {
        return hasWarningOrErrorMessageAs("The payload has an error in the installation");
    }
    public boolean hasPayloadCogComboAffectPerformanceWarning() {
        return hasWarningOrErrorMessageAs("The current combination of payload and CoG may affect robot performance");
    }

}
