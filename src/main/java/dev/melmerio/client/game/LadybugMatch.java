/*
 * A swap-three match game on a 7-row by 8-column grid with 20 moves. A click selects a cell, and a
 * click on an orthogonal neighbour swaps the two; the swap is kept only if it forms a run of
 * three. Kept swaps cost a move, and resolve clears runs, drops the remaining pieces and refills
 * with chain bonuses. fillBoard rerolls the whole grid until it has no runs but at least one legal
 * swap. grid holds colour indices, with -1 appearing only during resolve.
 */
package dev.melmerio.client.game;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** 🐞 Marienkäfer-Match – 7×8 Felder, 20 Züge, drei in einer Reihe. */
public class LadybugMatch extends MiniGame {

    private static final int C = 8, R = 7, CELL = 18, OX = 38, OY = 7;
    private static final int[] COLORS = {0xFFE04848, 0xFF4A8FE0, 0xFF52C45A, 0xFFF2C94C, 0xFFA66BE0};

    private final int[][] grid = new int[R][C];
    private int selR, selC;
    private int moves;

    @Override public void reset() {
        score = 0; over = false; moves = 20; selR = -1; selC = -1;
        fillBoard();
    }

    private void fillBoard() {
        do {
            for (int r = 0; r < R; r++)
                for (int c = 0; c < C; c++) grid[r][c] = rnd.nextInt(COLORS.length);
        } while (countMatches(markMatches()) > 0 || !anyMove());
    }

    /** Markiert alle Felder, die in horizontalen oder vertikalen 3er-Reihen stehen. */
    private boolean[][] markMatches() {
        boolean[][] m = new boolean[R][C];
        // Overlapping windows cover longer runs, and the v >= 0 test keeps emptied cells from
        // matching one another.
        for (int r = 0; r < R; r++)
            for (int c = 0; c < C - 2; c++) {
                int v = grid[r][c];
                if (v >= 0 && v == grid[r][c + 1] && v == grid[r][c + 2])
                    { m[r][c] = m[r][c + 1] = m[r][c + 2] = true; }
            }
        for (int c = 0; c < C; c++)
            for (int r = 0; r < R - 2; r++) {
                int v = grid[r][c];
                if (v >= 0 && v == grid[r + 1][c] && v == grid[r + 2][c])
                    { m[r][c] = m[r + 1][c] = m[r + 2][c] = true; }
            }
        return m;
    }

    /**
     * Counts cells, not runs, so a row and a column of three that share a corner count as 5.
     */
    private static int countMatches(boolean[][] m) {
        int n = 0;
        for (boolean[] row : m) for (boolean b : row) if (b) n++;
        return n;
    }

    private void swap(int r1, int c1, int r2, int c2) {
        int t = grid[r1][c1]; grid[r1][c1] = grid[r2][c2]; grid[r2][c2] = t;
    }

    private boolean anyMove() {
        for (int r = 0; r < R; r++)
            for (int c = 0; c < C; c++) {
                // Each trial swap is undone before returning, so the grid is unchanged afterwards.
                // Right and down neighbours suffice because they reach every adjacent pair once.
                if (c + 1 < C) { swap(r, c, r, c + 1); boolean ok = countMatches(markMatches()) > 0; swap(r, c, r, c + 1); if (ok) return true; }
                if (r + 1 < R) { swap(r, c, r + 1, c); boolean ok = countMatches(markMatches()) > 0; swap(r, c, r + 1, c); if (ok) return true; }
            }
        return false;
    }

    /** Kaskade: entfernen → Käfer fallen runter → neue von oben. Gibt die Punkte zurück. */
    private int resolve() {
        int total = 0, chain = 0;
        while (true) {
            boolean[][] m = markMatches();
            int n = countMatches(m);
            if (n == 0) break;
            chain++;
            // Later waves weigh more: 3 cells followed by 4 cells score 30 + 4*10*2 = 110.
            total += n * 10 * chain;
            for (int r = 0; r < R; r++)
                for (int c = 0; c < C; c++) if (m[r][c]) grid[r][c] = -1;
            for (int c = 0; c < C; c++) {
                // In each column, write walks up from the bottom and copies kept pieces down in
                // order. The rows above write are then refilled, which may form new runs for the
                // next pass.
                int write = R - 1;
                for (int r = R - 1; r >= 0; r--) if (grid[r][c] >= 0) grid[write--][c] = grid[r][c];
                for (int r = write; r >= 0; r--) grid[r][c] = rnd.nextInt(COLORS.length);
            }
        }
        return total;
    }

    @Override public boolean click(int x, int y, int button) {
        int c = (x - OX) / CELL, r = (y - OY) / CELL;
        // These checks are needed because integer division truncates toward zero. x = 30 gives (30
        // - 38) / 18 = 0, which would otherwise select column 0.
        if (x < OX || y < OY || c >= C || r >= R) { selR = -1; return true; }
        if (selR < 0) { selR = r; selC = c; return true; }
        if (selR == r && selC == c) { selR = -1; return true; }
        // Manhattan distance must be exactly 1. A distant click moves the selection there instead.
        if (Math.abs(selR - r) + Math.abs(selC - c) != 1) { selR = r; selC = c; return true; }
        swap(selR, selC, r, c);
        // A rejected swap costs no move; only a kept swap decrements moves.
        if (countMatches(markMatches()) == 0) { swap(selR, selC, r, c); beep(); } // kein Match → zurück
        else {
            moves--;
            int gained = resolve();
            score += gained;
            // Pitch ranges from 1.0 to 1.8 as gained reaches 200.
            pling(1.0f + Math.min(gained, 200) / 250f);
            // A reroll of a stuck board keeps the score and the remaining moves.
            if (moves <= 0) over = true;
            else if (!anyMove()) fillBoard(); // keine Züge mehr → neues Brett
        }
        selR = -1;
        return true;
    }

    @Override public void tick() {}

    @Override public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFF3F8F4A, 0xFF225C32); // Blätterteppich-Hintergrund (ARGB)
        rect(g, OX - 2, OY - 2, C * CELL + 4, R * CELL + 4, 0xFF173F22);
        for (int r = 0; r < R; r++)
            for (int c = 0; c < C; c++) {
                int x = OX + c * CELL, y = OY + r * CELL;
                rect(g, x, y, CELL, CELL, ((r + c) & 1) == 0 ? 0xFF2F7A3E : 0xFF2A7038);
                int v = grid[r][c];
                if (v >= 0) {
                    disc(g, x + 9, y + 9, 7, 0xFF1A1A1A);       // Panzer
                    disc(g, x + 9, y + 9, 6, COLORS[v]);
                    rect(g, x + 5, y + 5, 3, 2, 0x99FFFFFF);    // Glanzlicht
                }
                if (r == selR && c == selC) {
                    rect(g, x, y, CELL, 1, 0xFFFFFFFF); rect(g, x, y + CELL - 1, CELL, 1, 0xFFFFFFFF);
                    rect(g, x, y, 1, CELL, 0xFFFFFFFF); rect(g, x + CELL - 1, y, 1, CELL, 0xFFFFFFFF);
                }
            }
    }

    /** Zeigt Punkte und verbleibende Züge. */
    @Override public Component status() {
        return Component.translatable("melmerio.ui.score_moves", score, moves);
    }
    @Override public String hintKey() { return "melmerio.hint.match"; }
}
