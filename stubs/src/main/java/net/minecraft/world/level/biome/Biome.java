package net.minecraft.world.level.biome;

/**
 * Stand-in for Minecraft's Biome: the type that biome keys name.
 */
public class Biome {
}
