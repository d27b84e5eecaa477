/*
 * A 2048-style sliding board. key turns a direction into a move, and move reads each row or column
 * through get so that every direction becomes a left slide. slide compacts and merges that line,
 * and set writes it back. A new tile spawns only after a move changed something, and the game then
 * ends if no empty cell or equal neighbour remains.
 */
package dev.melmerio.client.game;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import org.lwjgl.glfw.GLFW;

/** Würfel-Schieber (2048, Pastell-Stil) – Zusatzspiel. */
public class MergeCubes extends MiniGame {

    /**
     * BOARD = 4*32 + 5*2 = 138 pixels, leaving a 2-pixel gap around and between the cells.
     */
    private static final int N = 4, CELL = 32, GAP = 2, BOARD = N * CELL + (N + 1) * GAP;
    private static final int BX = (W - BOARD) / 2, BY = 1;

    private final int[][] board = new int[N][N];

    @Override public void reset() {
        score = 0; over = false;
        for (int[] row : board) Arrays.fill(row, 0);
        spawn(); spawn();
    }

    private void spawn() {
        int empty = 0;
        for (int[] row : board) for (int v : row) if (v == 0) empty++;
        if (empty == 0) return;
        // pick chooses the k-th empty cell in row-major order, and the loop counts down through
        // empty cells until it reaches that one. A 4 appears with chance 1 in 10, otherwise a 2.
        int pick = rnd.nextInt(empty);
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++)
                if (board[i][j] == 0 && pick-- == 0) { board[i][j] = rnd.nextInt(10) == 0 ? 4 : 2; return; }
    }

    /** Schiebt/verschmilzt eine einzelne Reihe nach links. Rückgabe: {...Reihe, Gewinn}.
     *  Regel (2048): jedes Feld verschmilzt höchstens einmal pro Zug. */
    static int[] slide(int[] line) {
        // The slot after the N cells carries the line's gain; unfilled cells stay 0.
        int[] out = new int[N + 1];
        int pos = 0, gain = 0, last = 0;
        for (int v : line) {
            if (v == 0) continue;
            // last is cleared after a merge so a merged tile cannot merge again: [4,4,8,0] gives
            // [8,8,0,0] with gain 8, not a 16. [2,2,2,2] gives [4,4,0,0] with gain 8.
            if (last != 0 && last == v) { out[pos - 1] = v * 2; gain += v * 2; last = 0; }
            else { out[pos++] = v; last = v; }
        }
        out[N] = gain;
        return out;
    }

    /** Liest das Brett so, dass die Bewegungsrichtung immer "nach links" wird. */
    private int get(int dir, int i, int j) {
        // dir 0 reads row i left to right, 1 reads it right to left, 2 reads column i top to
        // bottom and 3 reads it bottom to top. set must use the same mapping so values return to
        // the cells they came from.
        return switch (dir) {
            case 0 -> board[i][j];
            case 1 -> board[i][N - 1 - j];
            case 2 -> board[j][i];
            default -> board[N - 1 - j][i];
        };
    }

    private void set(int dir, int i, int j, int v) {
        switch (dir) {
            case 0 -> board[i][j] = v;
            case 1 -> board[i][N - 1 - j] = v;
            case 2 -> board[j][i] = v;
            default -> board[N - 1 - j][i] = v;
        }
    }

    private boolean move(int dir) {
        boolean moved = false;
        for (int i = 0; i < N; i++) {
            int[] line = new int[N];
            for (int j = 0; j < N; j++) line[j] = get(dir, i, j);
            int[] out = slide(line);
            // A line counts as moved if any cell differs, which also covers plain shifts without
            // merges.
            for (int j = 0; j < N; j++) { if (out[j] != line[j]) moved = true; set(dir, i, j, out[j]); }
            // Pitch grows with the line's gain and caps at 1.9 from a gain of 512.
            if (out[N] > 0) { score += out[N]; pling(0.9f + Math.min(1f, out[N] / 512f)); }
        }
        return moved;
    }

    private boolean canMove() {
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++) {
                if (board[i][j] == 0) return true;
                // Checking only down and right neighbours covers every adjacent pair.
                if (i + 1 < N && board[i][j] == board[i + 1][j]) return true;
                if (j + 1 < N && board[i][j] == board[i][j + 1]) return true;
            }
        return false;
    }

    @Override public boolean key(int key) {
        int dir = switch (key) {
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_A -> 0;
            case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_D -> 1;
            case GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_W -> 2;
            case GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_S -> 3;
            default -> -1;
        };
        // Other keys are left unconsumed.
        if (dir < 0) return false;
        if (move(dir)) { spawn(); if (!canMove()) over = true; }
        return true;
    }

    @Override public void tick() {}

    private static int color(int v) {
        return switch (v) {
            case 0 -> 0xFFDCCFE8;
            case 2 -> 0xFFFFE3F1;
            case 4 -> 0xFFFFC9E0;
            case 8 -> 0xFFF58FB8;
            case 16 -> 0xFFF5A623;
            case 32 -> 0xFFF3D46A;
            case 64 -> 0xFF8FD39A;
            case 128 -> 0xFF5BBF6A;
            case 256 -> 0xFF8EC3F2;
            case 512 -> 0xFF2F7FD6;
            case 1024 -> 0xFFB57BD6;
            // All tiles above 1024 share one colour.
            default -> 0xFF4A3A66;
        };
    }

    @Override public void render(GuiGraphics g) {
        rect(g, 0, 0, W, H, 0xFFF3ECF8);
        rect(g, BX, BY, BOARD, BOARD, 0xFFC9B8D8);
        for (int i = 0; i < N; i++)
            for (int j = 0; j < N; j++) {
                int x = BX + 2 + j * (CELL + GAP), y = BY + 2 + i * (CELL + GAP);
                int v = board[i][j];
                rect(g, x, y, CELL, CELL, color(v));
                if (v != 0) {
                    // 2, 4 and 32 have light backgrounds, so they get dark text.
                    boolean dark = v <= 4 || v == 32;
                    ctext(g, String.valueOf(v), x + CELL / 2, y + CELL / 2 - 4, dark ? 0xFF3A2A3A : 0xFFFFFFFF);
                }
            }
    }

    @Override public String hintKey() { return "melmerio.hint.cubes"; }
}
