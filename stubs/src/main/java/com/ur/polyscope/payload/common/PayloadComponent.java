package com.ur.polyscope.payload.common;

/** Stand-in of the host's payload, as a program node chooses it; shown by its name. */
public class PayloadComponent {
    private String name;
    private double mass;
    private final double[] cog = new double[3];

    public PayloadComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    /** X, Y and Z. */
    public double[] getCog() {
        return cog;
    }

    @Override
    public String toString() {
        return name;
    }
}
