/*
 * Starts one game with the intro off and checks the title background: in Animated mode the loop
 * starts at frame 1 and moves on, in Static mode the last intro frame stays. framesFollowTheClock
 * drives FrameStreamer.update with set times and draws through IntroScreen.drawFrame to pin which
 * frame each time selects. The third test checks that a frame still decoding when cleanup runs is
 * not left in the cache.
 */
package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.lwjgl.stb.STBImage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.config.ModConfig;

/** Job 4: the loop or the still frame behind the title screen, with the intro off. */
class TitleBackgroundTest {
    @TempDir
    static Path gameDir;
    static Minecraft minecraft;

    @BeforeAll
    static void start() throws Exception {
        // The game has loaded LWJGL's natives long before its title screen; the stand-in has not.
        STBImage.stbi_failure_reason();
        TestGame.writeConfig(gameDir, "{\"enableIntro\": false}");
        minecraft = Main.start(gameDir);
    }

    @Test
    void animatedPlaysTheLoopAndStaticHoldsTheLastIntroFrame() throws Exception {
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        // The intro did not play, so the loop starts at frame 1 on the first frame drawn.
        assertEquals(TestGame.GREEN, TestGame.centre(TestGame.render(minecraft)));
        // 100 ms is two and a half 40 ms loop frames, so a later frame should be showing.
        Thread.sleep(100);
        assertNotEquals(TestGame.GREEN, TestGame.centre(TestGame.render(minecraft)));

        ModConfig.get().enableTitleScreenLoop = false;
        // The switch to Static shows on the very next draw, with no restart.
        assertEquals(TestGame.RED, TestGame.centre(TestGame.render(minecraft)));
        Thread.sleep(100);
        assertEquals(TestGame.RED, TestGame.centre(TestGame.render(minecraft)));
    }

    @Test
    void framesFollowTheClock() {
        // 6439 ms is still inside the intro and shows its last frame, 161, which is red.
        assertEquals(TestGame.RED, frameAt(6439));
        // The loop takes over at 6440 ms, starting at frame 1.
        assertEquals(TestGame.GREEN, frameAt(6440));
        // Loop frame n starts at 6440 + (n - 1) * 40 ms, so 6440 + 9480 = 15920 ms shows frame
        // 238.
        assertEquals(TestGame.BLUE, frameAt(6440 + 237 * 40));
        // 40 ms later, at 15960 ms, the loop wraps back to frame 1, so it is 238 frames long.
        assertEquals(TestGame.GREEN, frameAt(6440 + 238 * 40));
    }

    @Test
    void framesStillDecodingAtCleanupAreNotLeftInTheCache() throws Exception {
        // Reads the private executor by reflection so the test can decide when its queued work
        // runs.
        ExecutorService prefetch = (ExecutorService) streamerField("prefetchExecutor");
        CountDownLatch hold = new CountDownLatch(1);
        // If the executor runs one task at a time, this holds back the decode that update(0)
        // queues until after cleanup().
        prefetch.submit(() -> { hold.await(); return null; });
        FrameStreamer.update(0);
        FrameStreamer.cleanup();
        hold.countDown();
        // A no-op submitted last and awaited lets everything queued before it finish first, on a
        // one-at-a-time executor.
        prefetch.submit(() -> null).get();
        // The late decode must not have put its frame into the cache that cleanup() emptied.
        assertTrue(((Map<?, ?>) streamerField("predecodedCache")).isEmpty());
    }

    private static Object streamerField(String name) throws ReflectiveOperationException {
        Field field = FrameStreamer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static int frameAt(long elapsedMs) {
        FrameStreamer.update(elapsedMs);
        // Draws the background at full window size, as TestGame.render does for whole screens.
        BufferedImage image = new BufferedImage(Minecraft.WIDTH, Minecraft.HEIGHT, BufferedImage.TYPE_INT_RGB);
        IntroScreen.drawFrame(new GuiGraphics(image), image.getWidth(), image.getHeight());
        return TestGame.centre(image);
    }
}
