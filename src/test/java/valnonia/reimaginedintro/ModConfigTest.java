/*
 * Checks ModConfig's file handling, with restartConfig making each get() act as a fresh start:
 * field defaults with no file or with malformed JSON, and every field surviving a save followed by
 * a fresh read.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.config.ModConfig;

/** The settings file, which every job reads. */
class ModConfigTest {
    @Test
    void defaultsWithoutAFileOrWithAnUnreadableOne(@TempDir Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        TestGame.restartConfig();
        assertDefaults(ModConfig.get());

        // "{not json" makes Gson throw, which get() catches and logs before keeping the defaults.
        TestGame.writeConfig(gameDir, "{not json");
        TestGame.restartConfig();
        assertDefaults(ModConfig.get());
    }

    @Test
    void savedSettingsAreReadAtTheNextStart(@TempDir Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        TestGame.restartConfig();
        ModConfig config = ModConfig.get();
        config.enableIntro = false;
        config.enableTitleScreenLoop = false;
        config.showSkipPrompt = false;
        config.introVolume = 0.25f;
        config.ignoreLegacyWarning = true;
        // save() writes the same instance get() returned, so the changes above need no other
        // hand-off.
        ModConfig.save();

        TestGame.restartConfig();
        ModConfig read = ModConfig.get();
        assertFalse(read.enableIntro);
        assertFalse(read.enableTitleScreenLoop);
        assertFalse(read.showSkipPrompt);
        // 0.25 is exact in binary, so exact equality holds after the JSON round trip.
        assertEquals(0.25f, read.introVolume);
        assertTrue(read.ignoreLegacyWarning);
    }

    private static void assertDefaults(ModConfig config) {
        assertTrue(config.enableIntro);
        assertTrue(config.enableTitleScreenLoop);
        assertTrue(config.showSkipPrompt);
        assertEquals(1.0f, config.introVolume);
        assertFalse(config.ignoreLegacyWarning);
    }
}
