// Stand-in for Minecraft's Options: reads the sound volumes ("soundCategory_master:0.5") from options.txt.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.sounds.SoundSource;

public class Options {
    private final Properties values = new Properties();

    public Options(Path gameDir) {
        Path file = gameDir.resolve("options.txt");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                values.load(reader);
            } catch (IOException e) {
                // A read failure throws here, unlike Minecraft's Options, which logs it and keeps
                // the defaults.
                throw new UncheckedIOException(e);
            }
        }
    }

    public float getSoundSourceVolume(SoundSource source) {
        return Float.parseFloat(values.getProperty("soundCategory_" + source.name().toLowerCase(Locale.ROOT), "1.0"));
    }
}
