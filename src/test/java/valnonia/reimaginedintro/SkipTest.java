/*
 * Starts the game into the intro, presses ESC on the intro screen, and checks that the sound stops
 * at once, the title screen opens, and its background shows loop frame 1, which the test resources
 * colour green.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.IntroSoundController;

/** Job 3: ESC skips the intro. */
class SkipTest {
    @Test
    void escStopsTheSoundAndOpensTheTitleScreenAtLoopFrameOne(@TempDir Path gameDir) throws Exception {
        Minecraft minecraft = Main.start(gameDir);
        assertInstanceOf(IntroScreen.class, minecraft.screen);
        assertTrue(IntroSoundController.isPlaying());

        // The key goes straight to the screen's keyPressed, with scan code and modifiers both
        // zero.
        minecraft.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);

        assertFalse(IntroSoundController.isPlaying());
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        assertEquals(TestGame.GREEN, TestGame.centre(TestGame.render(minecraft)));
    }
}
