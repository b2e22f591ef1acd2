// Stand-in client (not part of Minecraft): starts the transforming class loader and Mixin, connects the mod's mixins, then runs the client in that loader.
package standin.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.connect.IMixinConnector;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    private Launcher() {
    }

    public static void launch(String[] args) throws Throwable {
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        Path modPath = Path.of(option(args, "--mod", "target/classes")).toAbsolutePath().normalize();
        if (!Files.exists(modPath)) {
            throw new IllegalArgumentException("mod not found: " + modPath);
        }
        TransformingClassLoader loader = new TransformingClassLoader(
                new URL[]{url(modPath), hostLocation()}, Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        StandinMixinService.setLoader(loader);

        MixinBootstrap.init();
        IMixinTransformer transformer = StandinMixinService.createTransformer();
        IMixinConnector connector = connector(loader, modPath);
        if (connector != null) {
            connector.connect();
        }
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        MixinExtrasBootstrap.init();
        loader.setTransformer(transformer);

        Class<?> client = Class.forName("standin.client.Client", true, loader);
        Method run = client.getMethod("run", String[].class);
        try {
            run.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static String option(String[] args, String name, String fallback) {
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals(name)) return args[i + 1];
        }
        return fallback;
    }

    /**
     * The mod names its Mixin connector in its manifest (MixinConnector attribute), as NeoForge reads it.
     */
    private static IMixinConnector connector(ClassLoader loader, Path modPath) throws Exception {
        Manifest manifest = manifest(modPath);
        String name = manifest == null ? null : manifest.getMainAttributes().getValue("MixinConnector");
        if (name == null || name.isBlank()) {
            System.out.println("[launch] no MixinConnector in " + modPath);
            return null;
        }
        System.out.println("[launch] mixin connector " + name.trim());
        return (IMixinConnector) Class.forName(name.trim(), true, loader).getDeclaredConstructor().newInstance();
    }

    private static Manifest manifest(Path modPath) throws IOException {
        if (Files.isDirectory(modPath)) {
            Path file = modPath.resolve("META-INF/MANIFEST.MF");
            if (!Files.isRegularFile(file)) return null;
            try (InputStream in = Files.newInputStream(file)) {
                return new Manifest(in);
            }
        }
        try (JarFile jar = new JarFile(modPath.toFile())) {
            return jar.getManifest();
        }
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) throws ReflectiveOperationException {
        Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        method.setAccessible(true);
        method.invoke(null, phase);
    }

    private static URL hostLocation() throws URISyntaxException, MalformedURLException {
        return url(Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    }

    private static URL url(Path path) throws MalformedURLException {
        return path.toUri().toURL();
    }
}
