/*
 * Keeps the chosen wallpaper theme as a number in a text file in the game directory, and paints
 * any of six themes into a rectangle using fills and gradients. The index is read once, when the
 * class initialises, through load; set wraps a new value, keeps it in memory and writes it back.
 * draw takes the theme as an argument rather than reading get(), so callers choose which theme to
 * render.
 */
package dev.melmerio.client.os;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** OS wallpaper — six procedural themes; the chosen one is persisted in the game directory. */
public final class Wallpaper {
    public static final int COUNT = 6;

    /**
     * Missing, unreadable or non-numeric files all give theme 0.
     */
    private static int index = load();

    private Wallpaper() {}

    public static int get() { return index; }

    public static void set(int i) {
        // floorMod also wraps negatives, e.g. set(-1) gives 5 and set(7) gives 1. A failed write
        // is ignored, so the choice then lasts only for this session.
        index = Math.floorMod(i, COUNT);
        try { Files.writeString(file(), Integer.toString(index)); } catch (Exception ignored) {}
    }

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("melmerio_wallpaper.txt");
    }

    private static int load() {
        try {
            Path p = file();
            if (!Files.exists(p)) return 0;
            return Math.floorMod(Integer.parseInt(Files.readString(p).trim()), COUNT);
        } catch (Exception e) {
            return 0;
        }
    }

    private static void disc(GuiGraphics g, int cx, int cy, int r, int argb) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of row dy, so that row spans 2*dx+1 pixels, e.g. r=5 and dy=3 give dx=4,
            // covering cx-4 through cx+4.
            int dx = (int) Math.floor(Math.sqrt(r * r - dy * dy + 0.25));
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, argb);
        }
    }

    /**
     * Any idx outside 1 to 5 falls through to the default theme, and only that theme uses body.
     */
    public static void draw(GuiGraphics g, int x, int y, int w, int h, int body, int idx) {
        switch (idx) {
            case 1 -> {
                g.fillGradient(x, y, x + w, y + h, 0xFF9ED8FF, 0xFFEAF7FF);
                for (int i = 0; i < 3; i++) {
                    // Math.max keeps the divisor at least 1 when w is 40 or less. Fixed
                    // multipliers place the shapes the same way on every frame.
                    int cx = x + (i * 97 + 20) % Math.max(1, w - 40);
                    int cy = y + 6 + i * (h / 4);
                    g.fill(cx, cy + 3, cx + 30, cy + 11, 0xCCFFFFFF);
                    g.fill(cx + 6, cy, cx + 22, cy + 5, 0xCCFFFFFF);
                }
            }
            case 2 -> {
                g.fillGradient(x, y, x + w, y + h, 0xFFD6F5DE, 0xFF8FD39A);
                for (int i = 0; i < 14; i++) {
                    int dx = x + (i * 61 + 17) % Math.max(1, w - 3);
                    int dy = y + (i * 37 + 9) % Math.max(1, h - 3);
                    g.fill(dx, dy, dx + 3, dy + 3, 0x66FFFFFF);
                }
            }
            case 3 -> {
                g.fillGradient(x, y, x + w, y + h, 0xFFFFC38A, 0xFFE5668A);
                disc(g, x + w * 3 / 4, y + h * 2 / 3, Math.min(w, h) / 6, 0xFFFFF0B0);
            }
            case 4 -> {
                g.fillGradient(x, y, x + w, y + h, 0xFF1B1840, 0xFF4A3A66);
                for (int i = 0; i < 24; i++) {
                    int sx = x + (i * 53 + 11) % Math.max(1, w - 2);
                    int sy = y + (i * 29 + 5) % Math.max(1, h - 2);
                    // Stars 0, 5, 10, 15 and 20 are 2x2 and the rest 1x1.
                    int s = (i % 5 == 0) ? 2 : 1;
                    g.fill(sx, sy, sx + s, sy + s, 0xCCFFFFFF);
                }
                disc(g, x + w / 5, y + h / 4, Math.min(w, h) / 9, 0xFFFFF0C0);
            }
            case 5 -> {
                // Bands are 8 pixels tall, and Math.min clips the last one, e.g. h=20 gives bands
                // at 0, 8 and 16, with the last only 4 tall.
                for (int r = 0; r * 8 < h; r++) {
                    g.fill(x, y + r * 8, x + w, Math.min(y + h, y + r * 8 + 8),
                            (r % 2 == 0) ? 0xFFFFD6E8 : 0xFFFFFFFF);
                }
            }
            default -> { // 0: gradient derived from the body colour
                g.fillGradient(x, y, x + w, y + h, App.mix(body, 0xFFFFFF, 0.6f), App.mix(body, 0x3A2A4A, 0.35f));
                for (int i = 0; i < 14; i++) {
                    // Same dot positions as theme 2, drawn at lower alpha.
                    int dx = x + (i * 61 + 17) % Math.max(1, w - 3);
                    int dy = y + (i * 37 + 9) % Math.max(1, h - 3);
                    g.fill(dx, dy, dx + 3, dy + 3, 0x30FFFFFF);
                }
            }
        }
    }
}
