/*
 * Runs a chase in the dark. The player steps toward (mx, my), aiming along the unit vector (fx,
 * fy), and collects one candle at a time while a chaser closes in. lit() is the shared cone test.
 * tick uses it to freeze the chaser, render uses it to reveal the chaser, and the shading loop
 * repeats the same test. A candle adds 10 points, stuns the chaser for 60 ticks and places the
 * next candle. Coming within 6 of the chaser ends the game.
 */
package dev.melmerio.client.game;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Orrore invitante: buio pesto a parte il cono della torcia (che segue il mouse).
 * Raccogli le candele; lo Slender è lento, ma se lo illumini si blocca.
 */
public class DarkCandles extends MiniGame {

    /**
     * R is the cone's reach. HALF_COS is the cosine of the 0.62-radian half-angle, about 0.814.
     */
    private static final double R = 52, HALF_COS = Math.cos(0.62);
    /**
     * Shading costs one rect per CELL-sized tile, so a smaller CELL means more calls.
     */
    private static final int CELL = 4;

    private double px, py, fx, fy;
    private double ex, ey;
    private double cx, cy;
    private int taken, ticks, stun;

    @Override
    public void reset() {
        score = 0;
        over = false;
        taken = 0;
        ticks = stun = 0;
        px = 110;
        py = 70;
        // Starting facing +x gives lit() a unit vector before the first tick.
        fx = 1;
        fy = 0;
        ex = 12;
        ey = 12;
        placeCandle();
    }

    private void placeCandle() {
        // Up to 30 tries look for a spot more than 35 from the player. If every try fails, the
        // last spot is kept, even a close one.
        for (int i = 0; i < 30; i++) {
            cx = 10 + rnd.nextInt(W - 20);
            cy = 10 + rnd.nextInt(H - 20);
            if (Math.hypot(cx - px, cy - py) > 35) break;
        }
    }

    /** Vero se lo Slender è nel cono della torcia. */
    private boolean lit() {
        double dx = ex - px, dy = ey - py;
        double d = Math.hypot(dx, dy);
        // Returning false when d is near zero avoids dividing by it.
        if (d >= R || d <= 0.001) return false;
        // The dot product divided by d is the cosine of the angle to the chaser. Straight ahead
        // gives 1 and lights it; 45 degrees gives 0.707, below 0.814, so it stays dark.
        return (dx * fx + dy * fy) / d > HALF_COS;
    }

    @Override
    public void tick() {
        ticks++;
        double dx = mx - px, dy = my - py, d = Math.hypot(dx, dy);
        // Facing changes only when the target is more than 3 away. The player moves 1.3 per tick
        // only beyond 8, which stops jitter near the target.
        if (d > 3) {
            fx = dx / d;
            fy = dy / d;
        }
        if (d > 8) {
            px += fx * 1.3;
            py += fy * 1.3;
        }
        px = Math.max(4, Math.min(W - 4, px));
        py = Math.max(4, Math.min(H - 4, py));

        double ddx = px - ex, ddy = py - ey, md = Math.hypot(ddx, ddy);
        // While stunned or lit, the chaser stays put.
        if (stun > 0) stun--;
        else if (!lit() && md > 0.001) {
            // The chaser moves 0.4 with no candles and 0.65 after five, capped at 1.0 from twelve
            // on. That is always below the player's 1.3 step.
            double sp = Math.min(1.0, 0.4 + 0.05 * taken); // cresce con le candele
            ex += ddx / md * sp;
            ey += ddy / md * sp;
        }
        // The distance is recomputed after the chaser's move, so the catch test uses the new
        // position.
        md = Math.hypot(px - ex, py - ey);
        if (md < 6) {
            over = true;
            beep();
            return;
        }
        if (md < 40 && ticks % 24 == 0) beep(); // brivido

        if (Math.hypot(cx - px, cy - py) < 7) {
            taken++;
            score += 10;
            stun = 60;
            pling(1.6f);
            placeCandle();
        }
    }

    /** Figura in stile Slender: completo scuro, testa bianca. */
    private void drawFigure(GuiGraphics g, int x, int y) {
        rect(g, x - 4, y - 8, 8, 16, 0xFF0A0A0F);  // busto (completo scuro)
        rect(g, x - 3, y - 11, 6, 4, 0xFFE8E4EC);  // testa bianca
        rect(g, x - 2, y - 10, 1, 2, 0xFF000000);  // occhio vuoto
        rect(g, x + 1, y - 10, 1, 2, 0xFF000000);
        rect(g, x - 7, y - 4, 3, 8, 0xFF0A0A0F);   // braccio
        rect(g, x + 4, y - 4, 3, 8, 0xFF0A0A0F);   // braccio
    }

    @Override
    public void render(GuiGraphics g) {
        for (int y = 0; y < H; y += 20)
            for (int x = 0; x < W; x += 20)
                rect(g, x, y, 20, 20, (((x + y) / 20) % 2 == 0) ? 0xFF3A3042 : 0xFF2F2638);

        boolean lit = lit();
        double md = Math.hypot(px - ex, py - ey);
        // Outside the cone, the chaser shows only within 14.
        if (lit || md < 14) drawFigure(g, (int) ex, (int) ey);

        // buio con cono chiaro
        for (int y = 0; y < H; y += CELL)
            for (int x = 0; x < W; x += CELL) {
                double ddx = x + CELL / 2.0 - px, ddy = y + CELL / 2.0 - py;
                double dd = Math.hypot(ddx, ddy);
                int a;
                // For example, a cone cell at distance 26 gets 0x10 + 0x28 = 0x38. The ramp runs
                // from 0x10 toward 0x60 at R. a << 24 places the value in the top byte of the
                // colour int.
                if (dd < 12) {
                    a = 0x30; // luce addosso a sé
                } else if (dd < R && (ddx * fx + ddy * fy) / dd > HALF_COS) {
                    a = 0x10 + (int) (0x50 * (dd / R)); // cono
                } else {
                    a = 0xEE; // buio quasi totale
                }
                rect(g, x, y, CELL, CELL, a << 24);
            }

        int f = (ticks / 4) % 2;
        rect(g, (int) cx - 1, (int) cy - 1, 3, 5, 0xFFF3E6C8);
        rect(g, (int) cx, (int) cy - 4 - f, 1, 3 + f, 0xFFFFC832); // fiammella

        // The eyes are drawn unless the chaser is lit, except during the first 6 ticks of every
        // 140.
        if (!lit && ticks % 140 >= 6) {
            rect(g, (int) ex - 3, (int) ey - 9, 2, 2, 0xFFFF2A2A); // occhi rossi
            rect(g, (int) ex + 1, (int) ey - 9, 2, 2, 0xFFFF2A2A);
        }

        disc(g, (int) px, (int) py, 4, 0xFFF58FB8);
        rect(g, (int) (px + fx * 2) - 1, (int) (py + fy * 2) - 1, 2, 2, 0xFFFFFFFF);

        // pericolo vicino: flash rosso a tratti
        if (md < 25 && !over && (ticks / 3) % 3 == 0) rect(g, 0, 0, W, H, 0x33FF0000);

        // Once over is set, this is drawn on top of everything else.
        if (over) {
            rect(g, 0, 0, W, H, 0xDD200000);
            rect(g, W / 2 - 40, 15, 80, 100, 0xFFE8E4EC);
            rect(g, W / 2 - 30, 40, 22, 18, 0xFF000000);
            rect(g, W / 2 + 8, 40, 22, 18, 0xFF000000);
            rect(g, W / 2 - 22, 46, 4, 4, 0xFFFF2A2A);
            rect(g, W / 2 + 16, 46, 4, 4, 0xFFFF2A2A);
            rect(g, W / 2 - 25, 80, 50, 22, 0xFF000000);
            for (int i = 0; i < 6; i++) rect(g, W / 2 - 23 + i * 8, 80, 4, 6, 0xFFFFFFFF);
        }
    }

    @Override
    public Component status() {
        return Component.translatable("melmerio.ui.score", score);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.horror";
    }
}
