/*
 * Checks that IntroSoundController.play() starts no sound when the master volume in options.txt or
 * the intro volume in ModConfig is zero, and that it plays once both are above zero.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.IntroSoundController;
import valnonia.reimaginedintro.client.config.ModConfig;

/** The intro sound follows the master volume and the intro volume. */
class IntroSoundTest {
    @Test
    void noSoundWhenTheMasterOrTheIntroVolumeIsZero(@TempDir Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        Files.writeString(gameDir.resolve("options.txt"), "soundCategory_master:0.0\n");
        // A new Minecraft follows each options.txt write, since the Options stub reads that file
        // only in its constructor.
        new Minecraft(gameDir);
        IntroSoundController.play();
        assertFalse(IntroSoundController.isPlaying());

        Files.writeString(gameDir.resolve("options.txt"), "soundCategory_master:0.5\n");
        new Minecraft(gameDir);
        ModConfig.get().introVolume = 0f;
        IntroSoundController.play();
        assertFalse(IntroSoundController.isPlaying());

        // Master is still 0.5 from the second write, so only introVolume changed between the last
        // two play() calls.
        ModConfig.get().introVolume = 0.5f;
        IntroSoundController.play();
        assertTrue(IntroSoundController.isPlaying());
    }
}
