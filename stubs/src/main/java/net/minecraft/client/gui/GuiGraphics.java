// Stand-in for Minecraft's GuiGraphics: paints into an image at twice the GUI size and keeps the strings drawn with their GUI positions.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private static final int SCALE = 2;

    public record Text(int x, int y, String text) {
    }

    public final List<Text> drawn = new ArrayList<>();
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The game's GuiGraphics draws over what is already on screen; this one starts each frame
        // by filling it near-black.
        fill(0, 0, width, height, 0xFF101010);
    }

    public BufferedImage image() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    private void use(int argb) {
        AffineTransform t = AffineTransform.getScaleInstance(SCALE, SCALE);
        t.concatenate(pose.last());
        g.setTransform(t);
        g.setColor(new Color(argb, true));
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        use(argb);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        use(top);
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public int drawString(Font font, String text, int x, int y, int argb, boolean shadow) {
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000; // as the game's font: no alpha reads as opaque
        if (shadow) glyphs(text, x + 1, y + 1, (argb & 0xFCFCFC) >> 2 | argb & 0xFF000000);
        glyphs(text, x, y, argb);
        Point2D at = pose.last().transform(new Point2D.Double(x, y), null);
        int ax = (int) Math.round(at.getX()), ay = (int) Math.round(at.getY());
        // Only non-empty strings whose moved start point lies in the innermost scissor are
        // recorded, so a string starting inside is kept whole, whereas the game clips drawn glyphs
        // at the scissor edge.
        if (!text.isEmpty() && (scissors.isEmpty() || scissors.peek().contains(ax, ay))) drawn.add(new Text(ax, ay, text));
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        return drawString(font, text.text(), x, y, argb, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) {
        return drawString(font, text.getString(), x, y, argb, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int argb) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, argb, true);
    }

    private void glyphs(String text, int x, int y, int argb) {
        use(argb);
        // Each character steps by the same Font.CELL width here; the game's font advances by each
        // glyph's own width.
        for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + Font.CELL * i, y + 7);
    }

    /** Scissors are in screen coordinates and nest: each one is cut down to the one around it. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
        clip();
    }

    public void disableScissor() {
        scissors.pop();
        clip();
    }

    private void clip() {
        g.setTransform(AffineTransform.getScaleInstance(SCALE, SCALE));
        g.setClip(scissors.isEmpty() ? null : scissors.peek());
    }
}
