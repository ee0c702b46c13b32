/*
 * Loads and saves the mod's settings as JSON files in the wwoo folder under the game's config
 * directory, and reads a biome layout file into climate parameter points. read() builds a Config
 * from wwoo_forge.json, taking each missing or badly typed key from DEFAULT, and writes DEFAULT
 * out when the file is absent. write() produces the same keys that read() consumes. readConfig
 * decodes any file through a supplied codec, and readParameterPoints walks the layout's nested
 * biome list into pairs of climate ranges and biome keys.
 */
package de.ixmeto.wwoo_forge.configs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import de.ixmeto.wwoo_forge.wwoo_forge;
import de.ixmeto.wwoo_forge.wwoo_forge.Mode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.FMLConfig;

public class Config {

    /**
     * Swaps "defaultconfigs" for "config" in the default config path, so every file below sits in
     * the live config directory.
     */
    private static final String CONFIG_DIR = FMLConfig.defaultConfigPath().replace("defaultconfigs", "config");
    public static final Path CONFIG_WWOO = Path.of(CONFIG_DIR, "/wwoo");
    private static final File CONFIG_FILE = CONFIG_WWOO.resolve("wwoo_forge.json").toFile();

    private static final File OVERWORLD = CONFIG_WWOO.resolve("resources/biome_layout.json").toFile();

    /**
     * Instances are immutable; changing a setting means building a new Config and calling write().
     */
    public final boolean enableWWOO, enableStructureCompat, showUpdates, showBigUpdates;
    public final Block bB;
    public final Mode mode;

    public Config(boolean enableWWOO, boolean enableStructureCompat, boolean showUpdates, boolean showBigUpdates, Block block, Mode mode) {
        this.enableWWOO = enableWWOO;
        this.enableStructureCompat = enableStructureCompat;
        this.showUpdates = showUpdates;
        this.showBigUpdates = showBigUpdates;
        this.bB = block;
        this.mode = mode;
    }


    /**
     * Supplies the per-key fallback for read() and is the file written on first run; all four
     * flags are on.
     */
    public static final Config DEFAULT = new Config(true, true, true, true, Blocks.f_152497_, Mode.DEFAULT);

    public static String MODID = "wwoo_forge".toUpperCase();

    /**
     * Decodes with the given codec and keeps only the decoded value. A decode error, even one with
     * a partial result, is rejected. The IllegalArgumentException thrown inside the try is caught
     * by the catch below and rethrown with the same message, so every failure, including I/O and
     * parse errors, reaches the caller as that one exception.
     */
    public static <T> T readConfig(Path path, Codec<T> codec, DynamicOps<JsonElement> ops) {
        try (FileReader reader = new FileReader(path.toFile())) {
            JsonElement load = JsonParser.parseReader(reader);
            DataResult<Pair<T, JsonElement>> decode = codec.decode(ops, load);
            if (decode.error().isPresent()) {
                throw new IllegalArgumentException("[" + MODID + "]" + " Couldn't read " + path + ", crashing instead");
            }
            return decode.result().orElseThrow().getFirst();

        } catch (Exception e) {
            throw new IllegalArgumentException("[" + MODID + "]" + " Couldn't read " + path + ", crashing instead");
        }
    }

    /**
     * Expects generator.biome_source.biomes to be an array of entries, each with a biome id and
     * six [min, max] arrays. Returns null when the root is not an object or the file cannot be
     * read or parsed. A missing key or a wrong type inside an entry throws a runtime exception
     * that is not caught here.
     */
    public static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> readParameterPoints() {
        try (FileReader reader = new FileReader(OVERWORLD)) {
            JsonElement el = JsonParser.parseReader(reader);

            if (!el.isJsonObject())
                return null;

            List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> list = new ArrayList<>();
            JsonObject o = el.getAsJsonObject();
            JsonArray jsonArray = o.get("generator").getAsJsonObject().get("biome_source").getAsJsonObject().get("biomes").getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject entry = jsonArray.get(i).getAsJsonObject();
                ResourceKey<Biome> biome = ResourceKey.m_135785_(Registry.f_122885_, new ResourceLocation(entry.get("biome").getAsString()));

                JsonObject parameters = entry.get("parameters").getAsJsonObject();

                JsonArray temperature = parameters.get("temperature").getAsJsonArray();
                JsonArray humidity = parameters.get("humidity").getAsJsonArray();
                JsonArray continentalness = parameters.get("continentalness").getAsJsonArray();
                JsonArray erosion = parameters.get("erosion").getAsJsonArray();
                JsonArray weirdness = parameters.get("weirdness").getAsJsonArray();
                JsonArray depth = parameters.get("depth").getAsJsonArray();
                // Arguments follow the ParameterPoint constructor order: temperature, humidity,
                // continentalness, erosion, depth, weirdness. That is why depth is passed before
                // weirdness even though it is read after. Only indices 0 and 1 of each array are
                // used, and the offset is fixed at 0.
                Climate.ParameterPoint point = new Climate.ParameterPoint(
                        Climate.Parameter.m_186822_(temperature.get(0).getAsFloat(), temperature.get(1).getAsFloat()),
                        Climate.Parameter.m_186822_(humidity.get(0).getAsFloat(), humidity.get(1).getAsFloat()),
                        Climate.Parameter.m_186822_(continentalness.get(0).getAsFloat(), continentalness.get(1).getAsFloat()),
                        Climate.Parameter.m_186822_(erosion.get(0).getAsFloat(), erosion.get(1).getAsFloat()),
                        Climate.Parameter.m_186822_(depth.get(0).getAsFloat(), depth.get(1).getAsFloat()),
                        Climate.Parameter.m_186822_(weirdness.get(0).getAsFloat(), weirdness.get(1).getAsFloat()),
                        0L
                );
                list.add(new Pair<>(point, biome));
            }
            return list;

        } catch (FileNotFoundException e) {
            wwoo_forge.LOGGER.error("[" + MODID + "]" + " Couldn't read " + OVERWORLD + ", crashing instead");
            return null;
        } catch (IOException | JsonSyntaxException e) {
            wwoo_forge.LOGGER.error("[" + MODID + "]" + " Couldn't read " + OVERWORLD + ", crashing instead");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each key falls back on its own, so a file holding only {"showUpdates": false} gives DEFAULT
     * with that one flag off. A root that is not an object returns DEFAULT without rewriting the
     * file.
     */
    public static Config read() {
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            JsonElement el = JsonParser.parseReader(reader);

            if (!el.isJsonObject())
                return DEFAULT;

            JsonObject o = el.getAsJsonObject();

            return new Config(readBoolean(o, "enableWWOO", DEFAULT.enableWWOO),
                    readBoolean(o, "enableStructureCompat", DEFAULT.enableStructureCompat),
                    readBoolean(o, "showUpdates", DEFAULT.showUpdates),
                    readBoolean(o, "showBigUpdates", DEFAULT.showBigUpdates),
                    readBlock(o, "bB", DEFAULT.bB),
                    wwoo_forge.isTerraBlenderLoaded() ? readMode(o, "mode", DEFAULT.mode) : Mode.DEFAULT);
        } catch (FileNotFoundException e) {
            // First run: the missing file is created with default values so the user has something
            // to edit.
            DEFAULT.write();
            return DEFAULT;
        } catch (IOException | JsonSyntaxException e) {
            wwoo_forge.LOGGER.error("[" + MODID + "]" + " Couldn't read " + CONFIG_FILE + ", using default settings instead");
            e.printStackTrace();
            return DEFAULT;
        }
    }

    /**
     * Overwrites the whole file. The directory is not created here, so a missing wwoo folder ends
     * in the logged IOException.
     */
    public void write() {
        try (
                FileWriter fileWriter = new FileWriter(CONFIG_FILE);
                JsonWriter jsonWriter = new JsonWriter(fileWriter)
        ) {
            jsonWriter.setIndent("    ");
            jsonWriter.beginObject()
                    .name("mode").value(mode.toString())
                    .name("enableWWOO").value(enableWWOO)
                    .name("enableStructureCompat").value(enableStructureCompat)
                    .name("showUpdates").value(showUpdates)
                    .name("showBigUpdates").value(showBigUpdates)
                    .name("bB").value(String.valueOf(Registry.f_122824_.m_7981_(bB)))
                    .endObject();
        } catch (IOException e) {
            wwoo_forge.LOGGER.error("[" + MODID + "]" + " Couldn't write settings to " + CONFIG_FILE);
            e.printStackTrace();
        }
    }

    /**
     * Same fallback pattern as the other readers. A string that is not a number raises
     * NumberFormatException, which is caught here.
     */
    private static float readFloat(JsonObject o, String key, float fallback) {
        JsonElement el = o.get(key);

        if (el == null)
            return fallback;

        try {
            return el.getAsFloat();
        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            wwoo_forge.LOGGER.warn("[" + MODID + "]" + " Invalid float '{}' for option '{}'", el, key);
            return fallback;
        }
    }

    private static Mode readMode(JsonObject o, String key, Mode fallback) {
        JsonElement el = o.get(key);

        if (el == null)
            return fallback;

        try {
            // valueOf is case-sensitive, so "default" in the file is rejected with a warning
            // unless a constant has exactly that name.
            return Mode.valueOf(el.getAsString());
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
            wwoo_forge.LOGGER.warn("[" + MODID + "]" + " Invalid Mode '{}' for option '{}'", el, key);
            return fallback;
        }
    }

    private static Block readBlock(JsonObject o, String key, Block fallback) {
        JsonElement el = o.get(key);

        if (el == null)
            return fallback;

        try {
            return getBlock(el.getAsString());
        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException e) {
            wwoo_forge.LOGGER.warn("[" + MODID + "]" + " Invalid Block '{}' for option '{}'", el, key);
            return fallback;
        } catch (CommandSyntaxException e) {
            wwoo_forge.LOGGER.warn("[" + MODID + "]", e);
            return fallback;
        }
    }

    /**
     * Parses the id as block-state syntax and keeps only the block of the resulting state. It
     * throws CommandSyntaxException rather than returning a fallback, so callers must handle an
     * unknown id.
     */
    public static Block getBlock(String blockID) throws CommandSyntaxException {
        return BlockStateParser.m_234704_(Registry.f_122824_, blockID, false).f_234748_().m_60734_();
    }

    private static boolean readBoolean(JsonObject o, String key, boolean fallback) {
        JsonElement el = o.get(key);

        if (el == null)
            return fallback;

        try {
            // For a string value Gson parses the text as a boolean, so "yes" gives false without a
            // warning. A JSON null or an array throws and is caught below.
            return el.getAsBoolean();
        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException e) {
            wwoo_forge.LOGGER.warn("[" + MODID + "]" + " Invalid boolean '{}' for option '{}'", el, key);
            return fallback;
        }
    }

    /**
     * Mirrors readFloat. A non-numeric string such as "ten" raises NumberFormatException and falls
     * back.
     */
    private static int readInt(JsonObject o, String key, int fallback) {
        JsonElement el = o.get(key);

        if (el == null)
            return fallback;

        try {
            return el.getAsInt();
        } catch (ClassCastException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            wwoo_forge.LOGGER.warn("[" + MODID + "]" + " Invalid int '{}' for option '{}'", el, key);
            return fallback;
        }
    }
}
