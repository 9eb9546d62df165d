/*
 * Drives the installation payload screen from tests by pushing named buttons, choosing entries in
 * the available-payloads combo box and typing numbers into named fields through keypad operators.
 * Every control is found by a name constant from the names package, so those strings must equal
 * the names the screen gives its components. selectPayloadScreen opens the screen, and the later
 * calls expect its controls to be present. addPayload relies on getSelectedPayload to notice when
 * the new payload has become the selection, and startMeasureWizard hands back a wizard driver that
 * shares the same main screen.
 */
package com.ur.polyscope.application.driver.payload;

import com.ur.polyscope.application.driver.payload.names.CogInputFactory;
import com.ur.polyscope.application.driver.payload.names.InstallationPayloadMenuExtension;
import com.ur.polyscope.application.driver.payload.names.InstallationPayloadsListView;
import com.ur.polyscope.application.driver.payload.names.MomentOfInertiaInputFactory;
import com.ur.polyscope.application.driver.payload.names.PayloadEstimationButtonPanel;
import com.ur.polyscope.application.driver.payload.names.PayloadInertiaView;
import com.ur.polyscope.application.driver.payload.names.PayloadsListCreator;
import com.ur.polyscope.application.driver.payload.names.WeightInputFactory;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.payload.common.InstallationPayloadComponent;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.swing.text.driver.TextPickerOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JComboBoxOperator;

public class PayloadInstallationDriver extends BaseDriver {

    /**
     * Declaration order matters: setInertiaValue(double, InertiaDimensions) uses ordinal() as the
     * index into INERTIA_FIELD_NAMES, so XX to YZ must stay in the same order as that array.
     */
    public static enum InertiaDimensions { XX, YY, ZZ, XY, XZ, YZ }

    @Inject
    public PayloadInstallationDriver(MainScreen mainScreen) {
        super(mainScreen, InstallationPayloadsListView.ADD_PAYLOAD);
    }

    public void selectPayloadScreen() {
        push(buttonNamed(InstallationPayloadMenuExtension.PAYLOAD_BUTTON_NAME));
        isShowing();
    }

    public void renamePayload(String newName){
        push(buttonNamed(InstallationPayloadsListView.RENAME_PAYLOAD));
        TextPickerOperator textPicker = new TextPickerOperator();
        // Selects characters 0 to 15 of the current text so that a single backspace erases the
        // selection before the new name is typed.
        textPicker.setTextSelection(0, 15);
        textPicker.clickBackSpace(1);
        textPicker.type(newName);
    }

    public void selectPayload(int index) {
        JComboBoxOperator combobox = comboBoxNamed(PayloadsListCreator.AVAILABLE_PAYLOADS);
        // The index is zero-based in the combo box's item list.
        combobox.selectItem(index);
    }

    public void selectPayload(String payloadName) {
        JComboBoxOperator combobox = comboBoxNamed(PayloadsListCreator.AVAILABLE_PAYLOADS);
        combobox.selectItem(payloadName);
    }

    public void clickSetDefault() {
        push(buttonNamed(InstallationPayloadsListView.APPLY_SELECTED_PAYLOAD));
    }

    public void clickSetActive() {
        push(buttonNamed(InstallationPayloadsListView.SET_ACTIVE_PAYLOAD));
    }

    public void addPayload() {
        // Captured before the push so the wait below can tell when the selection has moved to the
        // newly added payload.
        InstallationPayloadComponent selectedPayload = getSelectedPayload();
        push(buttonNamed(InstallationPayloadsListView.ADD_PAYLOAD));
        // Waits, with a 5 second limit, until the combo box selection no longer equals the one
        // captured above.
        Waiting.until(() -> !selectedPayload.equals(getSelectedPayload()), 5, TimeUnit.SECONDS);
    }

    public void removePayload(){
        push(buttonNamed(InstallationPayloadsListView.REMOVE_PAYLOAD));
    }

    public void setMass(double value){
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(WeightInputFactory.WEIGHT_FIELD_NAME));
        // Double.toString decides which keys are typed, e.g. 2 gives "2.0" and 0.0001 gives
        // "1.0E-4".
        numberKeyPadOperator.punchInKeypad(Double.toString(value));
    }

    public void setCoG(double x,double y, double z){
        // COG_FIELD_NAMES indices 0, 1 and 2 hold the X, Y and Z fields, and each field gets its
        // own keypad operator.
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(CogInputFactory.COG_FIELD_NAMES[0]));
        numberKeyPadOperator.punchInKeypad(Double.toString(x));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(CogInputFactory.COG_FIELD_NAMES[1]));
        numberKeyPadOperator.punchInKeypad(Double.toString(y));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(CogInputFactory.COG_FIELD_NAMES[2]));
        numberKeyPadOperator.punchInKeypad(Double.toString(z));
    }

    public PayloadWizardDriver startMeasureWizard(){
        push(buttonNamed(PayloadEstimationButtonPanel.PAYLOAD_ESTIMATION));
        // The wizard driver reuses this driver's main screen; its protected constructor is
        // reachable because both classes share a package.
        return new PayloadWizardDriver(mainScreen);
    }

    public void checkCustomInertia(boolean value){
        // changeSelection sets the box to the requested state, so true ticks it and false clears
        // it whatever it was before.
        checkBoxNamed(PayloadInertiaView.USE_CUSTOM_INERTIA_NAME).changeSelection(value);
    }

    public void setInertiaValue(double xx, double yy, double zz, double xy, double xz, double yz){
        // Values go into the six fields in array order xx, yy, zz, xy, xz, yz, matching the
        // parameter order.
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[0]));
        numberKeyPadOperator.punchInKeypad(Double.toString(xx));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[1]));
        numberKeyPadOperator.punchInKeypad(Double.toString(yy));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[2]));
        numberKeyPadOperator.punchInKeypad(Double.toString(zz));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[3]));
        numberKeyPadOperator.punchInKeypad(Double.toString(xy));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[4]));
        numberKeyPadOperator.punchInKeypad(Double.toString(xz));
        numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[5]));
        numberKeyPadOperator.punchInKeypad(Double.toString(yz));
    }

    public void setInertiaValue(double value, InertiaDimensions dim){
        // Example: InertiaDimensions.XZ has ordinal 4, which selects INERTIA_FIELD_NAMES[4], the
        // XZ field.
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(MomentOfInertiaInputFactory.INERTIA_FIELD_NAMES[dim.ordinal()]));
        numberKeyPadOperator.punchInKeypad(Double.toString(value));
    }

    public InstallationPayloadComponent getSelectedPayload() {
        // Throws ClassCastException if the selected item is not an InstallationPayloadComponent.
        return (InstallationPayloadComponent) comboBoxNamed(PayloadsListCreator.AVAILABLE_PAYLOADS).getSelectedItem();
    }

}
