package com.ur.polyscope.driver.api.program;

/** Stand-in of the host's program-tab sections, by the name of their header button. */
public enum ProgramSectionName {
    TEMPLATES("wizardNodesSection.ProgramTab");

    private final String headerName;

    ProgramSectionName(String headerName) {
        this.headerName = headerName;
    }

    public String getHeaderName() {
        return headerName;
    }
}
