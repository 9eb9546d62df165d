/*
 * Works with the URCap features tab and loads installation files. loadInstallation drives the load
 * menu into a file dialog and picks the file. After that it answers each follow-up dialog that is
 * already on screen when checked, in a fixed order: unsaved changes before the file is chosen,
 * then safety configuration, installation for program, and the dialog used for missing URCaps. It
 * finishes by waiting up to 10 seconds for the safety configuration dialog to go away.
 */
package com.ur.polyscope.application.driver.geomfeature;

import com.ur.polyscope.application.driver.conceptoperations.LoadMenuDriver;
import com.ur.polyscope.application.driver.conceptoperations.OpenFileDialogDriver;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.Dialog;
import com.ur.polyscope.driver.api.dialog.DialogDriverFactory;
import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class URCapFeaturesScreenDriver extends BaseDriver {

    private final static String ADD_POINT_FEATURE = "addPointFeature.G5FeaturesTab";
    private final static String URCAP_FEATURES_TREE = "urcap.featuresTree.G5FeaturesTab";
    private static final String RENAME_SELECTED_FEATURE = "GeomCardRenameFeatureButton";
    private static final String SET_THIS_POINT = "changeThisFeatureButton.WaypointCard";

    private static final String CONFIRM_BUTTON = "confirm.confirmMessageDialog";
    private static final String OK_BUTTON = "rightArrowKey.MessageDialogPanel";

    private static final String MISSING_URCAP_TITLE = "Missing URCap";
    /**
     * The missing URCap prompt is detected and driven as the RUNTIME_EXCEPTION dialog, and
     * MISSING_URCAP_TITLE plays no part in that.
     */
    private static final Dialog MISSING_URCAP = DialogWithName.RUNTIME_EXCEPTION;

    private final LoadMenuDriver loadMenuDriver;

    @Inject
    public URCapFeaturesScreenDriver(MainScreen mainScreen, LoadMenuDriver loadMenuDriver) {
        super(mainScreen, ADD_POINT_FEATURE);
        this.loadMenuDriver = loadMenuDriver;
    }

    public int urcapFeatureCount() {
        // Counts the rows the tree displays, so children of collapsed nodes are not included.
        return treeNamed(URCAP_FEATURES_TREE).getRowCount();
    }

    public boolean isNotShowingURCapFeatures() {
        return isNotShowing(URCAP_FEATURES_TREE);
    }

    public void selectURCapFeature(String nameOfFeature) {
        super.push(itemMatching(nameOfFeature, treeNamed(URCAP_FEATURES_TREE)));
    }

    public boolean renameUnavailable() {
        return isNotShowing(RENAME_SELECTED_FEATURE);
    }

    public boolean setPointUnavailable() {
        return isNotShowing(SET_THIS_POINT);
    }

    public void loadInstallation(String installationFileName) {
        loadMenuDriver.press();

        // Gives the load menu popup up to 2 seconds to show, but the result is ignored and the
        // flow continues either way.
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return isShowing(LoadMenuDriver.FILE_MANAGER_OPEN + ".popup");
            }
        }, 2, TimeUnit.SECONDS);

        final OpenFileDialogDriver fileDialog = loadMenuDriver.loadInstallation();
        // This check runs once with no wait, so the unsaved-changes prompt is confirmed only if it
        // is already up when asked.
        if (DialogDriverFactory.isDialogShown(DialogWithName.UNSAVED_INSTALLATION_CHANGES)) {
            DialogDriverFactory.createDriver(DialogWithName.UNSAVED_INSTALLATION_CHANGES).pushButton(CONFIRM_BUTTON);
        }
        // Waits up to 3 seconds for the file dialog to be showing before the file is selected in
        // it.
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return !fileDialog.isNotShowing();
            }
        }, 3, TimeUnit.SECONDS);

        fileDialog.selectFile(installationFileName);
        fileDialog.openFile();

        // Each of these dialog checks is a single look with no wait, so a dialog that appears
        // later is left open.
        if (DialogDriverFactory.isDialogShown(DialogWithName.APPLY_SAFETY_CONFIGURATION)) {
            DialogDriverFactory.createDriver(DialogWithName.APPLY_SAFETY_CONFIGURATION).pushButton(CONFIRM_BUTTON);
        }

        if (DialogDriverFactory.isDialogShown(DialogWithName.SET_INSTALLATION_FOR_PROGRAM)) {
            DialogDriverFactory.createDriver(DialogWithName.SET_INSTALLATION_FOR_PROGRAM).pushButton(CONFIRM_BUTTON);
        }

        if (DialogDriverFactory.isDialogShown(MISSING_URCAP)) {
            DialogDriverFactory.createDriver(MISSING_URCAP).pushButton(OK_BUTTON);
        }

        // Waits for the safety configuration dialog to close and gives up silently after 10
        // seconds.
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return !DialogDriverFactory.isDialogShown(DialogWithName.APPLY_SAFETY_CONFIGURATION);
            }
        }, 10, TimeUnit.SECONDS);
    }

}
