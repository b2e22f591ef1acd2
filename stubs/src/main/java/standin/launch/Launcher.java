// Stand-in client (not part of Minecraft): starts the transforming class loader and Mixin, adds the mod's mixin configs, then runs the client in that loader.
package standin.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import standin.client.ModScan;

public final class Launcher {
    private Launcher() {
    }

    public static void launch(String[] args) throws Throwable {
        if (System.getProperty("log4j2.loggerContextFactory") == null) {
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        }
        // Only this one mod is loaded, from --mod or else target/classes, unlike FML, which finds
        // mods in the mods folder and on the classpath.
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
        // FML takes a mod's mixin configs from the [[mixins]] entries of its mods.toml, not from the jar manifest.
        for (String config : ModScan.mixinConfigs(modPath)) {
            System.out.println("[launch] mixin config " + config + " ([[mixins]] of neoforge.mods.toml)");
            Mixins.addConfiguration(config);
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
