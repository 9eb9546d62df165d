/*
 * Binds this module's load and save header menu drivers and the robot registration settings driver
 * to their driver extension points; load adds no builds.
 */
package com.ur.polyscope.application.driver;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.polyscope.application.driver.conceptoperations.LoadMenuDriver;
import com.ur.polyscope.application.driver.conceptoperations.SaveMenuDriver;
import com.ur.polyscope.application.driver.license.RobotRegistrationSettingsDriver;
import com.ur.polyscope.driver.api.header.HeaderMenuButtonDriver;
import com.ur.polyscope.driver.api.settings.SettingsItemDriver;

class ServicesBinderImpl implements ServicesBinder {
    @Override
    public void bind(Binder binder) {
        // LoadMenuDriver and SaveMenuDriver share the HeaderMenuButtonDriver extension point,
        // while RobotRegistrationSettingsDriver is bound to SettingsItemDriver.
        binder.bindToExtensionPoint(HeaderMenuButtonDriver.class, LoadMenuDriver.class);
        binder.bindToExtensionPoint(HeaderMenuButtonDriver.class, SaveMenuDriver.class);
        binder.bindToExtensionPoint(SettingsItemDriver.class, RobotRegistrationSettingsDriver.class);
    }

    @Override
    public void load(Builder builder) {
    }
}
