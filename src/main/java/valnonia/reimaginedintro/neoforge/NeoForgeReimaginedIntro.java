/*
 * Hooks the intro into NeoForge. On the mod bus it registers the intro sound; on the client it
 * also adds a config screen factory and two game-bus screen listeners. The opening listener swaps
 * the first title screen for the intro. The background listener draws a frame behind every title
 * screen, either advancing the streamer from elapsed intro time or loading the last intro frame
 * once. Two instance flags carry this state from one event to the next.
 */
package valnonia.reimaginedintro.neoforge;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.config.ModConfig;
import valnonia.reimaginedintro.client.config.ModConfigScreen;

@Mod(value = NeoForgeReimaginedIntro.MOD_ID)
public class NeoForgeReimaginedIntro {
    public static final String MOD_ID = "reimagined_intro";

    /**
     * This is set on the first TitleScreen opening even when the intro does not replace it, so
     * later returns to the title screen are never redirected.
     */
    private boolean titleScreenOpened = false;
    /**
     * This guards loadLastIntroFrame so the still frame loads only once. The looping branch clears
     * it, so switching the loop off later reloads the frame.
     */
    private boolean stillFrameShown = false;

    public NeoForgeReimaginedIntro(IEventBus eventBus, ModContainer container) {
        // This listener goes on the mod bus passed in, and it runs on every dist, so servers
        // register the sound too.
        eventBus.addListener(this::register);
        // Config screen and intro setup are client-only
        if (FMLEnvironment.dist == Dist.CLIENT) {
            container.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, screen) -> new ModConfigScreen(screen));
            ReimaginedIntro.init();
            // Screen events fire on the game bus, which is why these listeners use
            // NeoForge.EVENT_BUS rather than the mod bus.
            NeoForge.EVENT_BUS.addListener(this::onScreenOpening);
            NeoForge.EVENT_BUS.addListener(this::onBackgroundRendered);
        }
    }

    /** The first title screen the game opens gives way to the intro, when it is on and has not played. */
    private void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof TitleScreen && !titleScreenOpened) {
            titleScreenOpened = true;
            if (ModConfig.get().enableIntro && !IntroManager.hasPlayed()) {
                event.setNewScreen(new IntroScreen());
            }
        }
    }

    /** Behind the title screen's buttons: the loop ("Animated") or the last intro frame held still ("Static"). */
    private void onBackgroundRendered(ScreenEvent.BackgroundRendered event) {
        if (!(event.getScreen() instanceof TitleScreen screen)) return;
        if (ModConfig.get().enableTitleScreenLoop) {
            // The frame shown depends on the intro's elapsed milliseconds rather than on how often
            // this is called.
            FrameStreamer.update(IntroManager.getElapsedMs());
            stillFrameShown = false;
        } else if (!stillFrameShown) {
            FrameStreamer.loadLastIntroFrame();
            stillFrameShown = true;
        }
        // This runs in both modes and draws whatever frame the streamer holds at the screen's
        // current width and height.
        IntroScreen.drawFrame(event.getGuiGraphics(), screen.width, screen.height);
    }

    private void register(RegisterEvent event) {
        // The lambda only runs when the event is for the sound event registry.
        event.register(Registries.SOUND_EVENT, helper -> {
            helper.register(ReimaginedIntro.INTRO_SOUND_ID, ReimaginedIntro.INTRO_SOUND_EVENT);
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Registered sound events (NeoForge).");
        });
    }
}
