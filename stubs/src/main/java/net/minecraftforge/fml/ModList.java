package net.minecraftforge.fml;

import java.util.Set;

/**
 * Stand-in for Forge's ModList: the ids of the mods that ModLoader loaded.
 */
public class ModList {

    static ModList current = new ModList(Set.of());

    private final Set<String> ids;

    ModList(Set<String> ids) {
        this.ids = ids;
    }

    public static ModList get() {
        return current;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
