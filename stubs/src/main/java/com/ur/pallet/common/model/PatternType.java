package com.ur.pallet.common.model;

/** Stand-in of the host's pallet pattern types. */
public enum PatternType {
    LINE, GRID, IRREGULAR
}
