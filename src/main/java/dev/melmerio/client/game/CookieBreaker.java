/*
 * Runs a brick-breaking game. reset fills a 10 by 5 grid and parks the ball on the paddle. A
 * click, space or up launches the ball. Each tick eases the paddle toward mx and moves the ball in
 * sub-steps, bouncing it off walls, bricks and the paddle; a life is lost when it falls below H,
 * and a cleared grid refills at higher speed. render and hit share one brick geometry, so what is
 * drawn is what can be hit.
 */
package dev.melmerio.client.game;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Breakout: mattoncini-biscotto, piastra che segue il mouse. */
public class CookieBreaker extends MiniGame {

    private static final int COLS = 10, ROWS = 5;
    private static final int BW = 20, BH = 8;
    private static final int PAD_W = 40, PAD_H = 5;
    private static final int PY = 126;
    private static final int[] ROW_COLORS = {0xFFF58FB8, 0xFFF5A623, 0xFFE0B46A, 0xFFC98B5A, 0xFF9B6B45};

    private final boolean[][] bricks = new boolean[ROWS][COLS];

    /**
     * px is the paddle centre; bx and by are the ball centre. The ball moves by vx and vy each
     * tick, and their combined length is speed.
     */
    private double px, bx, by, vx, vy, speed;
    private int lives, level, bricksLeft;
    private boolean launched;

    @Override
    public void reset() {
        score = 0;
        over = false;
        lives = 3;
        level = 1;
        speed = 2.2;
        px = 110;
        fillBricks();
        resetBall();
    }

    private void fillBricks() {
        for (boolean[] row : bricks) Arrays.fill(row, true);
        bricksLeft = ROWS * COLS;
    }

    private void resetBall() {
        launched = false;
        bx = px;
        by = PY - 4.0;
        vx = vy = 0;
    }

    private void launch() {
        if (launched) return;
        launched = true;
        // The angle lies in [-0.4, 0.4) radians from vertical, so every launch heads upward.
        double a = (rnd.nextDouble() - 0.5) * 0.8;
        vx = speed * Math.sin(a);
        vy = -speed * Math.cos(a);
        pling(1.5f);
    }

    @Override
    public boolean click(int x, int y, int button) {
        launch();
        return true;
    }

    @Override
    public boolean key(int k) {
        if (k == GLFW.GLFW_KEY_SPACE || k == GLFW.GLFW_KEY_UP) {
            launch();
            return true;
        }
        return false;
    }

    private boolean hit(double x, double y) {
        // Bricks sit on a 22 px column pitch from x = 1 and a 10 px row pitch from y = 14. For
        // example, x = 50 gives c = 2, with an offset of 5, which is inside the brick. x = 66 also
        // gives c = 2, but its offset of 21 falls in the gap.
        int c = (int) Math.floor((x - 1) / (BW + 2));
        int r = (int) Math.floor((y - 14) / (BH + 2));
        if (c < 0 || c >= COLS || r < 0 || r >= ROWS || !bricks[r][c]) return false;
        // esclusa la banda di spaziatura
        if ((x - 1) - c * (BW + 2) >= BW || (y - 14) - r * (BH + 2) >= BH) return false;
        bricks[r][c] = false;
        bricksLeft--;
        // Higher rows score more: row 0 gives 25 and row 4 gives 5.
        score += 5 * (ROWS - r);
        pling(1.1f + r * 0.1f);
        return true;
    }

    @Override
    public void tick() {
        // The target is clamped to [20, W - 20], so the paddle never leaves the field. Moving 35%
        // of the remaining distance each tick makes it ease rather than jump.
        double target = Math.max(PAD_W / 2.0, Math.min(W - PAD_W / 2.0, mx));
        px += (target - px) * 0.35;

        if (!launched) {
            bx = px;
            by = PY - 4.0;
            return;
        }

        // Splitting the move into ceil(speed) sub-steps keeps each step within 1 px per axis, so
        // the ball cannot skip over an 8 px brick. Moving x and y separately tells which velocity
        // to flip.
        int n = (int) Math.ceil(speed);
        for (int s = 0; s < n; s++) {
            bx += vx / n;
            if (bx < 3) {
                bx = 3;
                vx = Math.abs(vx);
            }
            if (bx > W - 3) {
                bx = W - 3;
                vx = -Math.abs(vx);
            }
            if (hit(bx, by)) vx = -vx;

            by += vy / n;
            if (by < 3) {
                by = 3;
                vy = Math.abs(vy);
            }
            if (hit(bx, by)) vy = -vy;

            // piastra: verso l'alto solo, l'angolo dipende da dove colpisce
            if (vy > 0 && by + 3 >= PY && by - 3 <= PY + PAD_H && Math.abs(bx - px) <= PAD_W / 2 + 3) {
                // t spans about -1 to 1 radian across the paddle. A centre hit goes straight up,
                // and an edge hit leaves at about 57 degrees.
                double t = (bx - px) / (PAD_W / 2.0 + 3);
                vx = speed * Math.sin(t);
                vy = -speed * Math.cos(t);
                by = PY - 3;
                pling(1.0f);
            }
        }

        if (by > H + 4) {
            lives--;
            beep();
            if (lives <= 0) {
                over = true;
            } else {
                resetBall();
            }
        }

        if (bricksLeft == 0) {
            level++;
            // Starting from 2.2, speed reaches its 3.6 cap on the sixth level-up.
            speed = Math.min(3.6, speed + 0.25);
            fillBricks();
            resetBall();
        }
    }

    @Override
    public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFFFFF0D8, 0xFFF5C890);
        for (int r = 0; r < ROWS; r++)
            for (int c = 0; c < COLS; c++) {
                if (!bricks[r][c]) continue;
                // This uses the same pitch and offsets as hit.
                int x = 1 + c * (BW + 2), y = 14 + r * (BH + 2);
                rect(g, x, y, BW, BH, ROW_COLORS[r]);
                rect(g, x, y, BW, 1, 0x66FFFFFF);
                // gocce di cioccolato
                rect(g, x + 4, y + 3, 2, 2, 0xFF5A3A28);
                rect(g, x + 12, y + 2, 2, 2, 0xFF5A3A28);
            }
        rect(g, (int) px - PAD_W / 2, PY, PAD_W, PAD_H, 0xFFE58AAE);
        rect(g, (int) px - PAD_W / 2, PY, PAD_W, 1, 0xFFFFB3CE);
        disc(g, (int) bx, (int) by, 3, 0xFF3A2A3A);
        disc(g, (int) bx, (int) by, 2, 0xFFFFFFFF);
        if (!launched) ctext(g, "click / space", W / 2, PY - 20, 0xFF7A4A2A);
    }

    @Override
    public Component status() {
        return Component.translatable("melmerio.ui.score_lives", score, lives);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.breakout";
    }
}
