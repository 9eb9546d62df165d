/*
 * Component names for the installation payload list's buttons, each built as a prefix plus the
 * simple class name, e.g. "ADD_PAYLOAD.InstallationPayloadsListView".
 */
package com.ur.polyscope.application.driver.payload.names;

public class InstallationPayloadsListView {

    public static final String APPLY_SELECTED_PAYLOAD = "APPLY_SELECTED_PAYLOAD." + InstallationPayloadsListView.class.getSimpleName();
    /**
     * Shares its prefix with PayloadReferenceView.SET_ACTIVE_PAYLOAD; the class-name suffix keeps
     * the two names distinct.
     */
    public static final String SET_ACTIVE_PAYLOAD = "SET_ACTIVE_PAYLOAD." + InstallationPayloadsListView.class.getSimpleName();
    public static final String ADD_PAYLOAD = "ADD_PAYLOAD." + InstallationPayloadsListView.class.getSimpleName();
    public static final String REMOVE_PAYLOAD = "REMOVE_PAYLOAD." + InstallationPayloadsListView.class.getSimpleName();
    public static final String RENAME_PAYLOAD = "RENAME_PAYLOAD." + InstallationPayloadsListView.class.getSimpleName();

    private InstallationPayloadsListView() {
    }
}
