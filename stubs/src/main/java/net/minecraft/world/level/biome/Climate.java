package net.minecraft.world.level.biome;

/**
 * Stand-in for Minecraft's Climate: the parameter spans that place a biome.
 */
public class Climate {

    public record Parameter(float min, float max) {

        public static Parameter m_186822_(float min, float max) {
            // Minecraft's span rejects min above max; this does not.
            return new Parameter(min, max);
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion, Parameter depth, Parameter weirdness, long offset) {
    }
}
