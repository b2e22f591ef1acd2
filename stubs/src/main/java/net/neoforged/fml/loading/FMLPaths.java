// Stand-in for FancyModLoader 4 (NeoForge 1.21.1)'s FMLPaths (not served here): the game and config folders, set by the stand-in client.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    MODSDIR("mods"),
    CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values()) {
            path.absolute = (path.relative.isEmpty() ? rootPath : rootPath.resolve(path.relative)).toAbsolutePath().normalize();
        }
    }

    public Path get() {
        if (absolute == null) {
            loadAbsolutePaths(Path.of("."));
        }
        return absolute;
    }
}
