/*
 * Runs a 14 by 9 minesweeper board kept in four per-cell arrays: mine, shown, flag and adj. Mines
 * are laid on the first reveal, so that cell and its neighbours are free, and adj is filled at the
 * same time. click maps a pixel to a cell, toggles flags or reveals through floodReveal, and ends
 * the round on a mine or once every safe cell is shown. tick counts time only after that first
 * reveal, and render and status read the same arrays and counters.
 */
package dev.melmerio.client.game;

import java.util.ArrayDeque;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Cute minesweeper: left-click reveal, right-click flag. */
public class Minesweeper extends MiniGame {
    /**
     * CELL is the square size in pixels and OX, OY the board offset; 126 cells minus 18 mines
     * leaves 108 safe cells to reveal for a win.
     */
    private static final int C = 14, R = 9, CELL = 15, OX = 5, OY = 2, MINES = 18;
    /**
     * Colour per adjacent-mine count, indexed by adj; entry 0 is never read because only counts
     * above zero are drawn.
     */
    private static final int[] NUM = {0, 0xFF2B5FD9, 0xFF2E8B3A, 0xFFD93A3A, 0xFF6B2FA0,
            0xFF8A3A1A, 0xFF1A8A8A, 0xFF222222, 0xFF666666};
    private final boolean[][] mine = new boolean[R][C], shown = new boolean[R][C], flag = new boolean[R][C];
    private final int[][] adj = new int[R][C];
    /**
     * first stays true until the first reveal places mines; boomR and boomC hold the mine that
     * ended the round, or -1.
     */
    private boolean first, lost;
    private int ticks, revealed, flags, boomR, boomC;

    @Override
    public void reset() {
        score = 0;
        over = false;
        first = true;
        lost = false;
        ticks = 0;
        revealed = 0;
        flags = 0;
        boomR = -1;
        boomC = -1;
        for (int r = 0; r < R; r++) for (int c = 0; c < C; c++) {
            mine[r][c] = false;
            shown[r][c] = false;
            flag[r][c] = false;
            adj[r][c] = 0;
        }
    }

    /**
     * Rerolls duplicates and cells in the 3x3 block around the first click; at most 9 cells are
     * excluded, so 117 candidates remain for 18 mines and the loop ends. Bounds checks then drop
     * off-board neighbours when counting.
     */
    private void placeMines(int safeR, int safeC) {
        int placed = 0;
        while (placed < MINES) {
            int r = rnd.nextInt(R), c = rnd.nextInt(C);
            // Keep a safe 1-cell neighborhood around the first click.
            if (mine[r][c] || (Math.abs(r - safeR) <= 1 && Math.abs(c - safeC) <= 1)) continue;
            mine[r][c] = true;
            placed++;
        }
        for (int r = 0; r < R; r++) for (int c = 0; c < C; c++) {
            int n = 0;
            for (int dr = -1; dr <= 1; dr++) for (int dc = -1; dc <= 1; dc++) {
                int rr = r + dr, cc = c + dc;
                if ((dr != 0 || dc != 0) && rr >= 0 && cc >= 0 && rr < R && cc < C && mine[rr][cc]) n++;
            }
            adj[r][c] = n;
        }
    }

    @Override
    public boolean click(int x, int y, int button) {
        // Integer division maps pixels to cells, e.g. x = 50 gives (50 - 5) / 15 = 3. Truncation
        // toward zero would map points just left of or above the board to 0, which the x < OX and
        // y < OY tests reject; x = 215 gives c = 14, past the last column.
        int c = (x - OX) / CELL, r = (y - OY) / CELL;
        if (x < OX || y < OY || c >= C || r >= R) return true;

        if (button == InputConstants.MOUSE_BUTTON_RIGHT) { // right click = toggle flag
            if (!shown[r][c]) {
                flag[r][c] = !flag[r][c];
                flags += flag[r][c] ? 1 : -1;
                beep();
            }
            return true;
        }
        // A flag must be removed before its cell can be revealed, and a second click on a shown
        // cell does nothing.
        if (flag[r][c] || shown[r][c]) return true;

        // Placing mines before the mine test means the first reveal can never hit one.
        if (first) { first = false; placeMines(r, c); }
        if (mine[r][c]) {
            lost = true;
            over = true;
            boomR = r;
            boomC = c;
            score = 0;
            beep();
            return true;
        }
        floodReveal(r, c);
        pling(1.2f);
        if (revealed == C * R - MINES) {
            over = true;
            // Score loses 3 per 60 ticks from 500 with a floor of 10: ticks = 1200 gives 500 - 20
            // * 3 = 440.
            score = Math.max(10, 500 - (ticks / 60) * 3);
            pling(1.9f);
        }
        return true;
    }

    /**
     * Uses an explicit stack; skipping shown cells first makes revealed count each cell once. Only
     * zero-count cells push their neighbours, so the fill stops at a numbered border.
     */
    private void floodReveal(int sr, int sc) {
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[]{sr, sc});
        while (!stack.isEmpty()) {
            int[] p = stack.pop();
            int r = p[0], c = p[1];
            if (r < 0 || c < 0 || r >= R || c >= C || shown[r][c] || flag[r][c] || mine[r][c]) continue;
            shown[r][c] = true;
            revealed++;
            if (adj[r][c] == 0) for (int dr = -1; dr <= 1; dr++) for (int dc = -1; dc <= 1; dc++)
                stack.push(new int[]{r + dr, c + dc});
        }
    }

    @Override
    public void tick() {
        // Waiting for the first reveal keeps time before the first click from lowering the score.
        if (!first) ticks++;
    }

    @Override
    public void render(GuiGraphics g) {
        g.fill(0, 0, W, H, 0xFF2A3A2A); // background
        for (int r = 0; r < R; r++) for (int c = 0; c < C; c++) {
            int x = OX + c * CELL, y = OY + r * CELL;
            if (shown[r][c]) {
                // r + c & 1 parses as (r + c) & 1, giving a checkerboard of two shades.
                rect(g, x, y, CELL, CELL, (r + c & 1) == 0 ? 0xFFD9C29A : 0xFFCDB68A);
                if (adj[r][c] > 0) ctext(g, String.valueOf(adj[r][c]), x + 7, y + 4, NUM[adj[r][c]]);
            } else {
                rect(g, x, y, CELL, CELL, (r + c & 1) == 0 ? 0xFF6BBF59 : 0xFF5FB04F);
                rect(g, x, y, CELL, 1, 0x66FFFFFF);
                rect(g, x, y, 1, CELL, 0x66FFFFFF);
                rect(g, x, y + CELL - 1, CELL, 1, 0x44000000);
                if (flag[r][c]) {
                    rect(g, x + 7, y + 3, 1, 9, 0xFF3A2A1A);
                    rect(g, x + 3, y + 3, 5, 4, 0xFFE03A3A);
                }
            }
            // After a loss every unflagged mine is painted over its tile, the one that was hit in
            // red.
            if (lost && mine[r][c] && !flag[r][c]) {
                rect(g, x, y, CELL, CELL, r == boomR && c == boomC ? 0xFFE03A3A : 0xFF4FA848);
                rect(g, x + 3, y + 3, 3, 3, 0xFF16301A);
                rect(g, x + 9, y + 3, 3, 3, 0xFF16301A);
                rect(g, x + 6, y + 6, 3, 4, 0xFF16301A);
                rect(g, x + 4, y + 9, 2, 3, 0xFF16301A);
                rect(g, x + 9, y + 9, 2, 3, 0xFF16301A);
            }
        }
    }

    @Override
    public Component status() {
        return Component.translatable("melmerio.ui.mines", MINES - flags, ticks / 60);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.mines";
    }
}
