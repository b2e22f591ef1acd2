// Stand-in client (not part of Minecraft): starts the game as NeoForge does (window, mod, configs, registration events), then reads commands.
package standin.client;

import com.mojang.blaze3d.platform.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryUtil;
import standin.launch.TransformingClassLoader;

public final class Client {
    private Client() {
    }

    public static void run(String[] args) throws Exception {
        Path gameDir = Path.of(option(args, "--gameDir", "run")).toAbsolutePath().normalize();
        Path modPath = Path.of(option(args, "--mod", "target/classes")).toAbsolutePath().normalize();
        String commandsFile = option(args, "--commands", null);
        int width = Integer.parseInt(option(args, "--width", "854"));
        int height = Integer.parseInt(option(args, "--height", "480"));
        Files.createDirectories(gameDir);
        FMLPaths.loadAbsolutePaths(gameDir);

        long handle = createWindow(width, height);
        Window window = new Window(handle, width, height);
        System.out.println("[client] window " + width + "x" + height + ", gui scale " + (int) window.getGuiScale()
                + ", OpenGL " + GL11.glGetString(GL11.GL_VERSION));

        List<String> modIds = ModScan.modIds(modPath);
        Set<String> loaded = new LinkedHashSet<>(List.of("minecraft", "neoforge"));
        loaded.addAll(modIds);
        for (String id : option(args, "--mods", "").split(",")) {
            if (!id.isBlank()) loaded.add(id.trim());
        }
        ModList.get().setLoaded(loaded);
        System.out.println("[client] mods " + String.join(",", loaded));

        Minecraft minecraft = new Minecraft(window);
        List<ModScan.Annotated> annotated = new ArrayList<>(ModScan.annotated(modPath, modIds.isEmpty() ? "" : modIds.get(0)));
        for (Path root : hostRoots(modPath)) {
            annotated.addAll(ModScan.annotated(root, ""));
        }
        for (String modId : new TreeSet<>(loaded)) {
            ModScan.Annotated modClass = modClass(modId, annotated);
            if (modClass == null) continue;
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            modBus.addListener(EventPriority.LOWEST, true, ModConfigEvent.Loading.class,
                    event -> System.out.println("[config] " + event.getConfig().getFileName() + " loaded"));
            modBus.addListener(EventPriority.LOWEST, true, ModConfigEvent.Reloading.class,
                    event -> System.out.println("[config] " + event.getConfig().getFileName() + " reloaded"));
            ModContainer container = new ModContainer(modId, modBus);
            ModLoader.addContainer(container);
            constructMod(modClass, container);
            registerSubscribers(modId, container, annotated);
        }

        Path configDir = FMLPaths.CONFIGDIR.get();
        for (ModConfig.Type type : List.of(ModConfig.Type.STARTUP, ModConfig.Type.COMMON, ModConfig.Type.CLIENT)) {
            List<ModConfig> configs = ConfigTracker.INSTANCE.configs(type);
            List<Boolean> existed = configs.stream().map(c -> Files.exists(configDir.resolve(c.getFileName()))).toList();
            ConfigTracker.INSTANCE.loadConfigs(type, configDir);
            for (int i = 0; i < configs.size(); i++) {
                System.out.println("[client] config " + configs.get(i).getFileName() + (existed.get(i) ? " loaded" : " created"));
            }
        }

        ModLoader.postEvent(new RegisterKeyMappingsEvent(minecraft.options));
        for (KeyMapping key : minecraft.options.keyMappings) {
            System.out.println("[client] key " + key.getName() + " " + key.getKey().getName());
        }
        KeyMapping.resetMapping();
        minecraft.gui.initModdedOverlays();
        FMLClientSetupEvent setup = ModLoader.postEvent(new FMLClientSetupEvent());
        for (Runnable work : setup.enqueuedWork()) {
            work.run();
        }
        System.out.println("[client] " + minecraft.gui.getLayerCount() + " gui layers: " + minecraft.gui.getLayerManager().getLayers().stream()
                .map(layer -> layer.name().toString()).collect(Collectors.joining(", ")));
        System.out.println("ready");
        System.out.flush();

        BufferedReader in = commandsFile == null
                ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Path.of(commandsFile), StandardCharsets.UTF_8);
        try (in) {
            new Commands(minecraft, modPath).loop(in);
        } finally {
            window.close();
            GLFW.glfwTerminate();
        }
        System.out.println("bye");
        System.out.flush();
    }

    static String option(String[] args, String name, String fallback) {
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals(name)) return args[i + 1];
        }
        return fallback;
    }

    private static long createWindow(int width, int height) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is DISPLAY set to a running X server (Xvfb)?");
        }
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_OPENGL_API);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_COMPAT_PROFILE);
        long handle = GLFW.glfwCreateWindow(width, height, "Minecraft* 1.21.1 (stand-in)", MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) {
            throw new IllegalStateException("GLFW could not create an OpenGL 3.2 window");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        return handle;
    }

    private static List<Path> hostRoots(Path modPath) throws Exception {
        List<Path> roots = new ArrayList<>();
        if (Client.class.getClassLoader() instanceof TransformingClassLoader loader) {
            for (URL url : loader.roots()) {
                Path root = Path.of(url.toURI()).toAbsolutePath().normalize();
                if (!root.equals(modPath)) roots.add(root);
            }
        }
        return roots;
    }

    private static ModScan.Annotated modClass(String modId, List<ModScan.Annotated> annotated) {
        for (ModScan.Annotated entry : annotated) {
            if (entry.annotation().equals(ModScan.MOD) && modId.equals(entry.value())
                    && (entry.dist().isEmpty() || entry.dist().contains(Dist.CLIENT.name()))) {
                return entry;
            }
        }
        return null;
    }

    private static void constructMod(ModScan.Annotated entry, ModContainer container) throws Exception {
        Class<?> modClass = Class.forName(entry.className(), true, Client.class.getClassLoader());
        Constructor<?> constructor = modClass.getConstructors()[0];
        List<Object> parameters = new ArrayList<>();
        for (Class<?> type : constructor.getParameterTypes()) {
            if (type == IEventBus.class) parameters.add(container.getEventBus());
            else if (type == ModContainer.class) parameters.add(container);
            else if (type == Dist.class) parameters.add(Dist.CLIENT);
            else throw new IllegalStateException("@Mod constructor parameter " + type.getName() + " of " + modClass.getName());
        }
        try {
            constructor.newInstance(parameters.toArray());
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
        System.out.println("[client] constructed " + container.getModId() + " (" + modClass.getName() + ")");
    }

    private static void registerSubscribers(String modId, ModContainer container, List<ModScan.Annotated> annotated) throws Exception {
        for (ModScan.Annotated entry : annotated) {
            if (!entry.annotation().equals(ModScan.SUBSCRIBER)) continue;
            String owner = entry.modid() == null || entry.modid().isEmpty() ? entry.value() : entry.modid();
            if (!modId.equals(owner)) continue;
            if (!entry.dist().isEmpty() && !entry.dist().contains(Dist.CLIENT.name())) continue;
            Class<?> subscriber = Class.forName(entry.className(), true, Client.class.getClassLoader());
            boolean modBus = "MOD".equals(entry.bus());
            (modBus ? container.getEventBus() : NeoForge.EVENT_BUS).register(subscriber);
            System.out.println("[client] subscriber " + entry.className() + " on the " + (modBus ? "mod" : "game") + " bus");
        }
    }
}
