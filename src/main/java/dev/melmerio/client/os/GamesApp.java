/*
 * Lists every playable game as tiles in a 5-column grid and opens the chosen one in a new GameApp.
 * The list is built once in a static block: one entry per ComputerColor in enum order, then five
 * extra games with no color. Colored entries launch with score reporting and this computer's own
 * entry gets a gold border; extras open through GameApp.extra and report nothing.
 */
package dev.melmerio.client.os;

import dev.melmerio.ComputerColor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** 游戏合集：各彩机的本机小游戏 + 额外游戏图标，点开玩。 */
public class GamesApp extends App {

    /**
     * rgb is a 24-bit color; alpha is added where it is drawn.
     */
    private record Entry(String id, ComputerColor color, int rgb) {
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    static {
        for (ComputerColor c : ComputerColor.values()) ENTRIES.add(new Entry(c.id, c, c.bodyColor));
        ENTRIES.add(new Entry("breakout", null, 0xC98B5A)); // 额外游戏
        ENTRIES.add(new Entry("cubes", null, 0xB57BD6));
        ENTRIES.add(new Entry("pong", null, 0x7ED957));
        ENTRIES.add(new Entry("bees", null, 0xF5C518)); // 蜜蜂
        ENTRIES.add(new Entry("horror", null, 0x8B1A2B)); // 恐怖
    }

    private static final int COLS = 5, ROWS = 3, TW = 56, TH = 52, GAP = 4, X0 = 2, Y0 = 1;

    @Override
    public Component title() {
        return Component.translatable("melmerio.os.games");
    }

    @Override
    public Component hint() {
        return Component.translatable("melmerio.os.hint.games");
    }

    private static int tx(int i) {
        // Tile i sits at column i%5 and row i/5 with a 60-pixel x step and 56-pixel y step: tile 7
        // is at x 2+2*60=122, y 1+56=57.
        return X0 + (i % COLS) * (TW + GAP);
    }

    private static int ty(int i) {
        return Y0 + (i / COLS) * (TH + GAP);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        int body = shell.color().bodyColor;
        g.fillGradient(0, 0, W, H, mix(body, 0xFFFFFF, 0.65f), mix(body, 0xFFFFFF, 0.3f));
        for (int i = 0; i < ENTRIES.size(); i++) {
            Entry e = ENTRIES.get(i);
            int x = tx(i), y = ty(i);
            boolean hover = in(mx, my, x, y, TW, TH);
            // Extras have a null color, so they never get the gold border.
            boolean own = e.color() == shell.color(); // 本机自己的彩机
            rect(g, x - 1, y - 1, TW + 2, TH + 2, own ? 0xFFFFD866 : 0xFF3A2A4A);
            rect(g, x, y, TW, TH, hover ? 0xFFFFFFFF : 0xFFF6F0FA);
            // Opaque outer dot with a center mixed halfway toward white.
            disc(g, x + TW / 2, y + 8, 5, 0xFF000000 | e.rgb());
            disc(g, x + TW / 2, y + 8, 2, mix(e.rgb(), 0xFFFFFF, 0.5f));
            List<FormattedCharSequence> lines = font().split(FormattedText.of(t("melmerio.game." + e.id())), TW - 4);
            // Names wrap at 52 pixels, and up to four lines, from y+16 to y+43, stay inside the
            // 52-pixel tile.
            for (int l = 0; l < lines.size() && l < 4; l++) {
                FormattedCharSequence s = lines.get(l);
                g.drawString(font(), s, x + (TW - font().width(s)) / 2, y + 16 + l * 9, 0xFF3A2A3A, false);
            }
        }
    }

    @Override
    public boolean click(int x, int y, int button) {
        for (int i = 0; i < ENTRIES.size(); i++) {
            if (in(x, y, tx(i), ty(i), TW, TH)) {
                Entry e = ENTRIES.get(i);
                // A fresh GameApp on each click, so nothing carries over between plays.
                shell.open(e.color() != null ? new GameApp(e.color()) : GameApp.extra(e.id()));
                return true;
            }
        }
        return false;
    }
}
