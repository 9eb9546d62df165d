package com.ur.polyscope.driver.api.dialog;

/** Stand-in of the host's named dialogs: each dialog carries the constant's name and this title. */
public enum DialogWithName implements Dialog {
    APPLY_SAFETY_CONFIGURATION("Apply Safety Configuration?"),
    SET_INSTALLATION_FOR_PROGRAM("Update Program Installation?"),
    CONFIRM_OVERWRITE("Overwrite Existing File?"),
    RUNTIME_EXCEPTION("Runtime Exception"),
    UNSAVED_INSTALLATION_CHANGES("Unsaved Installation Changes"),
    PROGRAM_HAS_NOT_BEEN_SAVED("The program has not been saved. Do you want to save your changes?");

    private final String title;

    DialogWithName(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
