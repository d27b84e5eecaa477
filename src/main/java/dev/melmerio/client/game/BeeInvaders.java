/*
 * Runs a wave shooter. A COLS by ROWS grid of bees moves sideways as one block, placed by the gx
 * and gy offsets. A player at row PY fires shots upward and dodges bombs dropped by the lowest
 * living bee of a random column. click and key only change target or call shoot. tick eases px
 * toward target, moves the grid, resolves shot and bomb hits, and starts a new wave once left
 * reaches zero. render draws from that state without changing it. reset has to run before the
 * first tick so the grid starts filled.
 */
package dev.melmerio.client.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Space-Invaders: sciame di api da abbattere. */
public class BeeInvaders extends MiniGame {

    private static final int COLS = 8, ROWS = 4;
    /**
     * SX and SY are the column and row pitch of the grid. BW and BH are the bee box used by the
     * wall, landing and hit tests.
     */
    private static final int SX = 22, SY = 14, BW = 12, BH = 9;
    /**
     * A bomb hits only between PY and PY + 9, and the game ends when the grid's lowest bee reaches
     * PY - 2.
     */
    private static final int PY = 126;

    /**
     * left has to match the number of true cells, because the wave ends when left reaches zero.
     */
    private final boolean[][] alive = new boolean[ROWS][COLS];
    /**
     * Each entry is an {x, y} pair. tick walks both lists backward so that removing by index skips
     * nothing.
     */
    private final List<double[]> shots = new ArrayList<>();
    private final List<double[]> bombs = new ArrayList<>();

    private double gx, gy, gdir, px, target, speed;
    private int lives, level, left, cooldown, invuln;
    private int ticks;
    /**
     * Remembering the last mx lets tick follow mx only when it changes, so arrow-key nudges to
     * target are not overwritten every tick.
     */
    private int lastMx;

    @Override
    public void reset() {
        score = 0;
        over = false;
        lives = 3;
        level = 1;
        target = px = 110;
        lastMx = mx;
        cooldown = invuln = ticks = 0;
        shots.clear();
        bombs.clear();
        spawnWave();
    }

    private void spawnWave() {
        for (boolean[] row : alive) Arrays.fill(row, true);
        left = COLS * ROWS;
        gx = 10;
        gy = 14;
        gdir = 1;
        // Level 1 gives 0.31 and level 10 gives 0.85. From level 11 on, 0.91 is capped to 0.9.
        speed = Math.min(0.9, 0.25 + 0.06 * level);
        // Clearing these stops shots and bombs in flight from carrying into the fresh wave.
        shots.clear();
        bombs.clear();
    }

    private void shoot() {
        if (cooldown > 0) return;
        shots.add(new double[]{px, PY - 6});
        // One shot at most every 18 ticks. A click, Space or Up during the cooldown is ignored.
        cooldown = 18;
        pling(1.6f);
    }

    @Override
    public boolean click(int x, int y, int button) {
        shoot();
        return true;
    }

    @Override
    public boolean key(int k) {
        if (k == GLFW.GLFW_KEY_SPACE || k == GLFW.GLFW_KEY_UP) {
            shoot();
            return true;
        }
        if (k == GLFW.GLFW_KEY_LEFT) {
            // The 12-pixel nudge is clamped later in tick.
            target -= 12;
            return true;
        }
        if (k == GLFW.GLFW_KEY_RIGHT) {
            target += 12;
            return true;
        }
        return false;
    }

    @Override
    public void tick() {
        ticks++;
        if (cooldown > 0) cooldown--;
        if (invuln > 0) invuln--;

        if (mx != lastMx) {
            target = mx;
            lastMx = mx;
        }
        target = Math.max(8, Math.min(W - 8, target));
        // px covers 30% of the remaining gap each tick, so a gap of 100 shrinks to 70 and then to
        // 49.
        px += (target - px) * 0.30;

        int total = COLS * ROWS;
        // Speed grows as bees die. With 32 bees and 16 left the factor is 1 + 0.5 * 2 = 2, and the
        // last bee moves at about 2.94 times the base speed.
        double sp = speed * (1 + (double) (total - left) / total * 2);
        gx += gdir * sp;

        // maxC stays -1 when no bee is alive, which skips the wall and landing checks below.
        int minC = COLS, maxC = -1, lowR = -1;
        for (int r = 0; r < ROWS; r++)
            for (int c = 0; c < COLS; c++)
                if (alive[r][c]) {
                    minC = Math.min(minC, c);
                    maxC = Math.max(maxC, c);
                    lowR = Math.max(lowR, r);
                }

        if (maxC >= 0) {
            // Only living columns count, so the block travels further once its outer columns are
            // cleared.
            if (gx + minC * SX < 2 || gx + maxC * SX + BW > W - 2) {
                gdir = -gdir;
                // Stepping back by twice the speed pulls the block off the wall so it does not
                // reverse again next tick. It also drops 6.
                gx += gdir * sp * 2;
                gy += 6;
            }
            // Reaching the player's row ends the game at once, whatever lives are left.
            if (gy + lowR * SY + BH >= PY - 2) {
                lives = 0;
                over = true;
                return;
            }
        }

        for (int i = shots.size() - 1; i >= 0; i--) {
            double[] s = shots.get(i);
            s[1] -= 3.5;
            if (s[1] < -4) {
                shots.remove(i);
                continue;
            }
            boolean hit = false;
            outer:
            for (int r = 0; r < ROWS; r++)
                for (int c = 0; c < COLS; c++) {
                    if (!alive[r][c]) continue;
                    double bx = gx + c * SX;
                    double by = gy + r * SY;
                    // The box is one pixel wider on each side. The labeled break limits each shot
                    // to one bee.
                    if (s[0] >= bx - 1 && s[0] <= bx + BW + 1 && s[1] >= by && s[1] <= by + BH) {
                        alive[r][c] = false;
                        left--;
                        score += 10;
                        pling(1.2f + r * 0.1f);
                        hit = true;
                        break outer;
                    }
                }
            if (hit) shots.remove(i);
        }

        // The per-tick drop chance is 1.4% at level 1 and rises by 0.2% per level with no cap.
        if (left > 0 && rnd.nextDouble() < 0.012 + 0.002 * level) {
            int c = rnd.nextInt(COLS);
            // Scanning upward from the bottom row picks the lowest living bee. An empty column
            // drops nothing this tick.
            for (int r = ROWS - 1; r >= 0; r--) {
                if (alive[r][c]) {
                    bombs.add(new double[]{gx + c * SX + 6, gy + r * SY + BH});
                    break;
                }
            }
        }

        for (int i = bombs.size() - 1; i >= 0; i--) {
            double[] b = bombs.get(i);
            b[1] += 1.4;
            if (b[1] > H + 4) {
                bombs.remove(i);
                continue;
            }
            // Bombs fall 1.4 per tick and hit within 8 of px horizontally. For 60 ticks after a
            // hit, bombs pass through.
            if (invuln <= 0 && b[1] >= PY && b[1] <= PY + 9 && Math.abs(b[0] - px) <= 8) {
                bombs.remove(i);
                lives--;
                invuln = 60;
                beep();
                if (lives <= 0) {
                    over = true;
                    return;
                }
            }
        }

        // A cleared wave gives 50 points and a faster wave, and lives carry over.
        if (left == 0) {
            level++;
            score += 50;
            pling(2.0f);
            spawnWave();
        }
    }

    /** Ape in pixel art, con ali che sbattono. */
    private void drawBee(GuiGraphics g, int x, int y) {
        // The wings toggle position every 12 ticks.
        int flap = (ticks / 12) % 2;
        rect(g, x + 1, y + (flap == 0 ? 0 : 2), 3, 3, 0xCCFFFFFF); // ala sin
        rect(g, x + 8, y + (flap == 0 ? 0 : 2), 3, 3, 0xCCFFFFFF); // ala dx
        rect(g, x + 1, y + 3, 10, 6, 0xFFF5C518); // corpo
        rect(g, x + 4, y + 3, 1, 6, 0xFF2A2A2A);  // fasce
        rect(g, x + 7, y + 3, 1, 6, 0xFF2A2A2A);
        rect(g, x + 2, y + 4, 1, 1, 0xFF2A2A2A);  // occhi
        rect(g, x + 9, y + 4, 1, 1, 0xFF2A2A2A);
    }

    @Override
    public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFF14122E, 0xFF3A2A5A);
        // stelle
        for (int i = 0; i < 18; i++) {
            int x = (i * 37 + 11) % W;
            int y = (i * 53 + 7) % 120;
            // Star positions are fixed. Each star is hidden in one of every three 20-tick phases.
            if ((ticks / 20 + i) % 3 != 0) rect(g, x, y, 1, 1, 0xAAFFFFFF);
        }
        for (int r = 0; r < ROWS; r++)
            for (int c = 0; c < COLS; c++)
                if (alive[r][c]) drawBee(g, (int) gx + c * SX, (int) gy + r * SY);
        for (double[] s : shots) rect(g, (int) s[0], (int) s[1], 1, 4, 0xFFFFFFFF);
        for (double[] b : bombs) disc(g, (int) b[0], (int) b[1], 2, 0xFFFF8A3C);
        // While invuln runs, the player is drawn 4 ticks on and 4 ticks off.
        if (invuln == 0 || (invuln / 4) % 2 == 0) {
            int x = (int) px;
            rect(g, x - 7, PY + 2, 14, 7, 0xFFF58FB8);
            rect(g, x - 7, PY, 3, 3, 0xFFF58FB8);
            rect(g, x + 4, PY, 3, 3, 0xFFF58FB8);
            rect(g, x - 4, PY + 4, 2, 2, 0xFF3A2A3A);
            rect(g, x + 2, PY + 4, 2, 2, 0xFF3A2A3A);
            rect(g, x - 1, PY - 3, 2, 3, 0xFFFFFFFF);
        }
    }

    @Override
    public Component status() {
        return Component.translatable("melmerio.ui.score_lives", score, lives);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.bees";
    }
}
