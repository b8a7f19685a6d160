// Stand-in for Minecraft's SoundManager. It plays no audio: it logs what it would play and
// keeps it active until stopped, and refuses a sound that no sounds.json on the classpath defines.
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);
    private final Set<SoundInstance> active = new HashSet<>();

    public void play(SoundInstance sound) {
        if (!isDefined(sound.getLocation())) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", sound.getLocation());
            return;
        }
        LOGGER.info("Playing sound {} at volume {}", sound.getLocation(), sound.getVolume());
        active.add(sound);
    }

    public void stop(SoundInstance sound) {
        if (active.remove(sound)) LOGGER.info("Stopped sound {}", sound.getLocation());
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    private static boolean isDefined(ResourceLocation id) {
        // Only the first sounds.json for the namespace on the classpath is read; Minecraft merges
        // the files of all resource packs.
        String path = "/assets/" + id.namespace() + "/sounds.json";
        try (InputStream in = SoundManager.class.getResourceAsStream(path)) {
            return in != null && JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().has(id.path());
        } catch (Exception e) {
            LOGGER.error("Could not read {}", path, e);
            return false;
        }
    }
}
