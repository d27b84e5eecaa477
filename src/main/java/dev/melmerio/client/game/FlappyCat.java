/*
 * A one-button flyer: input sets an upward velocity, and tick applies gravity, spawns and scrolls
 * pipes, scores them and tests collisions. Render draws the sky, clouds, pipes, ground and cat
 * from that same state. Until the first flap the cat only bobs in place and no pipes appear. reset
 * must run before play, because it sets the starting height and empties the pipe list.
 */
package dev.melmerio.client.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import org.lwjgl.glfw.GLFW;

/** 🐱 Flappy-Katze – Mausklick, Leertaste oder Pfeil hoch. */
public class FlappyCat extends MiniGame {

    /**
     * Fixed x of the cat. Its hitbox spans BX±6 horizontally and y±5 vertically, slightly inside
     * the 14×12 sprite drawn in render.
     */
    private static final double BX = 50;
    private static final double GRAVITY = 0.16;
    private static final double FLAP = -3.0;
    private static final double SPEED = 1.3;
    private static final int PIPE_W = 24, GAP = 52, SPACING = 100;

    private double y, vy;
    private boolean started;
    private int t;
    private final List<double[]> pipes = new ArrayList<>(); // {x,gapCenter,passed}

    @Override public void reset() {
        score = 0; over = false; started = false; t = 0; y = 70; vy = 0; pipes.clear();
    }

    /**
     * Replaces the velocity rather than adding to it. After a flap the cat rises for about 19
     * ticks (3.0 / 0.16) before gravity turns it downward.
     */
    private void flap() { started = true; vy = FLAP; pling(1.6f); }

    @Override public boolean click(int x, int y, int b) { flap(); return true; }
    @Override public boolean key(int key) {
        if (key == GLFW.GLFW_KEY_SPACE || key == GLFW.GLFW_KEY_UP) { flap(); return true; }
        return false;
    }

    @Override public void tick() {
        t++;
        if (!started) { y = 70 + Math.sin(t * 0.06) * 4; return; }
        vy += GRAVITY; y += vy;
        // New pipes enter at x 224 with a gap centre from 34 to 105, so the top edge of the
        // 52-pixel gap lies between 8 and 79.
        if (pipes.isEmpty() || pipes.get(pipes.size() - 1)[0] < W - SPACING) {
            pipes.add(new double[]{224, 34 + rnd.nextInt(72), 0});
        }
        for (double[] p : pipes) {
            p[0] -= SPEED;
            // The flag makes a pipe count once, when its right edge passes the hitbox's left edge:
            // x + 24 < 44, so x is below 20. Pitch rises 0.03 per point and stops at 1.8 from
            // score 20.
            if (p[2] == 0 && p[0] + PIPE_W < BX - 6) {
                p[2] = 1; score++;
                pling(1.2f + Math.min(score, 20) * 0.03f);
            }
            boolean overlapX = BX + 6 > p[0] && BX - 6 < p[0] + PIPE_W;
            // Example: gap centre 70 leaves an opening from 44 to 96, so while the pipe overlaps
            // horizontally, y must stay within 49..91.
            if (overlapX && (y - 5 < p[1] - GAP / 2.0 || y + 5 > p[1] + GAP / 2.0)) over = true;
        }
        pipes.removeIf(p -> p[0] < -PIPE_W - 2);
        if (y < 2 || y > 129) over = true;
    }

    @Override public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFFFFE3F1, 0xFFFFB9D8); // Himmel
        // Wolken (parallax)
        for (int i = 0; i < 3; i++) {
            // % binds before -, so only t*0.3 wraps. The clouds sit 90 apart, drift 0.3 px per
            // tick and cycle over -30..239.
            int cx = (int) ((i * 90 - t * 0.3 % 270 + 270) % 270) - 30;
            rect(g, cx, 20 + i * 22, 28, 8, 0xAAFFFFFF);
            rect(g, cx + 6, 16 + i * 22, 16, 6, 0xAAFFFFFF);
        }
        // Säulen
        for (double[] p : pipes) {
            int x = (int) p[0], gc = (int) p[1];
            int top = gc - GAP / 2, bot = gc + GAP / 2;
            rect(g, x, 0, PIPE_W, top, 0xFF4E9F5E);
            rect(g, x + 2, 0, 5, top, 0xFF7CCF8A);
            rect(g, x - 2, top - 8, PIPE_W + 4, 8, 0xFF3E8450);
            rect(g, x, bot, PIPE_W, H - bot, 0xFF4E9F5E);
            rect(g, x + 2, bot, 5, H - bot, 0xFF7CCF8A);
            rect(g, x - 2, bot, PIPE_W + 4, 8, 0xFF3E8450);
        }
        rect(g, 0, 132, W, 8, 0xFFE58AAE);     // Erde
        rect(g, 0, 132, W, 2, 0xFFFFB3CE);
        // 🐱 Katze als Pixel
        int cx = (int) BX - 7, cy = (int) y - 6;
        rect(g, cx, cy, 14, 12, 0xFFF58FB8);          // Körper
        rect(g, cx, cy - 3, 3, 3, 0xFFF58FB8);        // Ohren
        rect(g, cx + 11, cy - 3, 3, 3, 0xFFF58FB8);
        rect(g, cx + 3, cy + 4, 2, 2, 0xFF3A2A3A);    // Augen
        rect(g, cx + 9, cy + 4, 2, 2, 0xFF3A2A3A);
        rect(g, cx + 6, cy + 7, 2, 1, 0xFFC04A7A);    // Näschen
        rect(g, cx - 3, cy + 7, 3, 1, 0xFFFFFFFF);    // Barthaare
        rect(g, cx + 14, cy + 7, 3, 1, 0xFFFFFFFF);
        if (!started) ctext(g, "click / space", 110, 112, 0xFF7A3A5A);
    }

    @Override public String hintKey() { return "melmerio.hint.flappy"; }
}
