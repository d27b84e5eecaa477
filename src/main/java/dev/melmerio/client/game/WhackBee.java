/*
 * Runs whack-a-mole on a 3 by 3 grid of holes with at most one bee up at a time. tick alternates
 * between a wait countdown and a bee's lifetime: when wait runs out it picks a hole other than the
 * last, and when life runs out the bee escapes as a miss, three misses ending the round. click
 * scores only on the active hole and restarts the wait; render draws every hole, the bee rising
 * over its life.
 */
package dev.melmerio.client.game;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Whack-a-mole: honey bees pop up in 3x3 holes, click them before they hide. */
public class WhackBee extends MiniGame {
    private static final int CW = 64, CH = 40, GX = 8, GY = 6, OX = 6, OY = 4;
    /**
     * active is the hole index 0..8 or -1 for none; life and wait are tick countdowns, lastCell
     * the previous hole.
     */
    private int active, life, wait, lastCell, misses, t;

    @Override
    public void reset() {
        score = 0; over = false; active = -1; wait = 40; lastCell = -1; misses = 0; t = 0;
    }

    /**
     * Hole i sits in column i % 3 and row i / 3; hole 4 is at (6 + 72, 4 + 46) = (78, 50).
     */
    private static int cellX(int i) { return OX + (i % 3) * (CW + GX); }
    private static int cellY(int i) { return OY + (i / 3) * (CH + GY); }

    @Override
    public boolean click(int x, int y, int button) {
        // Clicks elsewhere cost nothing; a hit clears the bee and brings the next after 12 ticks
        // instead of 20.
        if (active >= 0 && in(x, y, cellX(active), cellY(active), CW, CH)) {
            score++;
            pling(1.0f + Math.min(score, 25) * 0.03f);
            active = -1;
            wait = 12;
        }
        return true;
    }

    @Override
    public void tick() {
        t++;
        if (active >= 0) {
            if (--life <= 0) { // bee escapes
                active = -1;
                wait = 20;
                misses++;
                beep();
                if (misses >= 3) over = true;
            }
        } else if (--wait <= 0) {
            int c;
            // The same hole never hosts two bees in a row.
            do { c = rnd.nextInt(9); } while (c == lastCell);
            active = c;
            lastCell = c;
            // Lifetime is 80 ticks at score 0, two less per point, floored at 26 from score 27.
            life = Math.max(26, 80 - score * 2); // gets faster
        }
    }

    @Override
    public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFF8ED36A, 0xFF5FB04F); // grassy background
        for (int i = 0; i < 9; i++) {
            int x = cellX(i), y = cellY(i);
            // hole
            rect(g, x, y, CW, CH, 0xFF6BC25A);
            rect(g, x + 10, y + CH - 14, CW - 20, 10, 0xFF5A3A1C);
            rect(g, x + 12, y + CH - 16, CW - 24, 3, 0xFF7A5230);
            if (i == active) {
                // bee rising: pops out over its life
                int pop = Math.min(14, (80 - life) / 2 + 4);
                int bx = x + CW / 2, by = y + CH - 14 - pop;
                // wings
                rect(g, bx - 14, by - 6, 9, 6, 0xDDEAF8FF);
                rect(g, bx + 5, by - 6, 9, 6, 0xDDEAF8FF);
                // stripy body
                rect(g, bx - 10, by, 20, 14, 0xFFFFCF2E);
                rect(g, bx - 10, by + 3, 20, 2, 0xFF3A2A1A);
                rect(g, bx - 10, by + 8, 20, 2, 0xFF3A2A1A);
                // eyes + antenna
                rect(g, bx - 6, by + 5, 3, 3, 0xFF2A1D10);
                rect(g, bx + 3, by + 5, 3, 3, 0xFF2A1D10);
                rect(g, bx - 1, by - 5, 1, 5, 0xFF3A2A1A);
            }
            // hole rim lip
            rect(g, x + 10, y + CH - 8, CW - 20, 4, 0xFF4A2E14);
        }
    }

    @Override
    public Component status() {
        // Lives shown are 3 minus misses, matching the three-miss limit in tick.
        return Component.translatable("melmerio.ui.score_lives", score, 3 - misses);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.bee";
    }
}
