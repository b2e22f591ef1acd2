package com.tellelor.ares_hud.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelor.ares_hud.AresHud;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Layout presets. Every hotbar type has a built-in preset and a dynamic variant whose displays
 * start with the legacy dynamic defaults; users add their own presets, one JSON file each in
 * directory(). A preset holds the layout of its base type (HudConfig.capturePresetLayout) and that
 * type's external HUD settings. The config file and the external HUD file are the working copy of
 * the active preset; each hotbar type's working copy belongs to the preset last applied to it.
 * The active preset, those owners and the built-in presets' data live in
 * config/ares_hud-presets.json, so all of it survives a restart.
 */
public final class HudPresetManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeSpecialFloatingPointValues().create();
    private static final String BUILTIN_PREFIX = "builtin/";
    private static final String DYNAMIC_SUFFIX = "_dynamic";

    private static final Map<String, Preset> BUILT_IN = new LinkedHashMap<>();
    private static final Map<String, Preset> USER = new LinkedHashMap<>();
    private static final Map<HotbarType, String> OWNERS = new EnumMap<>(HotbarType.class);
    private static Preset active;
    private static boolean initialized;

    private HudPresetManager() {
    }

    /**
     * A null layout stands for the base type's factory layout, a null external part for no
     * external HUD settings.
     */
    public static final class Preset {
        public final String id;
        public final String name;
        public final HotbarType baseStyle;
        private final boolean builtIn;
        private final boolean legacyDynamicDefaults;
        private JsonObject layout;
        private JsonObject external;

        private Preset(String id, String name, HotbarType baseStyle, boolean builtIn, boolean legacyDynamicDefaults) {
            this.id = id;
            this.name = name;
            this.baseStyle = baseStyle;
            this.builtIn = builtIn;
            this.legacyDynamicDefaults = legacyDynamicDefaults;
        }

        public boolean builtIn() {
            return builtIn;
        }
    }

    public static boolean initialized() {
        return initialized;
    }

    /**
     * Runs once, at the end of the first config load. Without a saved state, each type's loaded
     * layout becomes its built-in preset, and the old dynamic HUD switch picks the dynamic variant
     * of the configured type.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        for (HotbarType type : HotbarType.values()) {
            BUILT_IN.put(builtinId(type), new Preset(builtinId(type), type.name(), type, true, false));
            BUILT_IN.put(dynamicBuiltinId(type), new Preset(dynamicBuiltinId(type), type.name(), type, true, true));
        }
        scanUserPresets();
        JsonObject state = readState();
        if (state != null) {
            readBuiltIns(state);
            Preset saved = find(string(state, "active"));
            if (saved != null) {
                active = saved;
            } else {
                // The active user preset is gone: its base type's built-in takes over.
                active = BUILT_IN.get(builtinId(HudConfig.getHotbarType()));
                apply(active);
            }
        } else {
            HotbarType base = HudConfig.getHotbarType();
            for (HotbarType type : HotbarType.values()) {
                capture(BUILT_IN.get(builtinId(type)));
                OWNERS.put(type, builtinId(type));
            }
            active = BUILT_IN.get(HudConfig.isDynamicHudEnabled() ? dynamicBuiltinId(base) : builtinId(base));
            capture(active);
        }
        OWNERS.put(active.baseStyle, active.id);
        initialized = true;
        writeState();
    }

    public static HotbarType activeBase() {
        return active == null ? null : active.baseStyle;
    }

    public static String activeId() {
        return active == null ? null : active.id;
    }

    public static Preset active() {
        return active;
    }

    public static String builtinId(HotbarType type) {
        return BUILTIN_PREFIX + type.name().toLowerCase(Locale.ROOT);
    }

    public static String dynamicBuiltinId(HotbarType type) {
        return builtinId(type) + DYNAMIC_SUFFIX;
    }

    public static Path directory() {
        return FMLPaths.CONFIGDIR.get().resolve("ares_hud_presets");
    }

    /**
     * Reads the preset folder again, so files added or removed by hand show up. Built-in presets
     * come first, in hotbar type order, each followed by its dynamic variant; Thirst Additional
     * only with a thirst source. User presets follow by name.
     */
    public static List<Preset> choices() {
        scanUserPresets();
        List<Preset> result = new ArrayList<>();
        for (Preset preset : BUILT_IN.values()) {
            if (preset.baseStyle != HotbarType.THIRST_ADDITIONAL || AresHudCompatManager.hasThirstSource()
                    || preset == active) {
                result.add(preset);
            }
        }
        USER.values().stream()
                .sorted(Comparator.comparing((Preset preset) -> preset.name.toLowerCase(Locale.ROOT)))
                .forEach(result::add);
        return result;
    }

    /**
     * Stores the current preset, then applies the chosen one. Returns false, and switches nothing,
     * when the current preset or the choice cannot be saved.
     */
    public static boolean select(String id) {
        Preset target = find(id);
        if (!initialized || target == null) {
            return false;
        }
        if (!saveCurrent()) {
            return false;
        }
        if (target == active) {
            return true;
        }
        Preset previous = active;
        String previousOwner = OWNERS.get(target.baseStyle);
        active = target;
        OWNERS.put(target.baseStyle, target.id);
        if (!writeState()) {
            active = previous;
            OWNERS.put(target.baseStyle, previousOwner);
            return false;
        }
        apply(target);
        HudConfig.save();
        ExternalHudConfig.save();
        return true;
    }

    /**
     * The new preset copies the current layout and display settings and becomes active.
     */
    public static boolean create(String name) {
        if (!initialized) {
            return false;
        }
        Preset preset = new Preset(newId(name), name, active.baseStyle, false, active.legacyDynamicDefaults);
        capture(preset);
        if (!writeUser(preset)) {
            return false;
        }
        USER.put(preset.id, preset);
        Preset previous = active;
        active = preset;
        OWNERS.put(preset.baseStyle, preset.id);
        if (!writeState()) {
            active = previous;
            OWNERS.put(preset.baseStyle, previous.id);
            return false;
        }
        return true;
    }

    /**
     * Compares user preset names, ignoring case and surrounding spaces.
     */
    public static boolean nameUsed(String name) {
        String wanted = name.strip();
        return USER.values().stream().anyMatch(preset -> preset.name.strip().equalsIgnoreCase(wanted));
    }

    /**
     * The first unused name of the form "<base> <n>", e.g. "New Preset 2" when "New Preset 1" is
     * taken.
     */
    public static String defaultName(String localizedBase) {
        for (int number = 1; ; number++) {
            String name = localizedBase + " " + number;
            if (!nameUsed(name)) {
                return name;
            }
        }
    }

    /**
     * Only user presets can be deleted. Deleting the active one first switches to its base type's
     * built-in preset, so the active preset may change even when the file cannot be removed.
     */
    public static boolean delete(String id) {
        Preset preset = USER.get(id);
        if (!initialized || preset == null) {
            return false;
        }
        if (preset == active && !select(builtinId(preset.baseStyle))) {
            return false;
        }
        try {
            Files.deleteIfExists(userFile(preset.id));
        } catch (IOException exception) {
            AresHud.LOGGER.warn("Cannot delete preset " + preset.id, exception);
            return false;
        }
        USER.remove(id);
        OWNERS.values().removeIf(id::equals);
        writeState();
        return true;
    }

    /**
     * Copies the working layout and external HUD settings into the active preset and writes it.
     */
    public static boolean saveCurrent() {
        if (!initialized) {
            return true;
        }
        capture(active);
        return active.builtIn ? writeState() : writeUser(active);
    }

    /**
     * Stores every hotbar type's working layout into the preset that owns it.
     */
    public static void saveAllLayouts() {
        if (!initialized) {
            return;
        }
        OWNERS.forEach((type, id) -> {
            Preset preset = find(id);
            if (preset != null && preset.baseStyle == type) {
                capture(preset);
                if (!preset.builtIn) writeUser(preset);
            }
        });
        writeState();
    }

    /**
     * Every preset, user presets included, goes back to its base type's factory layout without
     * external HUD settings, and so do the working copies of the external HUD settings.
     */
    public static void resetAllPresetsToDefaults() {
        if (!initialized) {
            return;
        }
        for (HotbarType type : HotbarType.values()) {
            ExternalHudConfig.apply(type, null);
        }
        for (Preset preset : allPresets()) {
            preset.layout = null;
            preset.external = null;
            if (!preset.builtIn) writeUser(preset);
        }
        writeState();
        ExternalHudConfig.save();
    }

    /**
     * Sets the appearance of the current preset, or of every preset and every hotbar type's
     * working layout. Returns false when any preset could not be saved.
     */
    public static boolean setHotbarAppearance(HotbarAppearance appearance, boolean allPresets) {
        HudConfig.setHotbarAppearance(HudConfig.getHotbarType(), appearance);
        if (!allPresets || !initialized) {
            HudConfig.save();
            return saveCurrent();
        }
        boolean saved = true;
        for (Preset preset : allPresets()) {
            if (preset.layout == null) {
                preset.layout = HudLayoutState.validate(preset.baseStyle, new JsonObject());
            }
            preset.layout.addProperty("hotbarAppearance", appearance.name());
            if (!preset.builtIn && preset != active) saved &= writeUser(preset);
        }
        for (HotbarType type : HotbarType.values()) {
            HudConfig.setHotbarAppearance(type, appearance);
        }
        HudConfig.saveAll();
        return saved & saveCurrent() & writeState();
    }

    /**
     * Dynamic variants, and user presets made from one, give new displays the fixed legacy
     * dynamic defaults.
     */
    public static boolean usesLegacyDynamicDefaults() {
        return active != null && active.legacyDynamicDefaults;
    }

    /**
     * The automatic link scope of new displays: SAME_ROW under the legacy defaults, otherwise the
     * configured grouping.
     */
    public static DynamicHudGrouping legacyDisplayScope() {
        return usesLegacyDynamicDefaults() ? DynamicHudGrouping.SAME_ROW : HudConfig.getDynamicHudGrouping();
    }

    private static List<Preset> allPresets() {
        List<Preset> presets = new ArrayList<>(BUILT_IN.values());
        presets.addAll(USER.values());
        return presets;
    }

    private static Preset find(String id) {
        if (id == null) return null;
        Preset preset = BUILT_IN.get(id);
        return preset != null ? preset : USER.get(id);
    }

    /**
     * The external part is left as it is while the external HUD file cannot be saved, so a file
     * that failed to load does not empty the presets.
     */
    private static void capture(Preset preset) {
        preset.layout = HudConfig.capturePresetLayout(preset.baseStyle);
        if (ExternalHudConfig.canSave()) {
            preset.external = ExternalHudConfig.capture(preset.baseStyle);
        }
    }

    private static void apply(Preset preset) {
        HotbarType type = preset.baseStyle;
        HudConfig.applyPresetLayout(type, preset.layout != null
                ? preset.layout : HudLayoutState.validate(type, new JsonObject()));
        ExternalHudConfig.apply(type, preset.external);
        OWNERS.put(type, preset.id);
    }

    /**
     * Letters, digits, spaces, dots, dashes and underscores are kept for the file name; a clash
     * with another preset or file gets a number appended.
     */
    private static String newId(String name) {
        String base = name.replaceAll("[^\\p{L}\\p{N} ._-]", "_").strip().replaceFirst("^\\.+", "");
        if (base.isEmpty()) base = "preset";
        if (base.length() > 48) base = base.substring(0, 48).strip();
        String id = base;
        for (int number = 2; taken(id); number++) {
            id = base + "_" + number;
        }
        return id;
    }

    private static boolean taken(String id) {
        return USER.keySet().stream().anyMatch(id::equalsIgnoreCase) || Files.exists(userFile(id));
    }

    private static Path userFile(String id) {
        return directory().resolve(id + ".json");
    }

    private static Path stateFile() {
        return FMLPaths.CONFIGDIR.get().resolve("ares_hud-presets.json");
    }

    /**
     * The active user preset keeps its in-memory instance, so unsaved state is not replaced by its
     * file. Files that do not parse are skipped.
     */
    private static void scanUserPresets() {
        Map<String, Preset> found = new LinkedHashMap<>();
        try {
            Files.createDirectories(directory());
            try (Stream<Path> files = Files.list(directory())) {
                for (Path file : files.filter(path -> path.getFileName().toString().endsWith(".json")).sorted().toList()) {
                    Preset preset = readUser(file);
                    if (preset != null) found.put(preset.id, preset);
                }
            }
        } catch (IOException exception) {
            AresHud.LOGGER.warn("Cannot read the preset folder", exception);
        }
        if (active != null && !active.builtIn) found.put(active.id, active);
        USER.clear();
        USER.putAll(found);
    }

    private static Preset readUser(Path file) {
        String fileName = file.getFileName().toString();
        String id = fileName.substring(0, fileName.length() - ".json".length());
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            HotbarType base = HotbarType.valueOf(string(json, "baseStyle"));
            String name = string(json, "name");
            Preset preset = new Preset(id, name == null || name.isBlank() ? id : name, base, false,
                    json.has("legacyDynamicDefaults") && json.get("legacyDynamicDefaults").getAsBoolean());
            readPayload(preset, json);
            return preset;
        } catch (IOException | RuntimeException exception) {
            AresHud.LOGGER.warn("Skipping preset file " + file, exception);
            return null;
        }
    }

    /**
     * Built-in data that does not validate is dropped, leaving that preset at its defaults.
     */
    private static void readBuiltIns(JsonObject state) {
        JsonObject builtIns = state.has("builtin") ? state.getAsJsonObject("builtin") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : builtIns.entrySet()) {
            Preset preset = BUILT_IN.get(entry.getKey());
            if (preset == null) continue;
            try {
                readPayload(preset, entry.getValue().getAsJsonObject());
            } catch (RuntimeException exception) {
                AresHud.LOGGER.warn("Dropping invalid data of preset " + preset.id, exception);
            }
        }
        JsonObject owners = state.has("owners") ? state.getAsJsonObject("owners") : new JsonObject();
        for (HotbarType type : HotbarType.values()) {
            Preset owner = find(string(owners, type.name()));
            if (owner != null && owner.baseStyle == type) OWNERS.put(type, owner.id);
        }
    }

    /**
     * The layout goes through HudLayoutState.validate, which throws on invalid values and returns
     * the normalized layout.
     */
    private static void readPayload(Preset preset, JsonObject json) {
        JsonObject layout = json.has("layout") ? json.getAsJsonObject("layout") : null;
        JsonObject external = json.has("external") ? json.getAsJsonObject("external") : null;
        JsonObject validLayout = layout == null ? null : HudLayoutState.validate(preset.baseStyle, layout);
        if (external != null) ExternalHudConfig.validate(external);
        preset.layout = validLayout;
        preset.external = external;
    }

    private static JsonObject payload(Preset preset) {
        JsonObject json = new JsonObject();
        if (preset.layout != null) json.add("layout", preset.layout);
        if (preset.external != null) json.add("external", preset.external);
        return json;
    }

    private static boolean writeUser(Preset preset) {
        JsonObject json = new JsonObject();
        json.addProperty("name", preset.name);
        json.addProperty("baseStyle", preset.baseStyle.name());
        json.addProperty("legacyDynamicDefaults", preset.legacyDynamicDefaults);
        payload(preset).entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
        return ExternalHudConfig.write(userFile(preset.id), GSON.toJson(json));
    }

    private static boolean writeState() {
        JsonObject json = new JsonObject();
        json.addProperty("active", active.id);
        JsonObject owners = new JsonObject();
        OWNERS.forEach((type, id) -> owners.addProperty(type.name(), id));
        json.add("owners", owners);
        JsonObject builtIns = new JsonObject();
        BUILT_IN.values().forEach(preset -> builtIns.add(preset.id, payload(preset)));
        json.add("builtin", builtIns);
        return ExternalHudConfig.write(stateFile(), GSON.toJson(json));
    }

    /**
     * Null when the file is missing or unreadable; the presets then start as on a first run.
     */
    private static JsonObject readState() {
        Path file = stateFile();
        if (!Files.exists(file)) return null;
        try {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException exception) {
            AresHud.LOGGER.warn("Cannot read " + file, exception);
            return null;
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
