// Stand-in client (not part of Minecraft): reads a mod (jar or classes folder) the way FancyModLoader does: its mods.toml and the @Mod / @EventBusSubscriber classes.
package standin.client;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModScan {
    static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    /** One annotated class: its name, the annotation and its values (enum values as their constant names). */
    record Annotated(String className, String annotation, String value, String modid, List<String> dist, String bus) {
    }

    private ModScan() {
    }

    static List<String> modIds(Path mod) {
        return entries(mod, "mods", "modId");
    }

    /** The mod's mixin configs: the {@code config} of each {@code [[mixins]]} entry of its mods.toml, as FML reads them. */
    public static List<String> mixinConfigs(Path mod) {
        return entries(mod, "mixins", "config");
    }

    private static List<String> entries(Path mod, String table, String key) {
        byte[] bytes = read(mod, "META-INF/neoforge.mods.toml");
        if (bytes == null) throw new IllegalStateException("no META-INF/neoforge.mods.toml in " + mod);
        Config toml = TomlFormat.instance().createParser().parse(new String(bytes, StandardCharsets.UTF_8));
        List<String> values = new ArrayList<>();
        List<UnmodifiableConfig> entries = toml.get(table);
        if (entries != null) {
            for (UnmodifiableConfig entry : entries) {
                values.add(entry.get(key));
            }
        }
        return values;
    }

    /**
     * The @Mod and @EventBusSubscriber classes of a mod file; a subscriber without a modid belongs to {@code fileModId}
     * (kept in its {@code value}).
     */
    static List<Annotated> annotated(Path mod, String fileModId) {
        List<Annotated> found = new ArrayList<>();
        if (Files.isDirectory(mod)) {
            for (String entry : classEntries(mod)) {
                byte[] bytes = read(mod, entry);
                if (bytes != null) scan(bytes, found, fileModId);
            }
        } else {
            try (JarFile jar = new JarFile(mod.toFile())) {
                Enumeration<JarEntry> all = jar.entries();
                while (all.hasMoreElements()) {
                    JarEntry entry = all.nextElement();
                    if (!entry.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        scan(in.readAllBytes(), found, fileModId);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        found.sort((a, b) -> a.className().compareTo(b.className()));
        return found;
    }

    private static void scan(byte[] bytes, List<Annotated> found, String fileModId) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // Only class-level @Mod and @EventBusSubscriber annotations are collected, and of
                // their values only value, modid, bus and enum arrays are read; FML's scan data
                // records every class, field and method annotation with all its values, so
                // anything found only through those is missing here.
                if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) return null;
                List<String> dist = new ArrayList<>();
                String[] values = new String[3];
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if (key.equals("value")) values[0] = String.valueOf(value);
                        if (key.equals("modid")) values[1] = String.valueOf(value);
                    }

                    @Override
                    public void visitEnum(String key, String enumDescriptor, String value) {
                        if (key.equals("bus")) values[2] = value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String enumDescriptor, String value) {
                                dist.add(value);
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        // A subscriber's value is always the file's mod id, whatever the
                        // annotation holds; a modid written in the annotation is kept apart in the
                        // modid field.
                        String value = descriptor.equals(SUBSCRIBER) ? fileModId : values[0];
                        found.add(new Annotated(name, descriptor, value, values[1], dist, values[2]));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    static List<String> classEntriesOf(Path mod) {
        return classEntries(mod);
    }

    private static List<String> classEntries(Path mod) {
        List<String> entries = new ArrayList<>();
        if (Files.isDirectory(mod)) {
            try (Stream<Path> files = Files.walk(mod)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> entries.add(mod.relativize(p).toString().replace('\\', '/')));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            try (JarFile jar = new JarFile(mod.toFile())) {
                Enumeration<JarEntry> all = jar.entries();
                while (all.hasMoreElements()) {
                    String name = all.nextElement().getName();
                    if (name.endsWith(".class")) entries.add(name);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        entries.sort(null);
        return entries;
    }

    static byte[] read(Path mod, String entry) {
        try {
            if (Files.isDirectory(mod)) {
                Path file = mod.resolve(entry);
                return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            }
            try (JarFile jar = new JarFile(mod.toFile())) {
                JarEntry found = jar.getJarEntry(entry);
                if (found == null) return null;
                try (InputStream in = jar.getInputStream(found)) {
                    return in.readAllBytes();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
