/*
 * Starts one game shared by both tests, with the intro off in the settings file so start-up lands
 * on the title screen. The first test opens the settings through "Mods", flips the toggles, sets
 * the volume slider, presses Done and checks that it returns to the same title screen and that the
 * values reached disk. The second checks that "Preview Intro Sequence" saves the settings before
 * restarting the intro from the beginning, and that the prompt it just turned off stays hidden.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.IntroSoundController;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.config.ModConfigScreen;

/** Jobs 5 and 6: the settings screen from the title screen's "Mods" button, and its Preview. */
class SettingsScreenTest {
    /**
     * Static so the one game started in start() can use it across both tests.
     */
    @TempDir
    static Path gameDir;
    static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        TestGame.writeConfig(gameDir, "{\"enableIntro\": false}");
        minecraft = Main.start(gameDir);
    }

    @Test
    void settingsAreSavedOnDoneAndReadAtTheNextStart() throws Exception {
        minecraft.setScreen(new TitleScreen());
        Screen titleScreen = minecraft.screen;
        TestGame.click(minecraft, "Mods");
        assertInstanceOf(ModConfigScreen.class, minecraft.screen);

        // The label after a click shows the new value, so "Yes" proves the false read from the
        // file was flipped.
        assertEquals("Enable Reimagined Intro: §aYes",
                TestGame.click(minecraft, "Enable Reimagined Intro").getMessage().getString());
        // The loop setting starts true, shown as Animated, so one click gives Static.
        assertEquals("Title Screen: §7Static", TestGame.click(minecraft, "Title Screen").getMessage().getString());
        TestGame.click(minecraft, "Show \"ESC to skip\"");
        // Clicking at a quarter of the slider's width sets 25%.
        assertEquals("Intro Volume: 25%", TestGame.click(minecraft, "Intro Volume", 0.25).getMessage().getString());
        TestGame.click(minecraft, "Done");
        // Done must return to the very title screen instance that opened the settings.
        assertSame(titleScreen, minecraft.screen);

        TestGame.restartConfig();
        ModConfig config = ModConfig.get();
        assertTrue(config.enableIntro);
        assertFalse(config.enableTitleScreenLoop);
        assertFalse(config.showSkipPrompt);
        // A tolerance is used because the value comes from a click position, not an exact write.
        assertEquals(0.25f, config.introVolume, 0.001f);
    }

    @Test
    void previewSavesAndReplaysTheIntroFromTheStart() throws Exception {
        // Set back to true because whichever test runs first may leave it false; the click below
        // then turns it off.
        ModConfig.get().showSkipPrompt = true;
        minecraft.setScreen(new TitleScreen());
        TestGame.render(minecraft);
        TestGame.click(minecraft, "Mods");
        TestGame.click(minecraft, "Show \"ESC to skip\"");
        TestGame.click(minecraft, "Preview Intro Sequence");

        assertInstanceOf(IntroScreen.class, minecraft.screen);
        assertTrue(IntroSoundController.isPlaying());
        // Under 1000 ms shows that the intro started over rather than carrying on from where it
        // was.
        assertTrue(IntroManager.getElapsedMs() < 1000);
        // Rereading from disk shows that Preview saved the toggled setting before starting.
        TestGame.restartConfig();
        assertFalse(ModConfig.get().showSkipPrompt);

        // With the prompt off, no "ESC to skip" after 1.5 s.
        Thread.sleep(1600 - IntroManager.getElapsedMs());
        assertFalse(TestGame.skipPromptShown(TestGame.render(minecraft)));
    }
}
