/*
 * Shared base for the header menu drivers. Opening a menu pushes its header button and looks up
 * the popup named after the button with a ".popup" suffix. If no popup appears, the push is
 * retried once.
 */
package com.ur.polyscope.application.driver.conceptoperations;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.operators.JPopupMenuOperator;

abstract class AbstractMenuDriver extends BaseDriver {

    AbstractMenuDriver(MainScreen mainScreen, String driverShowingComponentName) {
        super(mainScreen, driverShowingComponentName);
    }

    /**
     * Throws IllegalStateException if the button is not showing, or if neither of the two pushes
     * yields the popup.
     */
    JPopupMenuOperator openMenuDropdown(String menu) {
        if (!isShowing(menu)) {
            throw new IllegalStateException(menu + " header menu button is not shown");
        }

        JPopupMenuOperator popupMenuOperator = pushForPopup(menu);
        if (popupMenuOperator == null) {
            popupMenuOperator = pushForPopup(menu);
        }

        if (popupMenuOperator == null) {
            throw new IllegalStateException(menu + " header popup menu was not open");
        }

        return popupMenuOperator;
    }

    private JPopupMenuOperator pushForPopup(String menu) {
        buttonNamed(menu).push();

        JPopupMenuOperator popupMenuOperator;
        try {
            popupMenuOperator = popupMenuNamed(menu + ".popup");
        } catch (TimeoutExpiredException ignored) {
            popupMenuOperator = null;
        }
        return popupMenuOperator;
    }
}
