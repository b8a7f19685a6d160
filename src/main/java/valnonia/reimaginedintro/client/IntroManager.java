/*
 * Holds one clock that the frame streamer and intro audio both follow: startTimeMs is -1 until the
 * intro starts, and every elapsed reading is measured from it. Skipping and natural completion
 * both move the start back by the intro length so playback lands in the loop phase, then load the
 * last intro frame and open the title screen. resetForReplay clears the flags and restarts the
 * clock and audio.
 */
package valnonia.reimaginedintro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * Manages synchronization state between visuals (FrameStreamer)
 * and audio (IntroSoundController).
 */
public class IntroManager {
    private static long startTimeMs = -1;
    private static boolean hasPlayed = false;

    public static synchronized void startIntro() {
        // Only the first call after the clock is cleared starts anything, so repeated screen init
        // leaves audio and frames alone.
        if (startTimeMs == -1) {
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Starting intro sequence and audio.");
            startTimeMs = System.currentTimeMillis();
            FrameStreamer.init();
            IntroSoundController.play();
        }
    }

    public static long getElapsedMs() {
        // A first reading returns 6440 ms, which FrameStreamer.update maps to loop frame 1
        // (loopElapsed 0, 0/40 % 238 + 1).
        if (startTimeMs == -1) {
            // Not started yet: pretend the intro has already finished.
            startTimeMs = System.currentTimeMillis() - FrameStreamer.INTRO_TOTAL_DURATION_MS;
            FrameStreamer.init();
        }
        return System.currentTimeMillis() - startTimeMs;
    }

    public static boolean isIntroComplete() {
        // startTimeMs is checked first so this query never triggers getElapsedMs's backdating.
        return skipped || (startTimeMs != -1 && getElapsedMs() >= FrameStreamer.INTRO_TOTAL_DURATION_MS);
    }

    public static boolean hasPlayed() {
        return hasPlayed;
    }

    public static void setHasPlayed(boolean played) {
        hasPlayed = played;
    }

    private static boolean skipped = false;

    /**
     * Fires once per play; resetForReplay clears skipped so it can fire again.
     */
    public static void skip() {
        if (!skipped) {
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Intro skipped by user.");
            skipped = true;
            IntroSoundController.stop();
            startTimeMs = System.currentTimeMillis() - FrameStreamer.INTRO_TOTAL_DURATION_MS;
            hasPlayed = true;
            // Pre-warm the loop cache then load the last frame
            FrameStreamer.warmupLoop();
            FrameStreamer.loadLastIntroFrame();
            Minecraft.getInstance().setScreen(new TitleScreen(true));
        }
    }

    public static void onIntroFinished() {
        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Intro finished naturally. Transitioning to TitleScreen.");
        hasPlayed = true;
        startTimeMs = System.currentTimeMillis() - FrameStreamer.INTRO_TOTAL_DURATION_MS;
        FrameStreamer.loadLastIntroFrame();
        Minecraft.getInstance().setScreen(new TitleScreen(true));
    }

    public static void resetForReplay() {
        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Replaying intro.");
        IntroSoundController.stop();
        startTimeMs = -1;
        skipped = false;
        hasPlayed = false;
        startIntro();
    }
}
