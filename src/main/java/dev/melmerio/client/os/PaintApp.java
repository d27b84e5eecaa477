/*
 * A pixel canvas of 64x36 cells, each drawn 4px square, with colours stored as ARGB ints and 0 for
 * an empty cell shown as white. PIXELS is static, so every PaintApp instance shares one drawing
 * for as long as the class is loaded. click tests the palette swatches first, then the Clear
 * button, then paints; drag paints and uses the lastX/lastY left by the previous paint call to
 * fill gaps. The left button draws the selected colour and the right button erases.
 */
package dev.melmerio.client.os;

import java.util.Arrays;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A tiny pixel canvas with a 14-color palette. */
public class PaintApp extends App {
    private static final int GW = 64, GH = 36, CS = 4; // 64x36 canvas, 4px cells
    private static final int OX = 4, OY = 11;
    private static final int PX = 264;

    private static final int[] PALETTE = {
            0xFF3A2A3A, 0xFFFFFFFF, 0xFFE5484D, 0xFFF58FB8, 0xFFF5A623,
            0xFFF3D46A, 0xFF8FD39A, 0xFF2E9E5B, 0xFF8EC3F2, 0xFF2F7FD6,
            0xFFB57BD6, 0xFF6B4A2B, 0xFFB0A8B8, 0xFF4A3A66
    };
    private static final int[] PIXELS = new int[GW * GH];

    private int selected = 0;
    /**
     * lastX of -1 means no previous cell, so the next paint sets a single cell.
     */
    private int lastX = -1, lastY = -1;

    @Override public Component title() { return Component.translatable("melmerio.os.paint"); }
    @Override public Component hint() { return Component.translatable("melmerio.os.hint.paint"); }

    /**
     * Swatches sit in two columns 16px apart: index 5 lands at PX+16, OY+32.
     */
    private static int swX(int i) { return PX + (i % 2) * 16; }
    private static int swY(int i) { return OY + (i / 2) * 16; }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        rect(g, 0, 0, W, H, 0xFFE9DDF2);

        // Canvas frame + pixels.
        rect(g, OX - 1, OY - 1, GW * CS + 2, GH * CS + 2, 0xFF3A2A3A);
        rect(g, OX, OY, GW * CS, GH * CS, 0xFFFFFFFF);
        for (int y = 0; y < GH; y++) {
            for (int x = 0; x < GW; x++) {
                int c = PIXELS[y * GW + x];
                if (c != 0) rect(g, OX + x * CS, OY + y * CS, CS, CS, c);
            }
        }

        // Palette swatches.
        for (int i = 0; i < PALETTE.length; i++) {
            int x = swX(i), y = swY(i);
            // The selected swatch gets a white outer border and a dark inner ring.
            rect(g, x - 1, y - 1, 15, 15, i == selected ? 0xFFFFFFFF : 0xFF3A2A3A);
            if (i == selected) rect(g, x, y, 13, 13, 0xFF3A2A3A);
            rect(g, x + (i == selected ? 1 : 0), y + (i == selected ? 1 : 0),
                    13 - (i == selected ? 2 : 0), 13 - (i == selected ? 2 : 0), PALETTE[i]);
        }

        // Clear button.
        int by = swY(PALETTE.length - 1) + 18;
        boolean hover = in(mx, my, PX, by, 32, 14);
        rect(g, PX, by, 32, 14, hover ? 0xFFFFFFFF : 0xFFF6F0FA);
        String s = t("melmerio.os.paint.clear");
        g.drawString(font(), s, PX + (32 - font().width(s)) / 2, by + 3, 0xFF3A2A3A, false);
    }

    @Override
    public boolean click(int x, int y, int button) {
        // Each press starts a new stroke so it is not joined to the previous one.
        lastX = -1;
        for (int i = 0; i < PALETTE.length; i++) {
            if (in(x, y, swX(i), swY(i), 14, 14)) { selected = i; return true; }
        }
        int by = swY(PALETTE.length - 1) + 18;
        if (in(x, y, PX, by, 32, 14)) { Arrays.fill(PIXELS, 0); return true; }
        paint(x, y, button);
        return true;
    }

    @Override
    public boolean drag(int x, int y, int button) {
        paint(x, y, button);
        return true;
    }

    private void paint(int x, int y, int button) {
        // floorDiv makes positions left of or above the canvas negative rather than rounding them
        // to cell 0.
        int cx = Math.floorDiv(x - OX, CS), cy = Math.floorDiv(y - OY, CS);
        // Leaving the canvas breaks the stroke.
        if (cx < 0 || cy < 0 || cx >= GW || cy >= GH) { lastX = -1; return; }
        int val = button == InputConstants.MOUSE_BUTTON_RIGHT ? 0 : PALETTE[selected];
        // Interpolate between the last cell and this one so fast drags draw a line.
        if (lastX < 0) {
            PIXELS[cy * GW + cx] = val;
        } else {
            int dx = cx - lastX, dy = cy - lastY;
            // Takes n steps along the longer axis: from (2,3) to (6,5), n = 4 gives
            // (2,3),(3,4),(4,4),(5,5),(6,5).
            int n = Math.max(Math.abs(dx), Math.abs(dy));
            for (int i = 0; i <= n; i++) {
                int px = n == 0 ? cx : lastX + Math.round(dx * (float) i / n);
                int py = n == 0 ? cy : lastY + Math.round(dy * (float) i / n);
                if (px >= 0 && py >= 0 && px < GW && py < GH) PIXELS[py * GW + px] = val;
            }
        }
        lastX = cx;
        lastY = cy;
    }
}
