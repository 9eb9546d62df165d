/*
 * Shared actions for pallet tests: copy, cut and paste of program nodes, pushing a button in a
 * dialog by its title, and checking installation variables. The installation variable lookup works
 * only after goToInstallationVariables has opened the variables tab.
 */
package com.ur.polyscope.application.driver.pallet;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogDriver;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.polyscope.driver.api.installation.InstallationScreenDriver;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.netbeans.jemmy.operators.JComponentOperator;

/**
 * Common node, dialog and installation variable actions for pallet tests
 */
public class PalletPolyscopeDriver extends AbstractPalletDriver {

    private final InstallationScreenDriver installationScreenDriver;

    /**
     * The showing component name is injected as a plain String, unlike the other pallet drivers,
     * which pass a fixed literal.
     */
    @Inject
    PalletPolyscopeDriver(MainScreen mainScreen, String driverShowingComponentName, DialogRegistry dialogRegistry,
                          InstallationScreenDriver installationScreenDriver)
    {
        super(mainScreen,driverShowingComponentName, dialogRegistry);
        this.installationScreenDriver = installationScreenDriver;
    }

    public void copyNode() {
        push(buttonNamed("copyAction.CopyNodeAction"));
    }

    public void cutNode() {
        push(buttonNamed("cutAction.CutNodeAction"));
    }

    public void pasteNode() {
        push(buttonNamed("pasteAction.PasteNodeAction"));
    }

    /**
     * Does nothing if no dialog with that title is shown at the time of the call. The method does
     * not wait for the dialog to appear, so the caller must make sure it is already open.
     */
    public void pushButtonInDialog(String dialogTitle, String button) {
        if (isDialogShown(dialogTitle)) {
            DialogDriver driver = dialogRegistry.inDialog(dialogTitle);
            driver.pushButton(button);
        }
    }

    public void goToInstallationVariables(){
        installationScreenDriver.select();
        push(buttonNamed("showInstallationVariablesAction.ImprovedInstallationVariablesTab"));
        // A fixed 2 second pause gives the variables table time to fill before
        // installationVariableExists reads it.
        Waiting.pause(2L, TimeUnit.SECONDS);
    }

    /**
     * Reads the Swing table model directly and compares each cell's toString with the name, row by
     * row and column by column. Matching is exact and case sensitive, and the method returns true
     * at the first match. An empty table returns false.
     */
    public boolean installationVariableExists(String variableName) {
        JComponentOperator op = componentNamed("ImprovedInstallationVariablesTab.variablesTable");
        JTable variablesTable = (JTable) op.getSource();
        TableModel model = variablesTable.getModel();
        for (int i = 0; i < model.getRowCount(); i++)
            for (int j = 0; j < model.getColumnCount(); j++){
                String variable = model.getValueAt(i, j).toString();
                if (variable.equals(variableName))
                    return true;
            }
        return false;
    }

    private boolean isDialogShown(String title) {
        return dialogRegistry.isDialogShown(title);
    }


}
