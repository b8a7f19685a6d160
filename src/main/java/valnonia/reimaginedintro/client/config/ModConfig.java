/*
 * Holds the mod's settings as one shared instance that get() builds on first use from
 * reimagined_intro.json in the config folder Services.PLATFORM reports, keeping the field defaults
 * when the file is missing or cannot be read. Callers change the public fields on that instance
 * directly, and nothing reaches disk until save() writes the whole instance back as pretty-printed
 * JSON.
 */
package valnonia.reimaginedintro.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.platform.Services;

/**
 * The mod's settings, kept as JSON in the loader's config directory.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first get(); setting it back to null makes the next get() read the file
     * again.
     */
    private static ModConfig instance;

    public boolean enableIntro = true;
    /** True: the loop plays behind the title screen ("Animated"); false: the last intro frame ("Static"). */
    public boolean enableTitleScreenLoop = true;
    public boolean showSkipPrompt = true;
    /** From 0 to 1. */
    public float introVolume = 1.0f;
    public boolean ignoreLegacyWarning = false;

    /** The settings, read from the file on first use; defaults when there is no file. */
    public static synchronized ModConfig get() {
        if (instance == null) {
            instance = new ModConfig();
            if (Files.exists(file())) {
                try (Reader reader = Files.newBufferedReader(file())) {
                    // Gson builds the object through the implicit no-argument constructor, so keys
                    // missing from the file keep the defaults set on the fields.
                    ModConfig read = GSON.fromJson(reader, ModConfig.class);
                    // fromJson gives null for an empty file, and the defaults created above then
                    // stay.
                    if (read != null) instance = read;
                } catch (Exception e) {
                    ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Could not read {}, using defaults", file(), e);
                }
            }
        }
        return instance;
    }

    public static synchronized void save() {
        try {
            // The config folder may not exist yet on a fresh game directory.
            Files.createDirectories(file().getParent());
            // Going through get() means a save before any read still loads the file first, so
            // values on disk are not replaced by plain defaults.
            Files.writeString(file(), GSON.toJson(get()));
        } catch (IOException e) {
            ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Could not save {}", file(), e);
        }
    }

    private static Path file() {
        return Services.PLATFORM.getConfigDir().resolve("reimagined_intro.json");
    }
}
