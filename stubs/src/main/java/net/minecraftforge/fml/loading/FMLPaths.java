// Stand-in for Forge 47: FMLPaths (resolved against the working directory).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Host hook: the game folder the start runs in (the working directory when unset). */
    public static Path gameDir;

    public Path get() {
        Path gameDir = (FMLPaths.gameDir != null ? FMLPaths.gameDir : Path.of("")).toAbsolutePath().normalize();
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }
}
