/*
 * Exercises saving, loading, copying and cutting of program and installation files through the
 * persistence and header-menu drivers. Results are checked on disk under the host home and in what
 * the drivers report as loaded. Fixture files are written straight into home, which the superclass
 * empties before every test. File names reach the drivers without an extension, and the assertions
 * expect .urp for programs and .installation for installations.
 */
package com.ur.polyscope.application.driver.conceptoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ur.polyscope.application.driver.HostedTest;
import com.ur.polyscope.application.driver.geomfeature.URCapFeaturesScreenDriver;
import com.ur.polyscope.application.driver.payload.PayloadProgramDriver;
import com.ur.polyscope.application.driver.program.CreateProgramDriver;
import com.ur.polyscope.application.driver.program.MoveDirectionDriver;
import com.ur.polyscope.application.driver.program.ProgramTreeDriver;
import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.polyscope.driver.api.header.HeaderMenuDriver;
import com.ur.polyscope.driver.api.installation.InstallationScreenDriver;
import com.ur.swing.text.driver.TextPickerOperator;

import java.io.File;

import org.junit.Test;
import org.netbeans.jemmy.JemmyException;

public class FilesTest extends HostedTest {

    @Test
    public void savesProgramsAndInstallationIntoHomeAndSubFolder() {
        ApplicationPersistenceDriver files = driver(ApplicationPersistenceDriver.class);
        // The sub folder must exist before saveProgramNewDirectory navigates into it.
        new File(home, "sub").mkdir();
        files.saveProgramHeader("one");
        files.saveProgramNewDirectory("two", "sub");
        files.saveInstallationHeader("cell");
        // a second save of the same name needs the overwrite confirmed, or the chooser stays open
        files.saveProgramHeader("one");

        assertTrue(new File(home, "one.urp").isFile());
        assertTrue(new File(home, "sub/two.urp").isFile());
        assertTrue(new File(home, "cell.installation").isFile());
        // The program saved last, "one", is the one expected as loaded.
        assertTrue(files.programLoaded("one"));
    }

    @Test
    public void loadsProgramsAndInstallationAndTheHeaderShowsThem() throws Exception {
        // Contents are minimal. Only the loaded names are checked here, not what the files hold.
        write("one.urp", "MoveJ\n");
        write("sub/two.urp", "MoveL\n");
        write("cell.installation", "");
        ApplicationPersistenceDriver files = driver(ApplicationPersistenceDriver.class);

        files.loadProgramNewDirectory("two", "sub");
        assertTrue(files.programLoaded("two"));
        files.loadProgramHeader("one");
        assertTrue(files.programLoaded("one"));
        files.loadInstallationHeader("cell");
        assertTrue(files.installationLoaded("cell"));
    }

    @Test
    public void loadedProgramKeepsTheNodePropertiesThatWereSaved() {
        MoveDirectionDriver direction = driver(MoveDirectionDriver.class);
        direction.addMoveDirectionNode();
        direction.useCustomToolParameters();
        direction.setSpeed(1500);
        PayloadProgramDriver payload = driver(PayloadProgramDriver.class);
        payload.addPayloadNode();
        payload.selectCustomPayload();
        payload.setMass(2.0);
        // Content is captured before saving. createNewAndDiscard in between ensures that the later
        // equality comes from the reloaded file and not from the unchanged editor.
        String saved = host.program().content();
        ApplicationPersistenceDriver files = driver(ApplicationPersistenceDriver.class);
        files.saveProgramHeader("fast");
        driver(CreateProgramDriver.class).createNewAndDiscard();
        files.loadProgramHeader("fast");
        assertEquals(saved, host.program().content());
        // Selecting the node again makes the direction driver read the reloaded value: the 1500
        // set before the save must come back as 1500.0.
        driver(ProgramTreeDriver.class).selectProgramNodeByText("Direction");
        assertEquals(1500.0, direction.getSpeed(), 0);
    }

    @Test
    public void copiesAndCutsProgramsIntoFolder() throws Exception {
        write("one.urp", "");
        write("two.urp", "");
        new File(home, "sub").mkdir();
        ApplicationPersistenceDriver files = driver(ApplicationPersistenceDriver.class);

        // Copy leaves one.urp in home and adds a copy in sub. Cut moves two.urp, so afterwards it
        // exists only in sub.
        files.copyPasteProgram("one", "sub");
        files.cutPasteProgram("two", "sub");

        assertTrue(new File(home, "one.urp").isFile());
        assertTrue(new File(home, "sub/one.urp").isFile());
        assertFalse(new File(home, "two.urp").exists());
        assertTrue(new File(home, "sub/two.urp").isFile());
    }

    @Test
    public void fileChooserOperationsOfBothDrivers() throws Exception {
        write("sub/old.urp", "");
        HeaderMenuDriver header = driver(HeaderMenuDriver.class);
        // Uses the conceptoperations OpenFileDialogDriver that the save menu returns. The
        // filemanager class of the same simple name is fetched from the injector further down and
        // needs its full name.
        OpenFileDialogDriver saving = header.press(SaveMenuDriver.class).saveProgram();
        // Entering sub and going up again returns to home, so "new" ends up as home/new.urp.
        saving.selectFile("sub");
        saving.goUpOneDirectory();
        saving.clearAndType("new");
        saving.saveFile();
        assertTrue(new File(home, "new.urp").isFile());

        saving = header.press(SaveMenuDriver.class).saveProgram();
        saving.clearAndType("new");
        // Saving "new" a second time meets the existing file, so the overwrite dialog has to be
        // confirmed before the chooser closes.
        saving.pushButton(OpenFileDialogDriver.SAVE_FILE);
        saving.pushButtonInDialog(OpenFileDialogDriver.CONFIRM_BUTTON, DialogWithName.CONFIRM_OVERWRITE);
        assertTrue(saving.isNotShowing());

        header.press(LoadMenuDriver.class).loadProgram();
        com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver chooser =
            driver(com.ur.polyscope.application.driver.filemanager.OpenFileDialogDriver.class);
        chooser.selectFile("sub");
        // "old" is listed only after entering sub. The rename picker takes the full name with its
        // extension.
        chooser.selectFile("old");
        chooser.renameFile();
        TextPickerOperator picker = new TextPickerOperator();
        picker.setTextInField("renamed.urp");
        picker.clickOk();
        assertTrue(new File(home, "sub/renamed.urp").isFile());
        chooser.selectFile("renamed");
        chooser.deleteFile();
        chooser.pushButtonInDialog(OpenFileDialogDriver.CONFIRM_BUTTON, "Delete File?");
        assertFalse(new File(home, "sub/renamed.urp").exists());
        // Going up leaves sub, where new.urp from the first save is listed.
        chooser.goUpOneDirectory();
        chooser.selectFile("new");
        chooser.openFile();
        assertTrue(driver(ApplicationPersistenceDriver.class).programLoaded("new"));

        OpenFileDialogDriver loading = header.press(LoadMenuDriver.class).loadProgram();
        // A name that is not listed is expected to raise a JemmyException with exactly this
        // message. The dialog is then cancelled so that no chooser stays open.
        try {
            loading.selectFile("missing");
            fail("selected a name that is not listed");
        } catch (JemmyException e) {
            assertEquals("Unable to find element 'missing'", e.getMessage());
        }
        loading.cancelLoadProgram();
    }

    @Test
    public void countsAndSelectsTheUrcapFeaturesOfALoadedInstallation() throws Exception {
        // The file has two urcapFeature lines, so the feature count after loading should be 2.
        write("gripper.installation", "urcapFeature=Grip point\nurcapFeature=Camera frame\n");
        URCapFeaturesScreenDriver features = driver(URCapFeaturesScreenDriver.class);
        driver(InstallationScreenDriver.class).select();
        assertTrue(features.isNotShowingURCapFeatures());

        features.loadInstallation("gripper");
        driver(InstallationScreenDriver.class).select();
        assertEquals(2, features.urcapFeatureCount());
        assertFalse(features.renameUnavailable());
        // Rename is available before a feature is picked, and it is unavailable once "Camera
        // frame" is selected, as is set point.
        features.selectURCapFeature("Camera frame");
        assertTrue(features.renameUnavailable());
        assertTrue(features.setPointUnavailable());
    }
}
