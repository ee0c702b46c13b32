/*
 * Tests the mod's settings handling. Starting the mod through ModLoader writes a default settings
 * file and reads it back, and Config.read keeps valid keys while falling back per key with a
 * logged message. Mode is read only while terrablender is loaded, and the biome layout and codec
 * helpers parse files into values. Each test starts from an emptied config folder. read() writes a
 * JSON string to the settings file and reads it while capturing stderr into log, so assertions can
 * check both the result and the messages.
 */
package de.ixmeto.wwoo_forge;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import de.ixmeto.wwoo_forge.configs.Config;
import de.ixmeto.wwoo_forge.wwoo_forge.Mode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Climate.Parameter;
import net.minecraft.world.level.biome.Climate.ParameterPoint;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs in target/game, the game folder that surefire starts in.
 */
class wwoo_forgeTest {

    /**
     * The settings file that starting the mod writes when it is missing and reads otherwise.
     */
    static final Path FILE = Config.CONFIG_WWOO.resolve("wwoo_forge.json");
    static final Path LAYOUT = Config.CONFIG_WWOO.resolve("resources/biome_layout.json");
    /**
     * Empty ops object: the test codecs below never call it, so it only fills readConfig's
     * parameter.
     */
    static final DynamicOps<JsonElement> OPS = new DynamicOps<>() {
    };

    /** What the mod logged during the last call of logged(). */
    String log;

    <T> T logged(Callable<T> call) throws Exception {
        // Saves the real stderr so the finally block can restore it even when the call throws;
        // otherwise later tests would print into a stale buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            return call.call();
        } finally {
            System.setErr(err);
            // Set after restoring, so log holds everything printed during the call, including
            // output before a throw.
            log = out.toString();
        }
    }

    /**
     * Overwrites the settings file with json and reads it, leaving the messages in log. FILE's
     * folder must already exist, which the tests ensure by starting the mod first.
     */
    Config read(String json) throws Exception {
        Files.writeString(FILE, json);
        return logged(Config::read);
    }

    @BeforeEach
    void emptyGameFolder() throws Exception {
        File dir = Config.CONFIG_WWOO.toFile();
        // Reverse path order puts files before their folders, since File.delete fails on a
        // non-empty folder; e.g. resources/biome_layout.json sorts after resources, so it is
        // deleted first.
        if (dir.exists())
            Files.walk(dir.toPath()).map(Path::toFile).sorted((a, b) -> b.compareTo(a)).forEach(File::delete);
    }

    @Test
    void startWritesDefaultsThenReadsTheChangedFile() throws Exception {
        // With no settings file, constructing the mod creates the folder and writes the defaults.
        ModLoader.main(new String[0]);
        // Comparing parsed trees ignores key order and spacing; Gson's parseString is lenient, so
        // the expected text may use bare keys and single quotes.
        assertEquals(JsonParser.parseString("{mode: DEFAULT, enableWWOO: true, enableStructureCompat: true,"
                + " showUpdates: true, showBigUpdates: true, bB: 'minecraft:calcite'}"), JsonParser.parseString(Files.readString(FILE)));
        // Leaves only showUpdates set; the second start must read this file rather than overwrite
        // it.
        Files.writeString(FILE, "{\"showUpdates\": false}");
        ModLoader.main(new String[0]);
        assertFalse(wwoo_forge.CONFIG.showUpdates);
    }

    @Test
    void readKeepsSetValuesAndFallsBackPerKey() throws Exception {
        ModLoader.main(new String[0]);
        // Trace: enableWWOO false is kept, enableStructureCompat null and showBigUpdates {} fall
        // back to true, and showUpdates [true,false] is no boolean, so it falls back to true and
        // is logged.
        Config c = read("{\"enableWWOO\": false, \"bB\": \"minecraft:stone\", \"showUpdates\": [true, false], \"showBigUpdates\": {}, \"enableStructureCompat\": null}");
        assertEquals(List.of(false, true, true, true), List.of(c.enableWWOO, c.enableStructureCompat, c.showUpdates, c.showBigUpdates));
        assertSame(Blocks.f_50069_, c.bB);
        assertTrue(log.contains("Invalid boolean '[true,false]' for option 'showUpdates'"), log);
        // An id that is well formed but names no block falls back to f_152497_, the calcite
        // default.
        assertSame(Blocks.f_152497_, read("{\"bB\": \"minecraft:nope\"}").bB);
        assertTrue(log.contains("Unknown block type"), log);
        // A null value also gives the default.
        assertSame(Blocks.f_152497_, read("{\"bB\": null}").bB);
    }

    @Test
    void modeIsReadOnlyWhileTerraBlenderIsLoaded() throws Exception {
        // terrablender is marked loaded, so the mode key is read and checked.
        ModLoader.main(new String[]{"terrablender"});
        assertEquals(Mode.DEFAULT, read("{\"mode\": \"DEFAULT\"}").mode);
        assertEquals("", log);
        // Mode names match case-sensitively: "default" is rejected and logged, and the field falls
        // back to DEFAULT.
        assertEquals(Mode.DEFAULT, read("{\"mode\": \"default\"}").mode);
        assertTrue(log.contains("Invalid Mode"), log);
        // Arrays and objects also fall back to DEFAULT.
        assertEquals(Mode.DEFAULT, read("{\"mode\": [\"DEFAULT\", \"DEFAULT\"]}").mode);
        assertEquals(Mode.DEFAULT, read("{\"mode\": {}}").mode);
        // Without terrablender the mode key is ignored, so even an invalid value logs nothing.
        ModLoader.main(new String[0]);
        read("{\"mode\": \"default\"}");
        assertEquals("", log);
    }

    @Test
    void unparsableSettingsGiveDefaultAndStay() throws Exception {
        ModLoader.main(new String[0]);
        // Text that is not valid JSON gives the very Config.DEFAULT instance, and the file is left
        // as written rather than replaced.
        assertSame(Config.DEFAULT, read("{\"bB\":"));
        assertEquals("{\"bB\":", Files.readString(FILE));
    }

    @Test
    void writtenSettingsReadBack() throws Exception {
        ModLoader.main(new String[]{"terrablender"});
        // write() then read() must round-trip every field, including a non-default block and the
        // mode.
        new Config(false, true, false, true, Blocks.f_50069_, Mode.DEFAULT).write();
        Config c = Config.read();
        assertEquals(List.of(false, true, false, true), List.of(c.enableWWOO, c.enableStructureCompat, c.showUpdates, c.showBigUpdates));
        assertSame(Blocks.f_50069_, c.bB);
        assertEquals(Mode.DEFAULT, c.mode);
    }

    @Test
    void biomeLayoutGivesPairsInFileOrder() throws Exception {
        // With no layout file the result is null, not an empty list.
        assertNull(Config.readParameterPoints());
        Files.createDirectories(LAYOUT.getParent());
        // Every lower bound differs, so a swapped field would show; in the file weirdness is 0.5
        // and depth 0.4.
        String params = "{'temperature': [0, 1], 'humidity': [0.1, 1], 'continentalness': [0.2, 1], 'erosion': [0.3, 1],"
                + " 'weirdness': [0.5, 1], 'depth': [0.4, 1]}";
        // The second biome has no namespace and is expected as minecraft:forest; the list must
        // keep the file's order.
        Files.writeString(LAYOUT, ("{'generator': {'biome_source': {'biomes': [{'biome': 'minecraft:plains', 'parameters': " + params
                + "}, {'biome': 'forest', 'parameters': " + params + "}]}}}").replace('\'', '"'));
        // The record takes depth before weirdness, so this checks that keys are matched by name,
        // not by position; offset is 0.
        ParameterPoint point = new ParameterPoint(new Parameter(0, 1), new Parameter(0.1f, 1), new Parameter(0.2f, 1),
                new Parameter(0.3f, 1), new Parameter(0.4f, 1), new Parameter(0.5f, 1), 0L);
        assertEquals(List.of(new Pair<>(point, ResourceKey.m_135785_(Registry.f_122885_, new ResourceLocation("minecraft:plains"))),
                new Pair<>(point, ResourceKey.m_135785_(Registry.f_122885_, new ResourceLocation("minecraft:forest")))), Config.readParameterPoints());
    }

    /**
     * On success, decode gives the input's text as the value and the whole input as what is left;
     * otherwise it gives an error.
     */
    static Codec<String> codec(boolean succeeds) {
        return new Codec<>() {
            public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
                return succeeds ? DataResult.success(new Pair<>(input.toString(), input)) : DataResult.error("not a name");
            }
        };
    }

    @Test
    void readConfigDecodesThroughTheCodec() throws Exception {
        Path path = Files.createDirectories(Config.CONFIG_WWOO).resolve("names.json");
        Files.writeString(path, "\"calcite\"");
        // The value is the JSON text with its quotes, so the file is parsed as JSON and handed to
        // the codec whole.
        assertEquals("\"calcite\"", Config.readConfig(path, codec(true), OPS));
        // A codec error and a missing file both become IllegalArgumentException, with a message
        // that names the path.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> Config.readConfig(path, codec(false), OPS)).getMessage().contains(path.toString()));
        Path missing = path.resolveSibling("missing.json");
        assertTrue(assertThrows(IllegalArgumentException.class, () -> Config.readConfig(missing, codec(true), OPS)).getMessage().contains(missing.toString()));
    }

    @Test
    void getBlockParsesKnownIds() throws Exception {
        assertSame(Blocks.f_50069_, Config.getBlock("minecraft:stone"));
        // Unknown ids throw rather than giving null.
        assertThrows(CommandSyntaxException.class, () -> Config.getBlock("minecraft:nope"));
    }
}
