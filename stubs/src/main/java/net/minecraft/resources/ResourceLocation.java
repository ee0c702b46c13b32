package net.minecraft.resources;

/**
 * Stand-in for Minecraft's ResourceLocation: an id "namespace:path", in the namespace "minecraft"
 * when none is given.
 */
public record ResourceLocation(String namespace, String path) {

    public ResourceLocation(String id) {
        // Characters go unchecked; Minecraft's throws on invalid ones.
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
