package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's Blocks: the blocks that the mod names, registered under their ids.
 */
public class Blocks {

    /**
     * Only these two blocks are registered.
     */
    public static final Block f_50069_ = register("stone");
    public static final Block f_152497_ = register("calcite");

    private static Block register(String id) {
        return Registry.f_122824_.register(new ResourceLocation(id), new Block());
    }
}
