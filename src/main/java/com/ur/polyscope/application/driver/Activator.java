/*
 * Registers a ServicesBinderImpl as an OSGi ServicesBinder service when the bundle starts, and
 * withdraws it when the bundle stops.
 */
package com.ur.polyscope.application.driver;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {
    private ServiceRegistration<ServicesBinder> registration;

    public void start(BundleContext bundleContext) {
        registration = bundleContext.registerService(ServicesBinder.class, new ServicesBinderImpl(), null);
    }

    public void stop(BundleContext bundleContext) {
        // Relies on start having run first, since registration is only assigned there.
        registration.unregister();
    }
}
