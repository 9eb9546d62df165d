package com.ur.pallet.common.model;

/** Stand-in of the host's pallet object with a variable. */
public interface NamedWithVariable {
    Variable getVariable();

    interface Variable {
        String getDisplayName();
    }
}
