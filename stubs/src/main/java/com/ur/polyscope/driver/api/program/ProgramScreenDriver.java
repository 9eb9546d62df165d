package com.ur.polyscope.driver.api.program;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.AbstractButtonOperator;

/** Stand-in of the host's program screen driver. */
public class ProgramScreenDriver extends BaseDriver {
    public static final String PROGRAM_SCREEN = "programScreen.HeaderMenu";

    @Inject
    public ProgramScreenDriver(MainScreen mainScreen) {
        super(mainScreen, PROGRAM_SCREEN);
    }

    public void select() {
        push(buttonNamed(PROGRAM_SCREEN));
    }

    /** Opens the section; a section header is a toggle, selected while the section is open. */
    public void selectSection(ProgramSectionName section) {
        select();
        AbstractButtonOperator header = buttonNamed(section.getHeaderName());
        if (!header.isSelected()) {
            push(header);
        }
    }
}
