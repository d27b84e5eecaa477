/*
 * Base for the minigames: a fixed W by H field where a subclass keeps score and the over flag,
 * answers ticks, clicks and keys, and draws itself. A caller seeds rnd for a repeatable round,
 * calls reset, then alternates tick and render while passing input on. click and key return false
 * unless a game overrides them. Static helpers fill rectangles and discs, centre text and play UI
 * sounds.
 */
package dev.melmerio.client.game;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Basis der Minispiele: Spielfeld W x H, Punkte, Spielende, Maus und Zufall,
 * dazu die kleinen Zeichen- und Klang-Helfer.
 */
public abstract class MiniGame {

    public static final int W = 220;
    public static final int H = 140;

    public int score;
    public boolean over;
    /** Maus in Spielfeld-Koordinaten. */
    public int mx, my;
    /**
     * Public so that a caller can seed it before reset, as the rules test does to repeat a board.
     */
    public final Random rnd = new Random();

    public abstract void reset();

    /**
     * One step of play; the rules test counts 600 calls as ten seconds.
     */
    public abstract void tick();

    public abstract void render(GuiGraphics g);

    public abstract String hintKey();

    public void setMouse(int x, int y) {
        mx = x;
        my = y;
    }

    public boolean click(int x, int y, int button) {
        return false;
    }

    public boolean key(int keyCode) {
        return false;
    }

    /** Statuszeile: ohne eigene zeigt ein Spiel seine Punkte. */
    public Component status() {
        return Component.translatable("melmerio.ui.score", score);
    }

    // ----- Helfer -----

    protected static void rect(GuiGraphics g, int x, int y, int w, int h, int argb) {
        // fill takes two corners and leaves out the far one, so w and h are sizes: x 5 with w 10
        // covers columns 5 to 14.
        g.fill(x, y, x + w, y + h, argb);
    }

    protected static void disc(GuiGraphics g, int cx, int cy, int r, int argb) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of row dy, where 0.25 rounds edge rows up. For r 3: dy 0 gives 3, dy 2
            // gives floor(2.29) = 2 and dy 3 gives floor(0.5) = 0, so those rows are 7, 5 and 1
            // pixels wide. r 0 draws a single pixel.
            int dx = (int) Math.floor(Math.sqrt(r * r - dy * dy + 0.25D));
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, argb);
        }
    }

    protected static boolean in(int mx, int my, int x, int y, int w, int h) {
        // The left and top edges count but the right and bottom do not, so a w or h of 0 never
        // matches.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** Text, mittig um cx. */
    protected static void ctext(GuiGraphics g, String text, int cx, int y, int argb) {
        Font font = Minecraft.getInstance().font;
        // Integer division halves the width, so text of odd width sits one pixel to the left. It
        // is drawn without a shadow.
        g.drawString(font, text, cx - font.width(text) / 2, y, argb, false);
    }

    /** Heller Ton für Punkte und Treffer. */
    protected static void pling(float pitch) {
        sound(SoundEvents.NOTE_BLOCK_PLING.value(), pitch);
    }

    /** Tiefer Ton für Fehler und Niederlagen. */
    protected static void beep() {
        sound(SoundEvents.NOTE_BLOCK_BASS.value(), 0.5f);
    }

    private static void sound(SoundEvent event, float pitch) {
        // forUI plays the sound without a position, at a fixed volume of 0.5.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(event, pitch, 0.5f));
    }
}
