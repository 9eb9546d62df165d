package com.ur.polyscope.host;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.pallet.common.i18n.TextResource;
import com.ur.pallet.common.i18n.impl.TextResourceImpl;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogRegistry;
import com.ur.polyscope.driver.api.header.HeaderMenuButtonDriver;
import com.ur.polyscope.driver.api.installation.InstallationItemDriver;
import com.ur.polyscope.driver.api.settings.SettingsItemDriver;
import com.ur.polyscope.freedrive.panel.FreedrivePanel;
import com.ur.polyscope.program.ProgramStateHolder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Stand-in of the host application's start: shows the main window, starts an embedded Felix
 * framework, starts the bundle from the Bundle-Activator that its manifest names, and builds one
 * Guice injector from the ServicesBinders registered in the framework.
 */
public final class Host {
    public static final String BUNDLE = "com.ur.polyscope.application.driver";
    /** The system property that sets the host's home folder for programs. */
    public static final String HOME_PROPERTY = "host.home";
    private static final List<Class<?>> EXTENSION_POINTS =
        Arrays.asList(HeaderMenuButtonDriver.class, SettingsItemDriver.class, InstallationItemDriver.class);
    private static Host running;

    private final JFrame frame = new JFrame("Teach pendant");
    private final JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final CardLayout cards = new CardLayout();
    private final JPanel screens = new JPanel(cards);
    private final MainScreen mainScreen = new MainScreen(frame) { };
    private final ProgramStateHolder programStateHolder = new ProgramStateHolder();
    private final Map<Class<?>, List<Class<?>>> extensionPoints = new LinkedHashMap<>();
    private final HostLog log = new HostLog();
    private ProgramScreen program;
    private FileManager files;
    private Motion motion;
    private Payloads payloads;
    private final JPanel footer = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private InstallationScreen installation;
    private Felix felix;
    private BundleActivator activator;
    private Injector injector;

    private Host() {
    }

    /** Starts the host once per process and gives the running one. */
    public static synchronized Host start() {
        if (running == null) {
            Host host = new Host();
            Swing.run(host::showWindow);
            running = host;
            host.startBundle();
        }
        return running;
    }

    public HostLog log() {
        return log;
    }

    public ProgramScreen program() {
        return program;
    }

    public FileManager files() {
        return files;
    }

    public Payloads payloads() {
        return payloads;
    }

    public Motion motion() {
        return motion;
    }

    public InstallationScreen installation() {
        return installation;
    }

    /** The host that start made, for the host's own parts. */
    static Host running() {
        return running;
    }

    public Injector injector() {
        return injector;
    }

    public BundleContext bundleContext() {
        return felix.getBundleContext();
    }

    public MainScreen mainScreen() {
        return mainScreen;
    }

    public ProgramStateHolder programStateHolder() {
        return programStateHolder;
    }

    /** The folder the file chooser starts in. */
    public static File home() {
        File home = new File(System.getProperty(HOME_PROPERTY, "target/host-home")).getAbsoluteFile();
        home.mkdirs();
        return home;
    }

    public void addHeaderButton(JComponent button) {
        header.add(button);
    }

    public void addFooter(JComponent component) {
        footer.add(component);
    }

    public void addScreen(String name, JComponent screen) {
        screens.add(screen, name);
    }

    public void showScreen(String name) {
        cards.show(screens, name);
    }

    private void showWindow() {
        frame.setName(MainScreen.NAME);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        program = new ProgramScreen(this);
        installation = new InstallationScreen(this);
        files = new FileManager(this);
        motion = new Motion(this);
        new Pallet(this);
        payloads = new Payloads(this);
        new ToolIO(this);
        new RobotInit(this);
        new Settings(this);
        new LogScreen(this);
        frame.add(header, BorderLayout.NORTH);
        frame.add(footer, BorderLayout.SOUTH);
        frame.add(screens, BorderLayout.CENTER);
        frame.setSize(1024, 768);
        frame.setVisible(true);
    }

    private void startBundle() {
        try {
            Map<String, String> config = new HashMap<>();
            config.put(Constants.FRAMEWORK_STORAGE, new File("target/felix-cache").getAbsolutePath());
            config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
            felix = new Felix(config);
            felix.start();
            activator = (BundleActivator) Class.forName(bundleActivator()).getDeclaredConstructor().newInstance();
            activator.start(bundleContext());
            injector = Guice.createInjector(new HostModule(servicesBinders()));
        } catch (Exception e) {
            throw new IllegalStateException("The host could not start the bundle " + BUNDLE, e);
        }
    }

    /** Stops the bundle through its activator. */
    public void stopBundle() throws Exception {
        activator.stop(bundleContext());
    }

    public Collection<ServicesBinder> servicesBinders() throws InvalidSyntaxException {
        List<ServicesBinder> binders = new ArrayList<>();
        for (ServiceReference<ServicesBinder> reference : bundleContext().getServiceReferences(ServicesBinder.class, null)) {
            binders.add(bundleContext().getService(reference));
        }
        return binders;
    }

    private static String bundleActivator() throws IOException {
        Enumeration<URL> manifests = Host.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                Attributes main = new Manifest(in).getMainAttributes();
                if (BUNDLE.equals(main.getValue(Constants.BUNDLE_SYMBOLICNAME))) {
                    return main.getValue(Constants.BUNDLE_ACTIVATOR);
                }
            }
        }
        throw new IOException("No manifest of the bundle " + BUNDLE + " on the class path");
    }

    /** The drivers that the bundle put on each extension point. */
    public Map<Class<?>, List<Class<?>>> extensionPoints() {
        return extensionPoints;
    }

    public void stop() throws BundleException {
        felix.stop();
        Swing.run(frame::dispose);
    }

    private final class HostModule extends AbstractModule {
        private final Collection<ServicesBinder> binders;

        HostModule(Collection<ServicesBinder> binders) {
            this.binders = binders;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void configure() {
            bind(MainScreen.class).toInstance(mainScreen);
            bind(TextResource.class).to(TextResourceImpl.class);
            bind(ProgramStateHolder.class).toInstance(programStateHolder);
            bind(DialogRegistry.class).toInstance(new DialogRegistry());
            bind(FreedrivePanel.class).toInstance(new FreedrivePanel(mainScreen));
            for (Class<?> point : EXTENSION_POINTS) {
                Multibinder.newSetBinder(binder(), point);
            }
            Binder extensionBinder = new Binder() {
                public <T> void bindToExtensionPoint(Class<T> point, Class<? extends T> type) {
                    Multibinder.newSetBinder(binder(), (Class) point).addBinding().to((Class) type);
                    extensionPoints.computeIfAbsent(point, key -> new ArrayList<>()).add(type);
                }
            };
            Builder builder = new Builder() { };
            for (ServicesBinder servicesBinder : binders) {
                servicesBinder.bind(extensionBinder);
                servicesBinder.load(builder);
            }
        }
    }

    /** Starts the host, prints the drivers the bundle bound, and keeps the window up until it is closed. */
    public static void main(String[] args) throws Exception {
        Host host = start();
        host.extensionPoints().forEach((point, types) -> types.forEach(
            type -> System.out.println(point.getSimpleName() + " <- " + type.getName())));
        Swing.run(() -> host.frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE));
    }
}
