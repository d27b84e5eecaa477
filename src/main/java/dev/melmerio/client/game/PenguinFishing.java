/*
 * Runs a catching game: items fall and a penguin sliding along the surface line catches them. tick
 * eases the penguin's x toward a clamped target, spawns items on a countdown that shortens with
 * score, moves each item and resolves catches and misses, ending the round when lives reach zero.
 * render reads the same item list and penguin position, and t drives the bubble drift.
 */
package dev.melmerio.client.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Penguin catches falling fish but must dodge pufferfish. Mouse to move. */
public class PenguinFishing extends MiniGame {
    /**
     * Penguin centre x, eased each tick rather than set directly.
     */
    private double px;
    private int lives;
    /**
     * spawn counts ticks until the next item; t is a tick counter for animation.
     */
    private int spawn, t;
    // each: {x, y, vy, type(0 fish / 1 puffer)}
    private final List<double[]> items = new ArrayList<>();

    @Override
    public void reset() {
        score = 0; over = false; lives = 3; spawn = 30; t = 0;
        px = 110;
        items.clear();
    }

    @Override
    public void tick() {
        t++;
        // Clamping to 14..206 keeps the penguin inside the playfield; each tick closes 30% of the
        // gap, so a 100-pixel gap shrinks to 70, then 49.
        double target = Math.max(14, Math.min(206, mx));
        px += (target - px) * 0.3; // eased movement
        if (--spawn <= 0) {
            // Next gap is 55 ticks at score 0, one shorter per point, floored at 18 from score 37.
            spawn = Math.max(18, 55 - score);
            boolean puffer = score >= 5 && rnd.nextInt(5) == 0;
            // x is 12..207; fall speed is 0.8 plus 0.025 per point plus up to 0.4 random, capped
            // at 2.6, so score 20 gives 1.3 to 1.7. Pufferfish appear only from score 5, one spawn
            // in five.
            items.add(new double[]{12 + rnd.nextInt(196), -8, Math.min(2.6, 0.8 + score * 0.025 + rnd.nextDouble() * 0.4), puffer ? 1 : 0});
        }
        // Iterating backward lets items.remove(i) drop the current entry without skipping the next
        // one.
        for (int i = items.size() - 1; i >= 0; i--) {
            double[] it = items.get(i);
            it[1] += it[2];
            // Catch window: y strictly between 106 and 130 and under 15 pixels from the penguin
            // centre.
            boolean hit = it[1] > 106 && it[1] < 130 && Math.abs(it[0] - px) < 15;
            if (hit) {
                if (it[3] == 0) { score++; pling(1.3f); } else { lives--; beep(); }
                items.remove(i);
            } else if (it[1] > 136) {
                if (it[3] == 0) { lives--; beep(); }
                items.remove(i);
            }
        }
        if (lives <= 0) over = true;
    }

    @Override
    public void render(GuiGraphics g) {
        // ocean gradient + drifting bubbles
        g.fillGradient(0, 0, W, H, 0xFFBFE6FF, 0xFF5AA8E8);
        for (int i = 0; i < 14; i++) {
            // Offsets grow with t and wrap by modulo, so the 14 bubbles drift without being
            // stored.
            int sx = (i * 37 + t / 2) % W;
            int sy = (i * 53 + t) % H;
            rect(g, sx, sy, 2, 2, 0xCCFFFFFF);
        }
        // surface line
        rect(g, 0, 132, W, 8, 0xFFF4FBFF);
        rect(g, 0, 132, W, 2, 0xFFFFFFFF);

        // items falling
        for (double[] it : items) {
            int x = (int) it[0], y = (int) it[1];
            if (it[3] == 0) {
                // fish: body + tail + eye
                rect(g, x - 6, y - 3, 11, 6, 0xFFFF9B5E);
                rect(g, x + 5, y - 4, 3, 8, 0xFFE0753A);
                rect(g, x - 5, y - 2, 2, 2, 0xFF1A2A4A);
            } else {
                // pufferfish: disc body + spikes
                disc(g, x, y, 6, 0xFFE8D14A);
                for (int a = 0; a < 8; a++) {
                    int sx = (int) (Math.cos(a * Math.PI / 4) * 8);
                    int sy = (int) (Math.sin(a * Math.PI / 4) * 8);
                    rect(g, x + sx - 1, y + sy - 1, 2, 2, 0xFFB5481F);
                }
                rect(g, x - 3, y - 2, 2, 2, 0xFF1A2A4A);
                rect(g, x + 1, y - 2, 2, 2, 0xFF1A2A4A);
            }
        }

        // penguin on the surface
        int x = (int) px, y = 114;
        disc(g, x, y + 8, 11, 0xFF2C4D94);   // body
        disc(g, x, y + 10, 7, 0xFFFFFFFF);   // belly
        rect(g, x - 5, y + 2, 3, 3, 0xFFFFFFFF);  // eyes
        rect(g, x + 2, y + 2, 3, 3, 0xFFFFFFFF);
        rect(g, x - 4, y + 3, 2, 2, 0xFF14213F);
        rect(g, x + 2, y + 3, 2, 2, 0xFF14213F);
        rect(g, x - 2, y + 6, 4, 2, 0xFFFF9A1F); // beak
        rect(g, x - 8, y + 18, 5, 2, 0xFFFF9A1F); // feet
        rect(g, x + 3, y + 18, 5, 2, 0xFFFF9A1F);
    }

    @Override
    public Component status() {
        return Component.translatable("melmerio.ui.score_lives", score, lives);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.penguin";
    }
}
