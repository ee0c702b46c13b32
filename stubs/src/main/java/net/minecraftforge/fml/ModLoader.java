package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.Mod;

/**
 * Stand-in for Forge's start of the game, which can't be had here: it marks the mod ids given as
 * arguments as loaded, beside the mod's own, and constructs the mod's @Mod class as Forge does.
 * Forge finds that class by scanning the mod's jar; here it is named.
 */
public class ModLoader {

    public static void main(String[] args) throws Exception {
        Class<?> mod = Class.forName("de.ixmeto.wwoo_forge.wwoo_forge");
        Set<String> ids = new HashSet<>(List.of(args));
        ids.add(mod.getAnnotation(Mod.class).value());
        ModList.current = new ModList(ids);
        mod.getConstructor().newInstance();
    }
}
