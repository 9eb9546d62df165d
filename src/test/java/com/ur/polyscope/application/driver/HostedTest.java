/*
 * Base for UI tests against a running host: each test instance obtains the host and its home
 * folder, the home is emptied before each test, and every window except the main frame is disposed
 * after it. Subclasses reach drivers through the host's injector and find main-window components
 * by component name with Jemmy operators. The write helper places fixture files under home.
 */
package com.ur.polyscope.application.driver;

import com.ur.polyscope.application.driver.program.CreateProgramDriver;
import com.ur.polyscope.application.driver.program.PlayPauseStepStopDriver;
import com.ur.polyscope.application.driver.program.ProgramDriver;
import com.ur.polyscope.host.Host;
import com.ur.polyscope.host.Swing;

import java.awt.Window;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.netbeans.jemmy.operators.AbstractButtonOperator;
import org.netbeans.jemmy.operators.JFrameOperator;
import org.netbeans.jemmy.operators.JLabelOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.util.NameComponentChooser;

/** Starts the host stand-in once per test process and empties its home before each test. */
public abstract class HostedTest {
    protected final Host host = Host.start();
    protected final File home = Host.home();

    @Before
    public void emptyHome() throws IOException {
        // Files.walk includes home itself. Reverse path order deletes children before their parent
        // folders, because File.delete fails on a non-empty folder. The filter keeps home so the
        // folder remains for the next test. The try closes the stream's directory handles.
        try (Stream<java.nio.file.Path> paths = Files.walk(home.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).filter(f -> !f.equals(home)).forEach(File::delete);
        }
    }

    /** Closes what a test left open, so that the next one starts on the main window alone. */
    @After
    public void closeDialogs() {
        Swing.run(() -> {
            for (Window window : Window.getWindows()) {
                // Compares by identity with the main frame, so that frame survives and any dialog
                // or other frame is disposed.
                if (window != host.mainScreen().getFrame()) {
                    window.dispose();
                }
            }
        });
    }

    /** A new, empty program on the program screen. */
    protected void newProgram() {
        // The order is stop any running program, show the program tab, then create a new program
        // and discard the old one's unsaved changes.
        driver(PlayPauseStepStopDriver.class).stopProgram();
        driver(ProgramDriver.class).selectProgramTab();
        driver(CreateProgramDriver.class).createNewAndDiscard();
    }

    protected <T> T driver(Class<T> type) {
        return host.injector().getInstance(type);
    }

    /** Pushes a button of the main window that no driver pushes. */
    protected void push(String buttonName) {
        new AbstractButtonOperator(new JFrameOperator(host.mainScreen().getFrame()), new NameComponentChooser(buttonName)).push();
    }

    protected JTextFieldOperator textField(String name) {
        return new JTextFieldOperator(new JFrameOperator(host.mainScreen().getFrame()), new NameComponentChooser(name));
    }

    protected String label(String name) {
        return new JLabelOperator(new JFrameOperator(host.mainScreen().getFrame()), new NameComponentChooser(name)).getText();
    }

    /**
     * Creates missing parent folders first, so names such as "sub/two.urp" work. An existing file
     * is overwritten, since Files.write truncates by default.
     */
    protected File write(String name, String content) throws IOException {
        File file = new File(home, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
