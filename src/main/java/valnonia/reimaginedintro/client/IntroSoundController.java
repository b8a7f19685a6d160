package valnonia.reimaginedintro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;

/**
 * Controls playback of the intro sound via {@link SimpleSoundInstance}
 * through the game's sound manager.
 *
 * @see IntroManager
 */
public class IntroSoundController {
    private static SimpleSoundInstance currentSound = null;
    private static boolean playingIntro = false;

    /**
     * Start playing the intro audio from the top.
     */
    public static void play() {
        // Do nothing if the intro sound is already playing.
        if (currentSound != null && Minecraft.getInstance().getSoundManager().isActive(currentSound)) {
            // A second call while the sound is active keeps the running instance instead of
            // restarting it.
            return; 
        }

        // Check if the Master volume is completely turned off in the sound settings
        float masterVol = Minecraft.getInstance().options.getSoundSourceVolume(SoundSource.MASTER);
        // With master volume or intro volume at zero, no instance is created, and playingIntro
        // keeps its previous value.
        if (masterVol <= 0.0f) return;

        // Use the intro volume from the mod config; skip if it is 0
        float volume = ModConfig.get().introVolume;
        if (volume <= 0.0f) return;

        // Create a custom SimpleSoundInstance
        currentSound = new SimpleSoundInstance(
                ReimaginedIntro.INTRO_SOUND_ID,
                SoundSource.MASTER,
                volume,
                1.0f, // pitch
                RandomSource.create(),
                false, // looping
                0, // delay
                SoundInstance.Attenuation.NONE, // No 3D effects
                0.0, 0.0, 0.0, // Position center
                true // relative to listener
        );
        // Attenuation NONE and listener-relative at the origin make the sound play at the
        // configured volume wherever the player is.
        playingIntro = true;
        Minecraft.getInstance().getSoundManager().play(currentSound);
    }

    /**
     * Check if the intro audio is currently playing.
     */
    public static boolean isPlaying() {
        return currentSound != null && Minecraft.getInstance().getSoundManager().isActive(currentSound);
    }

    /**
     * Check if the intro audio has been started and not stopped since.
     */
    public static boolean isPlayingIntro() {
        return playingIntro;
    }

    /**
     * Stop the intro audio if it is currently playing.
     */
    public static void stop() {
        // The flag is cleared even when no sound exists, so after stop() isPlayingIntro() is
        // always false.
        playingIntro = false;
        if (currentSound != null) {
            Minecraft.getInstance().getSoundManager().stop(currentSound);
            currentSound = null;
        }
    }
}
