package com.ur.injection;

/** Stand-in of the host's injection API: a bundle's set of bindings, registered as an OSGi service. */
public interface ServicesBinder {
    void bind(Binder binder);

    void load(Builder builder);
}
