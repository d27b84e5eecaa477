/*
 * Shows the wallpaper choices as a grid of clickable thumbnails and two switches that flip the
 * global scary and popup flags in Haunt. render and click compute positions with the same tx, ty
 * and bx helpers and sizes, so what is drawn always matches what can be clicked.
 */
package dev.melmerio.client.os;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SettingsApp extends App {

    private static final int COLS = 3, TW = 88, TH = 52, GAP = 8, X0 = 10, Y0 = 26;

    @Override public Component title() { return Component.translatable("melmerio.os.settings"); }
    @Override public Component hint() { return Component.translatable("melmerio.os.hint.settings"); }

    /**
     * Tiles fill rows of COLS: index 4 lands in column 1, row 1, at x 106 and y 86.
     */
    private static int tx(int i) { return X0 + (i % COLS) * (TW + GAP); }
    private static int ty(int i) { return Y0 + (i / COLS) * (TH + GAP); }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        rect(g, 0, 0, W, H, 0xFFE9DDF2);
        g.drawString(font(), t("melmerio.os.wallpaper"), 10, 10, 0xFF3A2A3A, false);

        for (int i = 0; i < Wallpaper.COUNT; i++) {
            int x = tx(i), y = ty(i);
            boolean selected = i == Wallpaper.get();
            boolean hover = in(mx, my, x, y, TW, TH);
            // The selected wallpaper's gold frame takes precedence over the hover highlight.
            rect(g, x - 2, y - 2, TW + 4, TH + 4, selected ? 0xFFFFD866 : (hover ? 0xFFFFFFFF : 0xFF3A2A4A));
            Wallpaper.draw(g, x, y, TW, TH, shell.color().bodyColor, i);
        }

        // --- Toggles globales ---
        toggle(g, mx, my, 0, "melmerio.os.set.scary", Haunt.scary);
        toggle(g, mx, my, 1, "melmerio.os.set.popups", Haunt.popups);
    }

    /**
     * The two switches start at x 10 and 153, each 137 wide, sharing row y 144.
     */
    private static int bx(int i) { return 10 + i * 286 / 2; }

    private void toggle(GuiGraphics g, int mx, int my, int i, String key, boolean on) {
        int x = bx(i), y = 144, w = 137, h = 14;
        boolean hover = in(mx, my, x, y, w, h);
        rect(g, x, y, w, h, on ? (hover ? 0xFFB57BD6 : 0xFF9A64BF) : (hover ? 0xFFFFFFFF : 0xFFC9B8D8));
        String s = t(key) + ": " + t(on ? "melmerio.os.on" : "melmerio.os.off");
        g.drawString(font(), s, x + (w - font().width(s)) / 2, y + 3, on ? 0xFFFFFFFF : 0xFF3A2A3A, false);
    }

    @Override
    public boolean click(int x, int y, int button) {
        int w = 137;
        // These bounds repeat toggle's x, y, width and height; changing one without the other
        // moves the clickable area away from the drawn switch.
        if (in(x, y, bx(0), 144, w, 14)) { Haunt.scary = !Haunt.scary; return true; }
        if (in(x, y, bx(1), 144, w, 14)) { Haunt.popups = !Haunt.popups; return true; }
        for (int i = 0; i < Wallpaper.COUNT; i++) {
            if (in(x, y, tx(i), ty(i), TW, TH)) { Wallpaper.set(i); return true; }
        }
        return false;
    }
}
