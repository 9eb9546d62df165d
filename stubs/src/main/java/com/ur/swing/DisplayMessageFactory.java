package com.ur.swing;

/**
 * Stand-in of the host's message display switch. While enabled the host shows its tool tips and
 * messages; the class itself is the client-property key of a field's balloon message.
 */
public final class DisplayMessageFactory {
    private static volatile boolean enabled = true;

    private DisplayMessageFactory() {
    }

    public static boolean testingGetEnablement() {
        return enabled;
    }

    public static void testingSetEnablement(boolean value) {
        enabled = value;
    }
}
