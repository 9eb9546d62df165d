package com.ur.polyscope.driver.api.header;

import java.util.Set;

import javax.inject.Inject;

/** Stand-in of the host's header menu: presses the header button drivers bound to its extension point. */
public class HeaderMenuDriver {
    private final Set<HeaderMenuButtonDriver> buttons;

    @Inject
    public HeaderMenuDriver(Set<HeaderMenuButtonDriver> buttons) {
        this.buttons = buttons;
    }

    public <T extends HeaderMenuButtonDriver> T press(Class<T> type) {
        for (HeaderMenuButtonDriver button : buttons) {
            if (type.isInstance(button)) {
                button.press();
                return type.cast(button);
            }
        }
        throw new IllegalArgumentException("No header menu button driver of " + type.getName() + " is bound");
    }
}
