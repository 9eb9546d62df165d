package com.ur.swing;

import java.awt.Component;

import org.netbeans.jemmy.ComponentChooser;

/** Stand-in of the host's component choosers, for Jemmy lookups by name. */
public final class ComponentDriver {
    static {
        JemmyUtils.init();
    }

    private ComponentDriver() {
    }

    /** Chooses the component with this name that the other chooser also accepts. */
    public static ComponentChooser aComponent(String name, ComponentChooser also) {
        return new ComponentChooser() {
            public boolean checkComponent(Component component) {
                return name.equals(component.getName()) && also.checkComponent(component);
            }

            public String getDescription() {
                return name + " " + also.getDescription();
            }
        };
    }

    public static ComponentChooser showing() {
        return new ComponentChooser() {
            public boolean checkComponent(Component component) {
                return component.isShowing();
            }

            public String getDescription() {
                return "showing";
            }
        };
    }
}
