package valnonia.reimaginedintro.neoforge;

import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.RegisterEvent;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfigScreen;

@Mod(value = NeoForgeReimaginedIntro.MOD_ID)
public class NeoForgeReimaginedIntro {
    public static final String MOD_ID = "reimagined_intro";

    public NeoForgeReimaginedIntro(IEventBus eventBus, ModContainer container) {
        // Registered outside the client check, so the sound event is added to the registry on
        // dedicated servers as well as clients.
        eventBus.addListener(this::register);
        // Config screen and intro setup are client-only
        if (FMLEnvironment.dist == Dist.CLIENT) {
            container.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, screen) -> new ModConfigScreen(screen));
            ReimaginedIntro.init();
        }
    }

    private void register(RegisterEvent event) {
        // RegisterEvent fires once per registry, and this callback runs only for the sound-event
        // one.
        event.register(Registries.SOUND_EVENT, helper -> {
            helper.register(ReimaginedIntro.INTRO_SOUND_ID, ReimaginedIntro.INTRO_SOUND_EVENT);
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Registered sound events (NeoForge).");
        });
    }
}
