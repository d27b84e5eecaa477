// Stand-in for Minecraft's ConfirmLinkScreen: shows the URL; Enter answers yes, Escape no.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer callback;
    private final String url;

    /**
     * The trusted flag is ignored here; the game warns on untrusted links and offers Yes, Copy and
     * No buttons.
     */
    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        super(Component.literal("Open this link?"));
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 90, 0xFFFFFFFF);
        g.drawCenteredString(font, Component.literal(url), width / 2, 110, 0xFFFFFF66);
        g.drawCenteredString(font, Component.literal("Enter: yes   Esc: no"), width / 2, 130, 0xFFA0A0A0);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335 || keyCode == 256) {
            callback.accept(keyCode != 256);
            return true;
        }
        return false;
    }
}
