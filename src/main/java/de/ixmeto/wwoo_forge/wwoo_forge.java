/*
 * Entry point that Forge constructs: it creates the config folder, then reads the settings into
 * the static CONFIG, which other code reads afterwards and which stays null until construction has
 * run. It also reports whether the terrablender mod is loaded.
 */
package de.ixmeto.wwoo_forge;

import de.ixmeto.wwoo_forge.configs.Config;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("wwoo_forge")
public class wwoo_forge {

    public static final Logger LOGGER = LoggerFactory.getLogger("wwoo_forge");

    /**
     * The settings read at the start, for the rest of the mod.
     */
    public static Config CONFIG;

    /**
     * Forge constructs the mod at the start. The config folder must exist before read() can write
     * a missing settings file into it.
     */
    public wwoo_forge() throws IOException {
        Files.createDirectories(Config.CONFIG_WWOO);
        CONFIG = Config.read();
    }

    public static boolean isTerraBlenderLoaded() {
        // Asks the mod list on every call rather than caching the answer.
        return ModList.get().isLoaded("terrablender");
    }

    public enum Mode {
        DEFAULT
    }
}
