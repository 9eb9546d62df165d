/*
 * Exposes the tool I/O installation view to tests: select() pushes the view's show button, and
 * setToolOutputMode pushes one of two output-mode radio buttons.
 */
package com.ur.polyscope.application.driver.io;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.installation.InstallationItemDriver;
import com.ur.view.constants.dev.ToolOutputMode;

import javax.inject.Inject;

public class ToolIOInstallationDriver extends BaseDriver implements InstallationItemDriver {
    private static final String SHOW_TOOL_ACTION_TOOL_IOSWING_VIEW = "showToolAction.ToolIOSwingView";
    private static final String STANDARD_OUTPUT_MODE = "outputmode.ToolIOSwingView";
    private static final String POWER_MODE = "powermode.ToolIOSwingView";

    @Inject
    protected ToolIOInstallationDriver(MainScreen mainScreen, String driverShowingComponentName) {
        super(mainScreen, driverShowingComponentName);
    }

    public void select() {
        push(buttonNamed(SHOW_TOOL_ACTION_TOOL_IOSWING_VIEW));
    }

    public void setToolOutputMode(ToolOutputMode desiredMode) {
        // Only POWER picks the power radio button; any other ToolOutputMode, and null, picks the
        // standard output button.
        push(radioButtonNamed(desiredMode == ToolOutputMode.POWER ? POWER_MODE : STANDARD_OUTPUT_MODE));
    }
}
