/*
 * Plays pong against a computer paddle on the right. Each tick eases the player's paddle toward a
 * clamped target, then, unless a serve pause is running, moves the computer paddle and advances
 * the ball in two half-steps with wall and paddle bounces. A miss on the left costs a life and
 * serves toward the computer; a ball past the computer adds 10 and serves toward the player. serve
 * resets speed, so speed gained in a rally lasts only until the next point.
 */
package dev.melmerio.client.game;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Slime pong against an AI paddle. Move your pad with the mouse; getting the
 * ball past the AI paddle gives a bonus. Speed ramps up.
 */
public class SlimePong extends MiniGame {
    /**
     * PW and PH are paddle width and height, MARGIN the gap from the side, BR the ball radius.
     */
    private static final int PW = 5, PH = 28, MARGIN = 6, BR = 3;
    private double py, ay; // paddle centers
    private double bx, by, vx, vy, speed;
    /**
     * rally counts player returns since the last lost life and raises the computer paddle's speed;
     * serveTimer is the pause before the ball moves.
     */
    private int lives, rally, serveTimer, ticks;

    @Override
    public void reset() {
        score = 0;
        over = false;
        lives = 3;
        rally = 0;
        ticks = 0;
        speed = 1.8;
        py = ay = 70;
        serve(1);
    }

    private void serve(int dir) {
        bx = 110;
        by = 70;
        speed = 1.8;
        vx = dir * speed;
        // Vertical speed is random in -0.8..0.8, and the ball waits 45 ticks before moving.
        vy = (rnd.nextDouble() - 0.5) * 1.6;
        serveTimer = 45;
    }

    @Override
    public void tick() {
        ticks++;
        // The player paddle moves before the serve check, so it can be positioned during the
        // pause.
        py += (Math.max(14, Math.min(126, my)) - py) * 0.4;
        if (serveTimer > 0) {
            serveTimer--;
            return;
        }

        // AI paddle: tracks ball when coming its way, otherwise drifts to center.
        double aiSpeed = 1.1 + Math.min(rally, 10) * 0.06;
        double aim = vx > 0 ? by : 70;
        double d = aim - ay;
        ay += Math.max(-aiSpeed, Math.min(aiSpeed, d));
        ay = Math.max(14, Math.min(126, ay));

        // At the 3.6 speed cap a half-step moves 1.8 pixels, less than the 9-pixel hit window, so
        // the ball cannot skip the paddle.
        for (int s = 0; s < 2; s++) { // sub-steps keep fast balls honest
            bx += vx / 2;
            by += vy / 2;
            if (by < BR) {
                by = BR;
                vy = Math.abs(vy);
            }
            if (by > H - BR) {
                by = H - BR;
                vy = -Math.abs(vy);
            }

            // player paddle (x 6..11)
            if (vx < 0 && bx - BR <= MARGIN + PW && bx - BR >= 3
                    && Math.abs(by - py) <= PH / 2d + 3) {
                // rel runs -1..1 and becomes an angle up to 0.9 rad; by - py = 8.5 gives rel 0.5,
                // angle 0.45, so about 90% of speed goes into vx. Each return adds 0.12 speed, up
                // to 3.6.
                double rel = (by - py) / (PH / 2d + 3);
                speed = Math.min(3.6, speed + 0.12);
                double a = rel * 0.9;
                vx = speed * Math.cos(a);
                vy = speed * Math.sin(a);
                // Moving the ball out of the paddle, with vx now positive, stops the next
                // half-step counting the same hit.
                bx = MARGIN + PW + BR;
                score++;
                rally++;
                pling(1.0f + Math.min(rally, 10) * 0.05f);
            }
            // AI paddle
            if (vx > 0 && bx + BR >= W - MARGIN - PW && bx + BR <= W - MARGIN - PW + 8
                    && Math.abs(by - ay) <= PH / 2d + 3) {
                double rel = (by - ay) / (PH / 2d + 3);
                double a = rel * 0.9;
                // The computer's return keeps the current speed and turns vx negative.
                vx = -speed * Math.cos(a);
                vy = speed * Math.sin(a);
                bx = W - MARGIN - PW - BR;
                pling(0.8f);
            }
        }

        if (bx < -BR) {
            // missed the player pad
            lives--;
            beep();
            rally = 0;
            if (lives <= 0) over = true;
            else serve(1);
        } else if (bx > W + BR) {
            score += 10; // ball got past the AI paddle: bonus
            pling(1.8f);
            serve(-1);
        }
    }

    @Override
    public void render(GuiGraphics g) {
        g.fillGradient(0, 0, W, H, 0xFF1F3B2A, 0xFF2F6B45);
        // center line
        for (int y = 4; y < H; y += 10) rect(g, 109, y, 2, 5, 0x44FFFFFF);
        // player paddle
        rect(g, MARGIN, (int) py - PH / 2, PW, PH, 0xFFE58AAE);
        rect(g, MARGIN, (int) py - PH / 2, 1, PH, 0xFFFFB3CE);
        // AI slime
        int sx = W - MARGIN - PW - 1;
        rect(g, sx, (int) ay - PH / 2, PW + 1, PH, 0xFF7ED957);
        rect(g, sx, (int) ay - PH / 2, 1, PH, 0xFFB6F59A);
        rect(g, sx + 1, (int) ay - 5, 2, 2, 0xFF1B3A1B);
        rect(g, sx + 1, (int) ay + 3, 2, 2, 0xFF1B3A1B);
        // ball (blinking glow while serving)
        if (serveTimer > 0 && (serveTimer / 8) % 2 == 0) disc(g, (int) bx, (int) by, BR + 1, 0x66FFFFFF);
        disc(g, (int) bx, (int) by, BR, 0xFF3A2A3A);
        disc(g, (int) bx, (int) by, BR - 1, 0xFFFFFFFF);
    }

    @Override
    public Component status() {
        return Component.translatable("melmerio.ui.score_lives", score, lives);
    }

    @Override
    public String hintKey() {
        return "melmerio.hint.pong";
    }
}
