/*
 * Fills the log by saving and loading a program and by loading a registration file. It then checks
 * the log tab's entries, explanations, attachment export and level filters, and the support file
 * written after consent. Every check runs against files under home, which the superclass empties
 * before each test.
 */
package com.ur.polyscope.application.driver.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.conceptoperations.ApplicationPersistenceDriver;
import com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver;
import com.ur.polyscope.application.driver.license.RobotRegistrationSettingsDriver;
import com.ur.polyscope.application.driver.settings.SettingsDriver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LogTest extends HostedTest {

    @Test
    public void logTabListsFiltersExplainsAndExports() throws Exception {
        ApplicationPersistenceDriver files = driver(ApplicationPersistenceDriver.class);
        files.saveProgramHeader("logged");
        files.loadProgramHeader("logged");
        // The registration file loaded here is expected to be refused, giving the log entry that
        // carries an exportable attachment.
        write("robot.registration", "key");
        driver(SettingsDriver.class).openSettings();
        RobotRegistrationSettingsDriver registration = driver(RobotRegistrationSettingsDriver.class);
        registration.select();
        OpenFileDialogDriver chooser = registration.load();
        chooser.selectFile("robot.registration");
        chooser.openFile();

        LogTabDriver log = driver(LogTabDriver.class);
        log.select();
        assertTrue(log.isLogLogEntryPresent("Program saved: logged.urp"));
        log.selectLogEntry("Program loaded: logged.urp");
        assertEquals("Program loaded: logged.urp", log.getExplanation());
        // The program-loaded entry has no attachment, so export is disabled. The refused
        // registration enables it.
        assertFalse(log.isExportAttachmentButtonEnabled());
        log.selectLogEntry("Registration refused");
        assertEquals("robot.registration is not a valid registration of this robot", log.getExplanation());
        assertTrue(log.isExportAttachmentButtonEnabled());
        push(LogTabDriver.EXPORT_BUTTON);
        // Export is expected to report working and then completed. The copy lands in home with the
        // prefix exported_.
        assertTrue(log.exportAttachmentWorking());
        assertTrue(log.exportAttachmentCompleted());
        assertTrue(new File(home, "exported_robot.registration").isFile());

        // With the information and warning filters on, the list still has entries. The error log
        // selector is then expected to leave it empty.
        log.enableInformationFilter();
        log.enableWarningFilter();
        assertFalse(log.isLogListEmpty());
        push(LogTabDriver.ERROR_LOG_SELECTOR);
        assertTrue(log.isLogListEmpty());
    }

    @Test
    public void supportFileSavedUnderOfferedAndNewNameAfterConsent() throws Exception {
        driver(ApplicationPersistenceDriver.class).saveProgramHeader("support");
        driver(LogTabDriver.class).select();
        MyURDriver myUR = driver(MyURDriver.class);
        myUR.pressMyURButton();
        myUR.cancelConsentDialog();
        // Cancelling consent writes nothing, so home still holds only support.urp from the save.
        assertEquals(1, home.list().length);

        myUR.pressMyURButton();
        myUR.acceptConsentDialog();
        // The offered name is kept so that its file can be checked later. Both saved files get
        // .txt and must contain the program-saved entry.
        String offered = myUR.acceptCurrentFileName();
        myUR.acceptSaveResultDialog();
        myUR.pressMyURButton();
        myUR.acceptConsentDialog();
        myUR.acceptWithFileName("mine");
        myUR.acceptSaveResultDialog();
        for (String name : new String[] {offered, "mine"}) {
            String text = new String(Files.readAllBytes(new File(home, name + ".txt").toPath()), "UTF-8");
            assertTrue(text.contains("Program saved: support.urp"));
        }
    }
}
