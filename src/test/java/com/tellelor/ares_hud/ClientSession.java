package com.tellelor.ares_hud;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the stand-in client (stubs/, standin.client.Main) with this mod in a JVM of its own, as the
 * README's start command does, feeds it commands on standard input and returns what it printed.
 */
public final class ClientSession {
    private final Path gameDir;
    private final String mods;

    public ClientSession(Path gameDir, String... mods) {
        this.gameDir = gameDir;
        this.mods = mods.length == 0 ? "," : String.join(",", mods);
    }

    /** One run of the client, from start to quit; the game folder (config, presets) stays. */
    public String run(String... commands) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "--enable-native-access=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"),
                "standin.client.Main",
                "--gameDir", gameDir.toString(),
                "--mods", mods,
                "--mod", Path.of(System.getProperty("ares_hud.mod", "target/classes")).toAbsolutePath().toString()));
        Path log = Files.createTempFile("client", ".log");
        Process process = new ProcessBuilder(cmd).redirectErrorStream(false)
                .redirectError(ProcessBuilder.Redirect.DISCARD).redirectOutput(log.toFile()).start();
        try (var in = process.getOutputStream()) {
            in.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("client did not quit:\n" + Files.readString(log));
        }
        String out = Files.readString(log);
        Files.delete(log);
        return out;
    }

    /** The lines that one command printed (after its "> command" echo, up to the next echo). */
    public static String section(String output, String command) {
        return section(output, command, 0);
    }

    /** The same for the n-th (from 0) time that the command was given. */
    public static String section(String output, String command, int n) {
        int start = -1;
        for (int i = 0; i <= n; i++) {
            start = output.indexOf("> " + command + "\n", start + 1);
            if (start < 0) throw new AssertionError("no output of " + command + " #" + n + " in:\n" + output);
        }
        start += command.length() + 3;
        int end = output.indexOf("\n> ", start - 1);
        return output.substring(start, end < 0 ? output.length() : end + 1);
    }
}
