package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Stand-in for Minecraft's registries: values by id, the block registry, and the biome registry's
 * key.
 */
public class Registry<T> {

    /**
     * Unknown ids give null here; Minecraft's block registry is defaulted and gives air.
     */
    public static final Registry<Block> f_122824_ = new Registry<>();
    public static final ResourceKey<Registry<Biome>> f_122885_ = new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("worldgen/biome"));

    private final Map<ResourceLocation, T> values = new HashMap<>();

    public T register(ResourceLocation id, T value) {
        values.put(id, value);
        return value;
    }

    public T get(ResourceLocation id) {
        return values.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, T> e : values.entrySet())
            if (e.getValue() == value)
                return e.getKey();
        return null;
    }
}
