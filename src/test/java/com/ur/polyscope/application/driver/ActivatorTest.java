/*
 * Checks that starting the host puts the expected driver classes into the injector's set bindings
 * for header menu buttons and settings items, and that stopping the bundle leaves no services
 * binders.
 */
package com.ur.polyscope.application.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.ur.polyscope.application.driver.conceptoperations.LoadMenuDriver;
import com.ur.polyscope.application.driver.conceptoperations.SaveMenuDriver;
import com.ur.polyscope.application.driver.license.RobotRegistrationSettingsDriver;
import com.ur.polyscope.driver.api.header.HeaderMenuButtonDriver;
import com.ur.polyscope.driver.api.settings.SettingsItemDriver;
import com.ur.polyscope.host.Host;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

public class ActivatorTest {

    @Test
    public void startPutsDriversOnExtensionPointsAndStopWithdrawsTheBinder() throws Exception {
        Host host = Host.start();

        // Compares runtime classes rather than instances, so order and repeated instances of one
        // class do not matter, but any extra or missing driver class fails. The anonymous
        // TypeLiteral subclass keeps the generic Set element type in the key.
        assertEquals(classes(LoadMenuDriver.class, SaveMenuDriver.class),
            classesOf(host.injector().getInstance(Key.get(new TypeLiteral<Set<HeaderMenuButtonDriver>>() { }))));
        assertEquals(classes(RobotRegistrationSettingsDriver.class),
            classesOf(host.injector().getInstance(Key.get(new TypeLiteral<Set<SettingsItemDriver>>() { }))));

        host.stopBundle();
        assertTrue(host.servicesBinders().isEmpty());
    }

    private static Set<Class<?>> classes(Class<?>... types) {
        return new HashSet<>(Arrays.asList(types));
    }

    private static Set<Class<?>> classesOf(Set<?> drivers) {
        // Two instances of one class collapse into a single entry, so the result can be smaller
        // than the driver set.
        return drivers.stream().map(Object::getClass).collect(Collectors.toSet());
    }
}
