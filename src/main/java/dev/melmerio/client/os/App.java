package dev.melmerio.client.os;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Contrato comun de las apps de la CuteOS y helpers de pintado.
 * El lienzo es W x H px.
 */
public abstract class App {

    public static final int W = 300;
    public static final int H = 166;

    /**
     * Stays null until attach is called.
     */
    protected Shell shell;

    public void attach(Shell shell) {
        this.shell = shell;
    }

    public abstract Component title();

    /** Pista para la barra inferior (controles de la app en este momento). */
    public Component hint() {
        return Component.empty();
    }

    /** Texto de estado de la barra inferior (contador, dificultad...). */
    public Component status() {
        return Component.empty();
    }

    public boolean showRecord() {
        return false;
    }

    public void tick() {
    }

    public abstract void render(GuiGraphics g, int mx, int my);

    public void mouse(int x, int y) {
    }

    public boolean click(int x, int y, int button) {
        return false;
    }

    public boolean drag(int x, int y, int button) {
        return false;
    }

    public boolean key(int keyCode, int mods) {
        return false;
    }

    public boolean charTyped(char c) {
        return false;
    }

    public boolean scroll(double dy) {
        return false;
    }

    public void close() {
    }

    // ----- Helpers -----

    protected static Font font() {
        return Minecraft.getInstance().font;
    }

    protected static String t(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    protected static void rect(GuiGraphics g, int x, int y, int w, int h, int argb) {
        // Takes a width and height, while fill takes corners.
        g.fill(x, y, x + w, y + h, argb);
    }

    protected static void disc(GuiGraphics g, int cx, int cy, int r, int argb) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of each row, with 0.25 added so edge rows round outward. For r=3, dy=0
            // gives dx=3 (7 px wide) and dy=±3 gives dx=0 (1 px). A negative r draws nothing.
            int dx = (int) Math.floor(Math.sqrt(r * r - dy * dy + 0.25D));
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, argb);
        }
    }

    protected static boolean in(int mx, int my, int x, int y, int w, int h) {
        // Half-open box, so a point at x + w or y + h is outside.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** Mezcla lineal de dos colores 0xRRGGBB, f=0 es rgb, f=1 es target. */
    public static int mix(int rgb, int target, float f) {
        int r = (int) (((rgb >> 16) & 0xff) * (1 - f) + ((target >> 16) & 0xff) * f);
        int gr = (int) (((rgb >> 8) & 0xff) * (1 - f) + ((target >> 8) & 0xff) * f);
        int b = (int) ((rgb & 0xff) * (1 - f) + (target & 0xff) * f);
        // Input alpha is dropped and the result is always opaque. The cast truncates:
        // mix(0x000000, 0xffffff, 0.5f) gives 0xff7f7f7f.
        return 0xff000000 | (r << 16) | (gr << 8) | b;
    }
}
