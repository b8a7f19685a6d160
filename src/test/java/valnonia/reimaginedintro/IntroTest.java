/*
 * Starts the game and checks the intro's order of events: the intro screen and its sound at once,
 * the skip prompt drawn by about 1.6 s while the intro is still up, and the title screen after the
 * 6.44 s hand-over.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.IntroSoundController;

/** Job 2: the intro opens at start-up instead of the title screen, and hands over to it at 6.44 s. */
class IntroTest {
    @Test
    void introPlaysBeforeTheTitleScreen(@TempDir Path gameDir) throws Exception {
        Minecraft minecraft = Main.start(gameDir);
        assertInstanceOf(IntroScreen.class, minecraft.screen);
        assertTrue(IntroSoundController.isPlaying());

        // Sleeps only the time still missing on the intro's own clock, so time spent starting up
        // is not counted twice.
        Thread.sleep(1600 - IntroManager.getElapsedMs());
        assertTrue(TestGame.skipPromptShown(TestGame.render(minecraft)));
        assertInstanceOf(IntroScreen.class, minecraft.screen);

        // 6450 ms is just past the 6.44 s hand-over; the screen is checked only after one more
        // frame has been drawn.
        Thread.sleep(6450 - IntroManager.getElapsedMs());
        TestGame.render(minecraft);
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        assertTrue(IntroManager.hasPlayed());
    }
}
