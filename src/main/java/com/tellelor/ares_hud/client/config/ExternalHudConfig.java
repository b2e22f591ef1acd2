package com.tellelor.ares_hud.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelor.ares_hud.AresHud;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Per hotbar type: how other mods' and vanilla GUI layers are hidden, moved and scaled, and the
 * display settings of every HUD id. Kept in config/ares_hud-external.json, read on first use. A
 * file that fails to load is never written over: canSave() then stays false for the session.
 */
public final class ExternalHudConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create();
    private static final Map<HotbarType, Store> STORES = new EnumMap<>(HotbarType.class);
    private static boolean loaded;
    private static boolean saveAllowed = true;

    private ExternalHudConfig() {
    }

    /**
     * A layer's box as fractions of the screen size.
     */
    public record Bounds(float x, float y, float width, float height) {
    }

    /**
     * Only managed entries change how a layer draws. The offset is in GUI pixels and the scale
     * pivots on the bounds origin.
     */
    public static final class Entry {
        public boolean managed;
        public boolean hidden;
        public float offsetX;
        public float offsetY;
        public float scale = 1.0F;
        public Bounds bounds;

        /**
         * Non-finite offsets become 0 and a non-finite scale 1. Offsets are capped at ±32768 and
         * the scale at 0.1..5, the editor's range. Bounds with a non-finite value are dropped.
         */
        public void sanitize() {
            offsetX = Float.isFinite(offsetX) ? Math.max(-32_768.0F, Math.min(32_768.0F, offsetX)) : 0.0F;
            offsetY = Float.isFinite(offsetY) ? Math.max(-32_768.0F, Math.min(32_768.0F, offsetY)) : 0.0F;
            scale = Float.isFinite(scale) ? Math.max(0.1F, Math.min(5.0F, scale)) : 1.0F;
            if (bounds != null && !(Float.isFinite(bounds.x()) && Float.isFinite(bounds.y())
                    && Float.isFinite(bounds.width()) && Float.isFinite(bounds.height()))) {
                bounds = null;
            }
        }
    }

    /**
     * One hotbar type's share of the file. HudPresetManager copies it in and out of presets.
     */
    private static final class Store {
        Map<String, Entry> layers = new LinkedHashMap<>();
        Map<String, HudDisplaySettings> displays = new LinkedHashMap<>();
    }

    /**
     * Returns the stored entry, creating it from the defaults, so changes to it are kept.
     */
    public static Entry get(HotbarType type, String id) {
        Map<String, Entry> layers = store(type).layers;
        Entry entry = layers.get(id);
        if (entry == null) {
            entry = defaults(type, id);
            layers.put(id, entry);
        }
        return entry;
    }

    public static Entry defaults(HotbarType type, String id) {
        return new Entry();
    }

    public static void reset(HotbarType type, String id) {
        store(type).layers.remove(id);
    }

    public static Map<String, HudDisplaySettings> displays(HotbarType type) {
        return store(type).displays;
    }

    /**
     * The supplier runs outside the map update, so it may read the map itself.
     */
    public static HudDisplaySettings display(HotbarType type, String id, Supplier<HudDisplaySettings> initial) {
        Map<String, HudDisplaySettings> displays = displays(type);
        HudDisplaySettings settings = displays.get(id);
        if (settings == null) {
            settings = initial.get();
            displays.put(id, settings);
        }
        return settings;
    }

    public static boolean canSave() {
        ensureLoaded();
        return saveAllowed;
    }

    /**
     * Writes a temporary file and moves it over the old one. Returns false when the write failed;
     * when saving is not allowed nothing is written and nothing has failed.
     */
    public static boolean save() {
        if (!canSave()) {
            return true;
        }
        JsonObject root = new JsonObject();
        STORES.forEach((type, store) -> root.add(type.name(), GSON.toJsonTree(store)));
        return write(file(), GSON.toJson(root));
    }

    static JsonObject capture(HotbarType type) {
        return GSON.toJsonTree(store(type)).getAsJsonObject();
    }

    /**
     * Replaces the type's layers and displays; null clears them. Invalid data throws
     * IllegalArgumentException and changes nothing.
     */
    static void apply(HotbarType type, JsonObject data) {
        ensureLoaded();
        STORES.put(type, data == null ? new Store() : parse(data));
    }

    static void validate(JsonObject data) {
        parse(data);
    }

    static boolean write(Path path, String text) {
        try {
            Files.createDirectories(path.getParent());
            Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
            Files.writeString(temporary, text, StandardCharsets.UTF_8);
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException exception) {
            AresHud.LOGGER.warn("Cannot write " + path, exception);
            return false;
        }
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("ares_hud-external.json");
    }

    private static Store store(HotbarType type) {
        ensureLoaded();
        return STORES.computeIfAbsent(type, ignored -> new Store());
    }

    /**
     * Unknown hotbar types are skipped. Anything else that does not parse leaves every type empty.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        Path path = file();
        if (!Files.exists(path)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<HotbarType, Store> stores = new EnumMap<>(HotbarType.class);
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                HotbarType type = hotbarType(entry.getKey());
                if (type != null) {
                    stores.put(type, parse(entry.getValue().getAsJsonObject()));
                }
            }
            STORES.putAll(stores);
        } catch (IOException | RuntimeException exception) {
            saveAllowed = false;
            AresHud.LOGGER.warn("Cannot load " + path + "; external HUD settings will not be saved", exception);
        }
    }

    private static HotbarType hotbarType(String name) {
        for (HotbarType type : HotbarType.values()) {
            if (type.name().equals(name)) return type;
        }
        return null;
    }

    private static Store parse(JsonObject data) {
        Store store;
        try {
            store = GSON.fromJson(data, Store.class);
        } catch (RuntimeException exception) {
            throw new IllegalArgumentException("Invalid external HUD settings", exception);
        }
        if (store.layers == null) store.layers = new LinkedHashMap<>();
        if (store.displays == null) store.displays = new LinkedHashMap<>();
        for (Map.Entry<String, Entry> entry : store.layers.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Invalid external HUD entry");
            }
            entry.getValue().sanitize();
        }
        for (Map.Entry<String, HudDisplaySettings> entry : store.displays.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Invalid HUD display settings");
            }
            entry.getValue().sanitize();
        }
        return store;
    }
}
