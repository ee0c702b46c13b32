package net.minecraft.world.level.block;

/**
 * Stand-in for Minecraft's Block: a block type, known by its id in the block registry.
 */
public class Block {
}
