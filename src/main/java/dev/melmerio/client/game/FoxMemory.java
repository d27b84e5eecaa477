/*
 * A pair-finding game on 16 shuffled cards, where click turns cards face up. A matching pair stays
 * revealed, and a mismatched pair stays shown until tick counts timer down or the next click
 * closes it early. first and second hold the indices of the unmatched face-up cards, or -1 when
 * empty. moves counts pair attempts and feeds both the status line and the final score.
 */
package dev.melmerio.client.game;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** 🦊 Fuchs-Paare – 4×4 Karten, Paare finden, ohne Zeitdruck. */
public class FoxMemory extends MiniGame {

    private static final int CW = 44, CH = 28, GAP = 6, OX = 13, OY = 5;
    private static final int[] COLORS = {
            0xFFE0594F, 0xFF4A8FE0, 0xFF52B85A, 0xFFE0A93A,
            0xFF9B5FD0, 0xFF3CB8B0, 0xFFD9689A, 0xFF8A6A4A
    };
    private static final String SYMBOLS = "ABCDEFGH";

    private final int[] cards = new int[16];
    private final boolean[] open = new boolean[16];
    private final boolean[] done = new boolean[16];
    private int first, second, timer, moves, pairs;

    @Override public void reset() {
        score = 0; over = false; first = -1; second = -1; timer = 0; moves = 0; pairs = 0;
        for (int i = 0; i < 16; i++) { cards[i] = i / 2; open[i] = false; done[i] = false; }
        // Fisher–Yates shuffle over the values 0..7, each of which the loop above placed twice
        // through i / 2.
        for (int i = 15; i > 0; i--) { int j = rnd.nextInt(i + 1); int tmp = cards[i]; cards[i] = cards[j]; cards[j] = tmp; }
    }

    private int cardAt(int x, int y) {
        for (int i = 0; i < 16; i++) {
            // Card i sits in column i % 4 and row i / 4. For example, card 6 lands at (113, 39);
            // render repeats the same formula.
            int cx = OX + (i % 4) * (CW + GAP), cy = OY + (i / 4) * (CH + GAP);
            if (in(x, y, cx, cy, CW, CH)) return i;
        }
        return -1;
    }

    private void flipBack() {
        if (first >= 0) open[first] = false;
        if (second >= 0) open[second] = false;
        first = -1; second = -1; timer = 0;
    }

    @Override public boolean click(int x, int y, int button) {
        // A click during the mismatch display first hides that pair, so the new click starts a
        // fresh attempt.
        if (timer > 0) { flipBack(); }
        int i = cardAt(x, y);
        if (i < 0 || open[i] || done[i]) return true;
        open[i] = true; pling(0.9f + cards[i] * 0.08f);
        if (first < 0) { first = i; return true; }
        second = i; moves++;
        if (cards[first] == cards[second]) {
            done[first] = true; done[second] = true; pairs++;
            first = -1; second = -1;
            // Perfect play (8 moves) scores 136. From 24 moves on, 200 - 8 * moves falls below 10
            // and the floor applies.
            if (pairs == 8) { score = Math.max(10, 200 - 8 * moves); over = true; }
        } else timer = 50;
        return true;
    }

    @Override public void tick() { if (timer > 0 && --timer == 0) flipBack(); }

    @Override public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFF7A3A1C, 0xFF4A2210);
        for (int i = 0; i < 16; i++) {
            int cx = OX + (i % 4) * (CW + GAP), cy = OY + (i / 4) * (CH + GAP);
            if (!open[i] && !done[i]) {
                rect(g, cx, cy, CW, CH, 0xFFF58B25);
                rect(g, cx + 2, cy + 2, CW - 4, CH - 4, 0xFFFFB866);
                rect(g, cx + CW / 2 - 4, cy + CH / 2 - 3, 8, 6, 0xFFFFF3DC); // Fleck
                rect(g, cx + CW / 2 - 8, cy + 4, 4, 5, 0xFFC96A10);          // Ohrenansatz
                rect(g, cx + CW / 2 + 4, cy + 4, 4, 5, 0xFFC96A10);
            } else {
                // Matched cards get a cream border, while cards open in the current attempt get a
                // white one.
                rect(g, cx, cy, CW, CH, done[i] ? 0xFFFFF3DC : 0xFFFFFFFF);
                rect(g, cx + 2, cy + 2, CW - 4, CH - 4, COLORS[cards[i]]);
                ctext(g, String.valueOf(SYMBOLS.charAt(cards[i])), cx + CW / 2, cy + CH / 2 - 4, 0xFFFFFFFF);
            }
        }
    }

    @Override public Component status() {
        return Component.translatable("melmerio.ui.moves", moves);
    }
    @Override public String hintKey() { return "melmerio.hint.memory"; }
}
