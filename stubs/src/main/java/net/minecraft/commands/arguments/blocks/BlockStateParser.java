package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Minecraft's BlockStateParser: parses a block id into the state of the block that
 * the given registry holds under it.
 */
public class BlockStateParser {

    public static BlockResult m_234704_(Registry<Block> registry, String input, boolean allowNbt) throws CommandSyntaxException {
        // Unlike Minecraft's parser, this rejects block properties and NBT, ignoring allowNbt.
        if (!input.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+"))
            throw new CommandSyntaxException("Malformed block id '" + input + "'");
        Block block = registry.get(new ResourceLocation(input));
        if (block == null)
            throw new CommandSyntaxException("Unknown block type '" + input + "'");
        return new BlockResult(new BlockState(block));
    }

    public record BlockResult(BlockState f_234748_) {
    }
}
