// Stand-in for Minecraft's title screen: a plain background and two buttons. "Mods" opens the
// registered config screen of the first mod that has one, as the mod list's Config button does.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class TitleScreen extends Screen {
    public TitleScreen() {
        this(false);
    }

    public TitleScreen(boolean fading) {
        // The fading argument is ignored; Minecraft's title screen fades its panorama and widgets
        // in when it is true.
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Mods"), b -> openModConfig())
                .bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Quit Game"), b -> System.exit(0))
                .bounds(width / 2 - 100, height / 4 + 96, 200, 20).build());
    }

    private void openModConfig() {
        for (ModContainer mod : ModList.get().getMods()) {
            var factory = mod.getCustomExtension(IConfigScreenFactory.class);
            if (factory.isPresent()) {
                minecraft.setScreen(factory.get().createScreen(minecraft, this));
                return;
            }
        }
    }
}
