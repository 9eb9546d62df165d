package com.ur.polyscope.payload.common;

/** Stand-in of the host's installation payload: a payload with its inertia. */
public class InstallationPayloadComponent extends PayloadComponent {
    private final double[] inertia = new double[6];
    private boolean customInertia;

    public InstallationPayloadComponent(String name) {
        super(name);
    }

    /** XX, YY, ZZ, XY, XZ and YZ. */
    public double[] getInertia() {
        return inertia;
    }

    public boolean isCustomInertia() {
        return customInertia;
    }

    public void setCustomInertia(boolean customInertia) {
        this.customInertia = customInertia;
    }
}
