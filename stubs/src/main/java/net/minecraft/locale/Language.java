// Stand-in for Minecraft 1.21.1's Language (not served here): en_us translations read from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static final Pattern UNSUPPORTED_FORMAT_PATTERN = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    private static volatile Language instance;

    public static Language getInstance() {
        // The files are read on the first call, not when the class loads as in Minecraft. If
        // inject supplies a language before that first call, the files are never read.
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = loadDefault();
                }
                language = instance;
            }
        }
        return language;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public static Language fromMap(Map<String, String> storage) {
        Map<String, String> map = Map.copyOf(storage);
        return new Language() {
            @Override
            public String getOrDefault(String key, String defaultValue) {
                return map.getOrDefault(key, defaultValue);
            }

            @Override
            public boolean has(String key) {
                return map.containsKey(key);
            }

            @Override
            public boolean isDefaultRightToLeft() {
                return false;
            }

            @Override
            public FormattedCharSequence getVisualOrder(FormattedText text) {
                return sink -> text.visit((style, content) -> StringDecomposer.iterateFormatted(content, style, sink)
                        ? Optional.empty() : FormattedText.STOP_ITERATION, Style.EMPTY).isEmpty();
            }
        };
    }

    private static Language loadDefault() {
        Map<String, String> storage = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        try {
            // The en_us.json of every namespace under an assets folder on the class path is merged
            // here, and a key found in several files keeps the value of the file read last.
            // Minecraft's default language reads only the minecraft namespace file.
            for (URL url : langFiles(loader)) {
                try (InputStream stream = url.openStream()) {
                    loadFromJson(stream, storage::put);
                }
            }
        } catch (IOException e) {
            // A failed read ends loading with an exception here. Minecraft logs an unreadable
            // language file and carries on.
            throw new UncheckedIOException(e);
        }
        return fromMap(storage);
    }

    private static List<URL> langFiles(ClassLoader loader) throws IOException {
        List<URL> files = new ArrayList<>();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                Path dir;
                try {
                    dir = Paths.get(root.toURI());
                } catch (URISyntaxException e) {
                    continue;
                }
                try (Stream<Path> namespaces = Files.list(dir)) {
                    for (Path namespace : namespaces.toList()) {
                        Path file = namespace.resolve("lang").resolve(DEFAULT + ".json");
                        if (Files.isRegularFile(file)) {
                            files.add(file.toUri().toURL());
                        }
                    }
                }
            } else if ("jar".equals(root.getProtocol()) && root.openConnection() instanceof JarURLConnection connection) {
                JarFile jar = connection.getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.matches("assets/[^/]+/lang/" + DEFAULT + "\\.json")) {
                        files.add(java.net.URI.create("jar:" + connection.getJarFileURL() + "!/" + name).toURL());
                    }
                }
            }
        }
        return files;
    }

    public static void loadFromJson(InputStream stream, BiConsumer<String, String> output) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String value = UNSUPPORTED_FORMAT_PATTERN.matcher(entry.getValue().getAsString()).replaceAll("%$1s");
            output.accept(entry.getKey(), value);
        }
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();

    public abstract FormattedCharSequence getVisualOrder(FormattedText text);

    public List<FormattedCharSequence> getVisualOrder(List<FormattedText> texts) {
        return texts.stream().map(this::getVisualOrder).toList();
    }
}
