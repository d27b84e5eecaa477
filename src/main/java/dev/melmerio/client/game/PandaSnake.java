/*
 * Runs snake on a 22 by 14 grid whose body list keeps the head at index 0. key only queues
 * direction changes; tick takes at most one per step, moves the head, checks walls and
 * self-collision, and either grows on food or drops the tail. started gates tick, so nothing moves
 * until a steering key is accepted, and reset rebuilds a three-cell body heading right.
 */
package dev.melmerio.client.game;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import org.lwjgl.glfw.GLFW;

/**
 * Classic snake: WASD/arrows steer (input queue prevents 180-degree mistakes).
 * Panda head with a face, striped body, food.
 */
public class PandaSnake extends MiniGame {
    private static final int CELL = 10, COLS = 22, ROWS = 14;

    private final List<int[]> body = new ArrayList<>();
    /**
     * Pending turns, at most 3, so quick presses between steps are applied one per step rather
     * than lost.
     */
    private final ArrayDeque<int[]> queue = new ArrayDeque<>();
    /**
     * dx, dy is the current step direction; fx, fy the food cell; counter counts ticks since the
     * last step.
     */
    private int dx, dy, fx, fy, counter;
    private boolean started;

    @Override
    public void reset() {
        score = 0;
        over = false;
        started = false;
        counter = 0;
        body.clear();
        queue.clear();
        // Starts as (8,7), (7,7), (6,7): head first, tail to its left, matching the rightward
        // start direction.
        for (int i = 0; i < 3; i++) body.add(new int[]{8 - i, 7});
        dx = 1;
        dy = 0;
        placeFood();
    }

    /**
     * Retries random cells until one is not covered by any body segment.
     */
    private void placeFood() {
        boolean free;
        do {
            fx = rnd.nextInt(COLS);
            fy = rnd.nextInt(ROWS);
            free = true;
            for (int[] s : body) if (s[0] == fx && s[1] == fy) {
                free = false;
                break;
            }
        } while (!free);
    }

    @Override
    public boolean key(int k) {
        int ndx, ndy;
        switch (k) {
            case GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_UP -> { ndx = 0; ndy = -1; }
            case GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_DOWN -> { ndx = 0; ndy = 1; }
            case GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_LEFT -> { ndx = -1; ndy = 0; }
            case GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_RIGHT -> { ndx = 1; ndy = 0; }
            default -> { return false; }
        }
        // Compare against the last queued direction so quick double-taps cannot reverse.
        int ldx = queue.isEmpty() ? dx : queue.peekLast()[0];
        int ldy = queue.isEmpty() ? dy : queue.peekLast()[1];
        // Returning here leaves started unchanged, so a reversing first press does not start the
        // game.
        if (ndx == -ldx && ndy == -ldy) return true; // 180 reversal: ignore
        if (ndx == ldx && ndy == ldy) { started = true; return true; } // duplicate: ignore
        // Turns beyond three pending ones are dropped, though the press still starts the game.
        if (queue.size() < 3) queue.add(new int[]{ndx, ndy});
        started = true;
        return true;
    }

    @Override
    public void tick() {
        if (!started) return;
        // Ticks per step: score 0 gives 11, score 9 gives 8, and from score 18 it stays at 5.
        int interval = Math.max(5, 11 - score / 3); // speeds up as it grows
        if (++counter < interval) return;
        counter = 0;
        if (!queue.isEmpty()) {
            int[] d = queue.poll();
            dx = d[0];
            dy = d[1];
        }
        int nx = body.get(0)[0] + dx, ny = body.get(0)[1] + dy;
        if (nx < 0 || ny < 0 || nx >= COLS || ny >= ROWS) { over = true; return; }
        boolean eat = nx == fx && ny == fy;
        // When not eating, the tail cell is about to vacate, so it is safe to move into it.
        int limit = eat ? body.size() : body.size() - 1;
        for (int i = 0; i < limit; i++) if (body.get(i)[0] == nx && body.get(i)[1] == ny) {
            over = true;
            return;
        }
        // Inserting the new head and then removing the last element moves the snake one cell
        // without changing its length.
        body.add(0, new int[]{nx, ny});
        if (eat) {
            score++;
            // Pitch rises 0.04 per point and stops rising at score 24.
            pling(1.0f + Math.min(score, 24) * 0.04f);
            placeFood();
        } else body.remove(body.size() - 1);
    }

    @Override
    public void render(GuiGraphics g) {
        // checkered field
        for (int x = 0; x < COLS; x++) for (int y = 0; y < ROWS; y++)
            rect(g, x * CELL, y * CELL, CELL, CELL, (x + y & 1) == 0 ? 0xFFCDE8C6 : 0xFFC0DDB8);
        // food
        rect(g, fx * CELL + 3, fy * CELL + 1, 4, 8, 0xFF3E9A4A);
        rect(g, fx * CELL + 3, fy * CELL + 1, 1, 8, 0xFF7CD58A);
        rect(g, fx * CELL + 2, fy * CELL + 4, 6, 1, 0xFF2A6B33);
        // body: alternating dark and white segments
        for (int i = body.size() - 1; i >= 1; i--) {
            int[] s = body.get(i);
            rect(g, s[0] * CELL + 1, s[1] * CELL + 1, CELL - 2, CELL - 2, (i & 1) == 0 ? 0xFF3A3A44 : 0xFFFFFFFF);
        }
        // head with cute face
        int[] h = body.get(0);
        int hx = h[0] * CELL, hy = h[1] * CELL;
        rect(g, hx, hy, CELL, CELL, 0xFFFFFFFF);
        rect(g, hx, hy, 3, 3, 0xFF25252D);
        rect(g, hx + 7, hy, 3, 3, 0xFF25252D);
        rect(g, hx + 2, hy + 4, 2, 2, 0xFF25252D);
        rect(g, hx + 6, hy + 4, 2, 2, 0xFF25252D);
        rect(g, hx + 4, hy + 7, 2, 2, 0xFF25252D);
        if (!started) ctext(g, "WASD / ←↑↓→", 110, 116, 0xFF2A5A33); // start hint
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.snake";
    }
}
