package com.ur.pallet.common.model;

/** Stand-in of the host's named pallet object. */
public interface NamedUUID {
    String getName();
}
