package valnonia.reimaginedintro.client.config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;

/**
 * The settings panel for Reimagined Intro.
 * 
 * Lets you toggle whether the intro is enabled, whether the title screen is animated,
 * whether the skip prompt is shown, set the intro volume, and preview the intro.
 */
public class ModConfigScreen extends Screen {

    private final Screen parent; // Screen to return to on close

    public ModConfigScreen(Screen parent) {
        super(Component.literal("Reimagined Intro Options"));
        this.parent = parent;
    }

    @Override
    protected void init() {

        int cx = width / 2;
        int btnW = 200, btnH = 20, gap = 24;

        // Start slightly above the middle, but never higher than y = 40
        int contentTop = Math.max(40, height / 2 - 70);

        int y = contentTop;

        // "Enable Reimagined Intro" cycle button
        addRenderableWidget(CycleButton.booleanBuilder(
                Component.literal("§aYes"), Component.literal("§cNo"))
                .withInitialValue(ModConfig.get().enableIntro)
                .create(cx - btnW / 2, y, btnW, btnH,
                        Component.literal("Enable Reimagined Intro"),
                        (btn, val) -> ModConfig.get().enableIntro = val));
        y += gap;

        // "Title Screen" cycle button
        addRenderableWidget(CycleButton.booleanBuilder(
                Component.literal("§6Animated"), Component.literal("§7Static"))
                .withInitialValue(ModConfig.get().enableTitleScreenLoop)
                .create(cx - btnW / 2, y, btnW, btnH,
                        Component.literal("Title Screen"),
                        (btn, val) -> ModConfig.get().enableTitleScreenLoop = val));
        y += gap;

        // "Show ESC to skip" cycle button
        addRenderableWidget(CycleButton.booleanBuilder(
                Component.literal("§aYes"), Component.literal("§cNo"))
                .withInitialValue(ModConfig.get().showSkipPrompt)
                .create(cx - btnW / 2, y, btnW, btnH,
                        Component.literal("Show \"ESC to skip\""),
                        (btn, val) -> ModConfig.get().showSkipPrompt = val));
        y += gap;

        // Changing the slider audio for intro
        addRenderableWidget(new AbstractSliderButton(cx - btnW / 2, y, btnW, btnH,
                Component.empty(), ModConfig.get().introVolume) {
            {
                // The slider is built with an empty label, so it has to be filled in here or it
                // stays blank until the value first changes.
                updateMessage();
            }

            protected void updateMessage() {
                // The slider value runs from 0 to 1. For example, 0.756 rounds to 76%.
                int pct = (int) Math.round(this.value * 100);
                this.setMessage(Component.literal("Intro Volume: " + pct + "%"));
            }

            protected void applyValue() {
                // This only changes the in-memory config. It is written to disk when Preview or
                // Done calls ModConfig.save().
                ModConfig.get().introVolume = (float) this.value;
            }
        });

        // The extra 2 pixels set the Preview button slightly apart from the settings above it.
        y += gap + 2;

        // Preview button — save config and immediately replay the intro
        addRenderableWidget(Button.builder(Component.literal("Preview Intro Sequence"), b -> {
            // The screen is swapped for the intro here without going through onClose, so this is
            // the only save on this path.
            ModConfig.save();
            IntroManager.resetForReplay();
            Minecraft.getInstance().setScreen(new IntroScreen());
        }).bounds(cx - btnW / 2, y, btnW, btnH).build());

        // Done
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(cx - btnW / 2, height - 32, btnW, btnH).build());
    }

    /* Render panel */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The title is drawn after super.render so it sits above the background.
        super.render(g, mouseX, mouseY, partialTick);

        // Centered title
        int tw = font.width(this.title);
        g.drawString(font, this.title, width / 2 - tw / 2, 20, 0xFFFFFFFF);
    }

    /* Save on Done */
    public void onClose() {
        // Save before handing control back to the parent, so changes made here are kept when
        // leaving through Done.
        ModConfig.save();
        Minecraft.getInstance().setScreen(parent);
    }
}
