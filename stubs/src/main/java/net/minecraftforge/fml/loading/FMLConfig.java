package net.minecraftforge.fml.loading;

/**
 * Stand-in for Forge's FMLConfig: Forge's default for the default config folder, relative to the
 * game folder.
 */
public class FMLConfig {

    public static String defaultConfigPath() {
        // Fixed here; Forge reads fml.toml.
        return "defaultconfigs";
    }
}
