// Stand-in for FancyModLoader 4 (NeoForge 1.21.1)'s ConfigTracker (not served here): loads, saves and watches the TOML config files.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

/**
 * Changed config files are reloaded only when checkForChanges is called, unlike FML, whose file
 * watcher notices a changed file and reloads it on its own.
 */
public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, List<ModConfig>> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<ModConfig, String> lastText = new java.util.HashMap<>();

    private ConfigTracker() {
    }

    public ModConfig registerConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container, String fileName) {
        ModConfig config = new ModConfig(type, spec, container, fileName);
        configs.computeIfAbsent(type, t -> new ArrayList<>()).add(config);
        return config;
    }

    public List<ModConfig> configs(ModConfig.Type type) {
        return configs.getOrDefault(type, List.of());
    }

    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs(type)) {
            loadConfig(config, configDir.resolve(config.getFileName()));
            config.getContainer().acceptEvent(new ModConfigEvent.Loading(config));
        }
    }

    /**
     * Reloads every loaded config whose file text changed on disk since it was last read or written.
     */
    public void checkForChanges() {
        for (List<ModConfig> list : configs.values()) {
            for (ModConfig config : list) {
                if (config.path == null || !Files.isRegularFile(config.path)) continue;
                String text = read(config.path);
                if (text.equals(lastText.get(config))) continue;
                lastText.put(config, text);
                loadConfig(config, config.path);
                config.getContainer().acceptEvent(new ModConfigEvent.Reloading(config));
            }
        }
    }

    private void loadConfig(ModConfig modConfig, Path path) {
        CommentedConfig config = TomlFormat.newConcurrentConfig();
        if (Files.isRegularFile(path)) {
            TomlFormat.instance().createParser().parse(read(path), config, ParsingMode.REPLACE);
            lastText.put(modConfig, read(path));
        }
        modConfig.path = path;
        if (!modConfig.getSpec().isCorrect(config)) {
            modConfig.getSpec().correct(config);
            write(modConfig, path, config);
        }
        LoadedConfig loaded = new LoadedConfig(config, path, modConfig);
        modConfig.loadedConfig = loaded;
        modConfig.getSpec().acceptConfig(loaded);
    }

    private void write(ModConfig modConfig, Path path, CommentedConfig config) {
        String text = TomlFormat.instance().createWriter().writeToString(config);
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lastText.put(modConfig, text);
    }

    private static String read(Path path) {
        try {
            return Files.readString(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private record LoadedConfig(CommentedConfig config, Path path, ModConfig modConfig) implements IConfigSpec.ILoadedConfig {
        @Override
        public void save() {
            INSTANCE.write(modConfig, path, config);
            modConfig.getContainer().acceptEvent(new ModConfigEvent.Reloading(modConfig));
        }
    }
}
