package valnonia.reimaginedintro;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import valnonia.reimaginedintro.client.migration.LegacyMigrationHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reimagined Intro – shared constants and setup.
 * <p>
 * Replaces the title screen intro with a custom full-screen 16:9 image
 * sequence and accompanying audio.
 * </p>
 */
public class ReimaginedIntro {
    /** Mod identifier *namespace* */
    public static final String MOD_ID = "reimagined-intro";

    /** SLF4J logger labelled with mod-id. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** ResourceLocation for the intro audio id */
    public static final ResourceLocation INTRO_SOUND_ID = id("intro");

    /** SoundEvent for the intro audio. */
    public static final SoundEvent INTRO_SOUND_EVENT = SoundEvent.createVariableRangeEvent(INTRO_SOUND_ID);

    /** Creates a namespaced {@link ResourceLocation}. */
    public static ResourceLocation id(String path) {
        // The path must be a valid resource path (lowercase letters, digits and "_-./"), or
        // ResourceLocation rejects it. For example, id("intro") gives "reimagined-intro:intro".
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Common initialization.
     * <p>
     * Runs the legacy migration check.
     * </p>
     */
    public static void init() {
        // This has no guard, so the migration check runs again every time init() is called.
        LegacyMigrationHandler.checkAndPrompt();
    }
}
