/*
 * Runs a dodging game. A figure eases toward (mx, my) while blocks fall from the top, and touching
 * any block sets over. Both the spawn chance and the fall speed rise with the tick count t, and
 * the score is derived from t alone.
 */
package dev.melmerio.client.game;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/** Sopravvivi ai blocchi che piovono dal cielo notturno. */
public class EnderDodge extends MiniGame {

    private double px, py;
    private int t;
    private final List<double[]> parts = new ArrayList<>(); // x,y,speed,size
    /**
     * Each star holds x, y and a flag. A flag of 0, drawn one time in three, makes the star two
     * pixels wide.
     */
    private final int[][] stars = new int[40][3];

    @Override
    public void reset() {
        score = 0;
        over = false;
        t = 0;
        px = W / 2.0;
        py = 116;
        parts.clear();
        for (int[] s : stars) {
            s[0] = rnd.nextInt(W);
            s[1] = rnd.nextInt(H);
            s[2] = rnd.nextInt(3);
        }
    }

    @Override
    public void tick() {
        t++;
        // Each axis moves 35% of the gap to the clamped target per tick.
        px += (Math.max(6, Math.min(W - 6, mx)) - px) * 0.35;
        py += (Math.max(6, Math.min(H - 6, my)) - py) * 0.35;

        // The chance starts at 0.07 per tick and hits the 0.30 cap at t = 5750.
        double chance = Math.min(0.30, 0.07 + t * 0.00004);
        if (rnd.nextDouble() < chance) {
            int size = 4 + rnd.nextInt(5);
            // x keeps the block inside W, and y starts it just above the top. Speed is 0.9 to 2.2
            // plus a bonus that reaches 1.6 at t = 3840.
            parts.add(new double[]{rnd.nextInt(W - size), -size,
                    0.9 + rnd.nextDouble() * 1.3 + Math.min(1.6, t / 2400.0), size});
        }

        for (int i = parts.size() - 1; i >= 0; i--) {
            double[] p = parts.get(i);
            p[1] += p[2];
            // This compares block centre and player with half-widths grown by 3.5 and 4. Other
            // blocks still move in the same tick.
            if (Math.abs(p[0] + p[3] / 2 - px) < p[3] / 2 + 3.5
                    && Math.abs(p[1] + p[3] / 2 - py) < p[3] / 2 + 4) {
                over = true;
                beep();
            }
            if (p[1] > H) parts.remove(i);
        }

        score = t / 30; // un punto ogni 30 tick
    }

    @Override
    public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFF2A1250, 0xFF0A0418);
        for (int[] s : stars) rect(g, s[0], s[1], 1 + (s[2] == 0 ? 1 : 0), 1, 0x88E8C8FF);
        // blocchi viola con scia
        for (double[] p : parts) {
            int x = (int) p[0], y = (int) p[1], s = (int) p[3];
            // The trail sits in the 6 pixels above the block.
            rect(g, x + 1, y - 6, s - 2, 6, 0x44C26BFF); // scia
            rect(g, x, y, s, s, 0xFFC26BFF);
            rect(g, x + 1, y + 1, s - 2, s - 2, 0xFFE8B8FF);
        }
        // ender buddy: figurina scura con occhi viola
        int x = (int) px, y = (int) py;
        rect(g, x - 5, y - 6, 10, 12, 0xFF14101C);
        rect(g, x - 5, y - 6, 10, 1, 0xFF4B2F7A);
        rect(g, x - 4, y - 2, 3, 2, 0xFFE45CFF);
        rect(g, x + 1, y - 2, 3, 2, 0xFFE45CFF);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.dodge";
    }
}
