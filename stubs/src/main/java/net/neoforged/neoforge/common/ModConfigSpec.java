// Stand-in for NeoForge 1.21.1's ModConfigSpec (not served here): a spec of typed values kept in a night-config TOML config bound by the config tracker.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

/**
 * Builds a spec of typed config values: the Builder records each value's path, which is the pushed
 * sections plus its dotted name, along with its validator, default and pending comment, and
 * build() links every value to the finished spec. acceptConfig stores the loaded config and
 * empties each value's cache. A value reads its entry lazily, converts it, falls back to the
 * default, and caches the result. Correction counts missing, invalid and unlisted entries and,
 * given a target, replaces them with clamped or default values. Unlike NeoForge, translation,
 * worldRestart and gameRestart record nothing here, and next throws.
 */
public class ModConfigSpec implements IConfigSpec {
    static {
        Config.setInsertionOrderPreserved(true);
    }

    private final Map<List<String>, ValueSpec> specs;
    private final Map<List<String>, String> levelComments;
    private ILoadedConfig loadedConfig;

    private ModConfigSpec(Map<List<String>, ValueSpec> specs, Map<List<String>, String> levelComments) {
        this.specs = specs;
        this.levelComments = levelComments;
    }

    @Override
    public boolean isEmpty() {
        return specs.isEmpty();
    }

    public boolean isLoaded() {
        return loadedConfig != null;
    }

    @Override
    public void acceptConfig(ILoadedConfig config) {
        this.loadedConfig = config;
        for (ValueSpec spec : specs.values()) {
            spec.value.clearCache();
        }
    }

    public void save() {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot save config value without assigned Config object present");
        }
        loadedConfig.save();
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) {
        return correct(config, null) == 0;
    }

    @Override
    public void correct(CommentedConfig config) {
        correct(config, config);
    }

    /** Counts what is missing, invalid or unknown in the config; with a target, also fixes it and writes the comments. */
    private int correct(UnmodifiableConfig config, CommentedConfig target) {
        int count = 0;
        for (Map.Entry<List<String>, ValueSpec> entry : specs.entrySet()) {
            List<String> path = entry.getKey();
            ValueSpec spec = entry.getValue();
            Object value = config.get(path);
            if (value instanceof UnmodifiableConfig || !spec.test(value)) {
                count++;
                if (target != null) {
                    target.set(path, spec.correct(value));
                }
            }
            if (target != null && spec.comment != null) {
                target.setComment(path, spec.comment);
            }
        }
        List<List<String>> unknown = new ArrayList<>();
        collectUnknown(config, new ArrayList<>(), unknown);
        count += unknown.size();
        if (target != null) {
            for (List<String> path : unknown) {
                target.remove(path);
            }
            levelComments.forEach((path, comment) -> {
                if (target.get(path) instanceof UnmodifiableConfig) {
                    target.setComment(path, comment);
                }
            });
        }
        return count;
    }

    private void collectUnknown(UnmodifiableConfig config, List<String> parent, List<List<String>> unknown) {
        for (UnmodifiableConfig.Entry entry : config.entrySet()) {
            List<String> path = new ArrayList<>(parent);
            path.add(entry.getKey());
            if (entry.getValue() instanceof UnmodifiableConfig sub && !specs.containsKey(path)) {
                if (isSection(path)) {
                    collectUnknown(sub, path, unknown);
                } else {
                    unknown.add(path);
                }
            } else if (!specs.containsKey(path)) {
                unknown.add(path);
            }
        }
    }

    private boolean isSection(List<String> path) {
        for (List<String> key : specs.keySet()) {
            if (key.size() > path.size() && key.subList(0, path.size()).equals(path)) {
                return true;
            }
        }
        return false;
    }

    private Object read(List<String> path) {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot get config value before config is loaded.");
        }
        return loadedConfig.config().get(path);
    }

    private void write(List<String> path, Object value) {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot set config value before config is loaded.");
        }
        loadedConfig.config().set(path, value);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final Map<List<String>, ValueSpec> specs = new LinkedHashMap<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder translation(String translationKey) {
            return this;
        }

        public Builder worldRestart() {
            return this;
        }

        public Builder gameRestart() {
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(String path, Class<?> clazz, Supplier<T> defaultSupplier, Predicate<Object> validator, Range<?> range, V value) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.addAll(split(path));
            value.path = List.copyOf(fullPath);
            value.defaultSupplier = defaultSupplier;
            if (specs.containsKey(value.path)) {
                throw new IllegalArgumentException("Config value " + value.path + " is defined twice");
            }
            specs.put(value.path, new ValueSpec(comment, clazz, defaultSupplier, validator, range, value));
            values.add(value);
            comment = null;
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isInstance(o));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            return add(path, defaultValue.getClass(), () -> defaultValue, validator, null, new ConfigValue<>());
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue, Predicate<Object> validator) {
            return define(String.join(".", path), defaultValue, validator);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(path, Object.class, defaultSupplier, validator, null, new ConfigValue<>());
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, Boolean.class, () -> defaultValue, o -> o instanceof Boolean
                    || o instanceof String s && ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)), null, new BooleanValue());
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return defineEnum(path, defaultValue, defaultValue.getDeclaringClass().getEnumConstants());
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptableValues) {
            return defineEnum(path, defaultValue, Arrays.asList(acceptableValues));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, Collection<V> acceptableValues) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            EnumValue<V> value = new EnumValue<>(clazz);
            return add(path, clazz, () -> defaultValue, o -> {
                V parsed = value.convert(o);
                return parsed != null && acceptableValues.contains(parsed);
            }, null, value);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return add(path, Integer.class, () -> defaultValue, range::test, range, new IntValue());
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            Range<Long> range = new Range<>(Long.class, min, max);
            return add(path, Long.class, () -> defaultValue, range::test, range, new LongValue());
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return add(path, Double.class, () -> defaultValue, range::test, range, new DoubleValue());
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, elementValidator);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(path, List.class, defaultSupplier, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), null, new ConfigValue<>());
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, elementValidator);
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(specs), new HashMap<>(levelComments));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }
    }

    private record ValueSpec(String comment, Class<?> clazz, Supplier<?> defaultSupplier, Predicate<Object> validator, Range<?> range, ConfigValue<?> value) {
        boolean test(Object value) {
            return value != null && validator.test(value);
        }

        Object correct(Object value) {
            if (range != null && value instanceof Number number) {
                return range.correct(number, defaultSupplier.get());
            }
            Object corrected = defaultSupplier.get();
            return corrected instanceof Enum<?> constant ? constant.name() : corrected;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        private V cast(Object value) {
            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }
            if (value instanceof Number n) {
                if (clazz == Integer.class && n.longValue() == n.doubleValue() && n.longValue() == n.intValue()) {
                    return clazz.cast(n.intValue());
                }
                if (clazz == Long.class && n.longValue() == n.doubleValue()) {
                    return clazz.cast(n.longValue());
                }
                if (clazz == Double.class) {
                    return clazz.cast(n.doubleValue());
                }
            }
            return null;
        }

        public boolean test(Object value) {
            V cast = cast(value);
            return cast != null && cast.compareTo(min) >= 0 && cast.compareTo(max) <= 0;
        }

        Object correct(Number value, Object defaultValue) {
            double d = value.doubleValue();
            if (d < ((Number) min).doubleValue()) {
                return min;
            }
            if (d > ((Number) max).doubleValue()) {
                return max;
            }
            V cast = cast(value);
            return cast != null ? cast : defaultValue;
        }

        @Override
        public String toString() {
            return "Range[" + min + " ~ " + max + "]";
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        List<String> path;
        Supplier<T> defaultSupplier;
        ModConfigSpec spec;
        private T cachedValue;

        ConfigValue() {
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            if (cachedValue == null) {
                cachedValue = getRaw();
            }
            return cachedValue;
        }

        public T getRaw() {
            T value = convert(spec().read(path));
            return value != null ? value : defaultSupplier.get();
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public ModConfigSpec.Builder next() {
            throw new UnsupportedOperationException();
        }

        public void set(T value) {
            spec().write(path, store(value));
            cachedValue = value;
        }

        Object store(T value) {
            return value;
        }

        public void save() {
            spec().save();
        }

        public void clearCache() {
            cachedValue = null;
        }

        private ModConfigSpec spec() {
            if (spec == null) {
                throw new IllegalStateException("Cannot use config value " + path + " before its spec is built.");
            }
            return spec;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        @Override
        Boolean convert(Object raw) {
            if (raw instanceof Boolean b) {
                return b;
            }
            return raw instanceof String s ? Boolean.parseBoolean(s) : null;
        }

        public boolean getAsBoolean() {
            return get();
        }

        public boolean isTrue() {
            return getAsBoolean();
        }

        public boolean isFalse() {
            return !getAsBoolean();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        @Override
        Integer convert(Object raw) {
            return raw instanceof Number n ? n.intValue() : null;
        }

        public int getAsInt() {
            return get();
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        @Override
        Long convert(Object raw) {
            return raw instanceof Number n ? n.longValue() : null;
        }

        public long getAsLong() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        Double convert(Object raw) {
            return raw instanceof Number n ? n.doubleValue() : null;
        }

        public double getAsDouble() {
            return get();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        T convert(Object raw) {
            if (clazz.isInstance(raw)) {
                return clazz.cast(raw);
            }
            if (raw instanceof String s) {
                for (T constant : clazz.getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(s.toUpperCase(Locale.ROOT))) {
                        return constant;
                    }
                }
            }
            if (raw instanceof Number n) {
                T[] constants = clazz.getEnumConstants();
                int ordinal = n.intValue();
                return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
            }
            return null;
        }

        @Override
        Object store(T value) {
            return value.name();
        }
    }
}
