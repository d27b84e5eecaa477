// Stand-in for Minecraft's Font: one fixed font, every glyph a 6-pixel cell, as GuiGraphics draws it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CELL = 6;

    public int width(String text) {
        return CELL * text.length();
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), maxWidth / CELL));
    }

    /** Word wrap: lines break at the last space that fits, long words where they reach the edge. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        int per = Math.max(1, maxWidth / CELL);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String rest : text.getString().split("\n", -1)) {
            while (rest.length() > per) {
                int cut = rest.lastIndexOf(' ', per);
                if (cut <= 0) cut = per;
                String line = rest.substring(0, cut);
                lines.add(() -> line);
                rest = rest.substring(cut).replaceFirst("^ ", "");
            }
            String last = rest;
            lines.add(() -> last);
        }
        return lines;
    }
}
