// Stand-in for Minecraft 1.21.1's Util (not served here): clocks, make, and the platform (opening a file prints the request instead of starting a program).
package net.minecraft;

import java.io.File;
import java.net.URI;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static long getNanos() {
        return System.nanoTime();
    }

    public static long getEpochMillis() {
        return System.currentTimeMillis();
    }

    public static <T> T make(T object, Consumer<? super T> consumer) {
        consumer.accept(object);
        return object;
    }

    public static <T> T make(Supplier<T> supplier) {
        return supplier.get();
    }

    public static OS getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        if (name.contains("win")) {
            return OS.WINDOWS;
        }
        if (name.contains("mac")) {
            return OS.OSX;
        }
        // SOLARIS is never returned here, unlike the real method, which maps an os.name containing
        // "solaris" or "sunos" to SOLARIS before testing for Linux and Unix.
        if (name.contains("linux") || name.contains("unix")) {
            return OS.LINUX;
        }
        return OS.UNKNOWN;
    }

    public enum OS {
        LINUX("linux"),
        SOLARIS("solaris"),
        WINDOWS("windows"),
        OSX("mac"),
        UNKNOWN("unknown");

        private final String telemetryName;

        OS(String telemetryName) {
            this.telemetryName = telemetryName;
        }

        public void openUri(URI uri) {
            System.out.println("open " + uri);
        }

        public void openFile(File file) {
            openUri(file.toURI());
        }

        public void openPath(java.nio.file.Path path) {
            openUri(path.toUri());
        }

        public void openUri(String uri) {
            openUri(URI.create(uri));
        }

        public String telemetryName() {
            return telemetryName;
        }
    }
}
