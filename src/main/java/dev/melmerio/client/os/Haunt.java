package dev.melmerio.client.os;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.sounds.SoundEvents;

/**
 * Popup ads and scare events drawn over the laptop OS. Popups show up while browsing or
 * on the desktop, dodge the cursor with their [x] a few times, and the "bad" button
 * spawns two more. With scares on, the desktop now and then shows red eyes, a screen
 * tear or a whispered caption, and some popups are the dark kind.
 */
public class Haunt {

    /** Master switch for scare events and dark popups. */
    public static boolean scary = true;
    /** Master switch for popup ads. */
    public static boolean popups = true;

    // Screen and popup geometry
    private static final int W = 300, H = 166;
    private static final int POP_W = 160, POP_H = 58, MAX_POPUPS = 5;

    /** Title-bar color per ordinary popup type (0..2). */
    private static final int[] TITLE_COLORS = {0xFFF5C518, 0xFFE5484D, 0xFF5BBF6A};

    private static final class Popup {
        int x, y, type, slot, dodges; // slot = which spot the [x] currently sits in
    }

    private final Random rnd = new Random();
    private final List<Popup> pops = new ArrayList<>();
    private int mx = -100, my = -100;
    private boolean game; // true while the game app is active -> popups stay out of the way
    private int nextPopup, eventTimer, event = -1, evTimer, evTotal, evA, evB, evSeed, recordTimer;

    public Haunt() {
        nextPopup = 900 + rnd.nextInt(900);    // ticks before the first ad
        eventTimer = 2400 + rnd.nextInt(3600); // ticks before the first scare event
    }

    private static Font font() {
        return Minecraft.getInstance().font;
    }

    private static String t(String key) {
        return Component.translatable(key).getString();
    }

    private static void rect(GuiGraphics g, int x, int y, int w, int h, int c) {
        g.fill(x, y, x + w, y + h, c);
    }

    private static boolean in(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    private static void sound(float pitch, float vol) {
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_CHIME.value(), pitch, vol));
    }

    /** [x] position per slot - top-right, then top-left, then top-middle. */
    private static int closeX(int slot) {
        return slot == 0 ? POP_W - 13 : slot == 1 ? 2 : POP_W / 2 - 5;
    }

    public boolean recordHaunted() {
        return scary && recordTimer > 0;
    }

    // ---- Simulation ----

    public void tick(App active) {
        game = active instanceof GameApp;
        boolean webby = active instanceof BrowserApp || active instanceof Desktop;

        if (popups && webby && --nextPopup <= 0) {
            spawnPopup();
            nextPopup = 1800 + rnd.nextInt(2400);
        }

        // A popup's [x] jumps to another slot when the cursor comes near, up to 4 dodges
        // (then it holds still and can be closed). Dark popups have no [x].
        if (!game) {
            for (Popup p : pops) {
                if (p.type == 3 || p.dodges >= 4) continue;
                var cx = p.x + closeX(p.slot) + 5;
                var cy = p.y + 7;
                if (Math.abs(mx - cx) < 14 && Math.abs(my - cy) < 12) {
                    p.slot = (p.slot + 1 + rnd.nextInt(2)) % 3;
                    p.dodges++;
                }
            }
        }

        if (!scary) {
            return;
        }

        if (event < 0) {
            if (--eventTimer <= 0) {
                startEvent(rnd.nextInt(3));
            }
        } else if (--evTimer <= 0) {
            event = -1;
            eventTimer = 3600 + rnd.nextInt(3600);
        }

        if (recordTimer > 0) {
            recordTimer--;
        } else if (active.showRecord() && rnd.nextInt(2400) == 0) {
            recordTimer = 300;
            sound(0.5f, 0.5f);
        }
    }

    private void startEvent(int type) {
        event = type;
        evTotal = evTimer = type == 0 ? 150 : type == 1 ? 30 : 200; // blink / tear / whisper
        evA = 10 + rnd.nextInt(W - 50);   // blink x
        evB = type == 0 ? (rnd.nextBoolean() ? 8 : 150) : rnd.nextInt(4); // blink y / whisper slot
        evSeed = rnd.nextInt();
        if (type != 1) sound(0.5f, 0.5f); // tears are silent
    }

    private void spawnPopup() {
        if (pops.size() >= MAX_POPUPS) {
            return;
        }
        var p = new Popup();
        // With scares on, one popup in six is the dark kind.
        p.type = scary && rnd.nextInt(6) == 0 ? 3 : rnd.nextInt(3);
        p.x = rnd.nextInt(POP_W - 20);
        p.y = 4 + rnd.nextInt(H - POP_H - 8);
        pops.add(p);
        sound(1.8f, 0.3f);
    }

    // ---- Rendering ----

    public void render(GuiGraphics g, int mouseX, int mouseY) {
        mx = mouseX;
        my = mouseY;
        if (scary && event >= 0) {
            renderEvent(g);
        }
        if (!game) {
            renderPopups(g);
        }
    }

    private void renderEvent(GuiGraphics g) {
        var font = font();
        int a = Math.min(255, Math.min(evTimer, evTotal - evTimer) * 10); // eased in/out
        switch (event) {
            case 0 -> {
                // blink - a pair of red eyes that close every now and then
                boolean blank = evTimer % 70 < 5;
                rect(g, evA - 3, evB - 3, 24, 9, (a / 5) << 24 | 0xFF0000); // faint red glow
                if (a < 8) break;
                if (blank) {
                    rect(g, evA, evB + 1, 7, 1, (a << 24) | 0x7A1010); // closed
                    rect(g, evA + 13, evB + 1, 7, 1, (a << 24) | 0x7A1010);
                } else {
                    rect(g, evA, evB, 7, 3, (a << 24) | 0xFF2A2A); // open
                    rect(g, evA + 13, evB, 7, 3, (a << 24) | 0xFF2A2A);
                    rect(g, evA + 3, evB + 1, 2, 1, a << 24); // pupils
                    rect(g, evA + 16, evB + 1, 2, 1, a << 24);
                }
            }
            case 1 -> {
                // screen tear - random horizontal bars + dark flicker
                var rng = new Random(evSeed + (evTimer / 3) * 7919L);
                if (evTimer > evTotal - 3 || rng.nextInt(5) == 0) {
                    rect(g, 0, 0, W, H, 0x88000000); // full-screen dropout
                }
                int[] cols = {0x66FF00FF, 0x6600FFFF, 0xAA000000, 0x66FFFF00};
                for (int i = 0; i < 7; i++) {
                    int y = rng.nextInt(H), h = 1 + rng.nextInt(6);
                    int dx = rng.nextInt(W / 2), dw = 40 + rng.nextInt(W);
                    rect(g, dx, y, dw, h, cols[rng.nextInt(cols.length)]);
                }
            }
            default -> {
                if (a < 8) break;
                String s = t("melmerio.haunt.whisper." + evB);
                rect(g, 0, H - 19, W, 14, (a / 2) << 24); // quiet little black caption
                g.drawString(font, s, (W - font.width(s)) / 2, H - 16, (a << 24) | 0xD9302A, false);
            }
        }
    }

    private void renderPopups(GuiGraphics g) {
        var font = font();
        for (Popup p : pops) {
            boolean doom = p.type == 3;
            int x = p.x, y = p.y;
            rect(g, x - 1, y - 1, POP_W + 2, POP_H + 2, doom ? 0xFF5A0F15 : 0xFF3A2A4A); // trim
            rect(g, x, y, POP_W, POP_H, doom ? 0xFF0D0A10 : 0xFFF6F0FA);                  // body
            rect(g, x, y, POP_W, 14, doom ? 0xFF5A0F15 : TITLE_COLORS[p.type]);           // title bar
            g.drawString(font, t("melmerio.pop.title." + p.type), x + 16, y + 3,
                doom ? 0xFFD9534F : 0xFF3A2A3A, false);

            if (!doom) {
                // [x] - sits in the popup's current slot
                boolean hov = in(mx, my, x + closeX(p.slot), y + 2, 11, 11);
                rect(g, x + closeX(p.slot), y + 2, 11, 11, hov ? 0xFFFFFFFF : 0xCCFFFFFF);
                g.drawString(font, "x", x + closeX(p.slot) + 3, y + 3, 0xFF3A2A3A, false);
            }

            // body text
            var lines = font.split(FormattedText.of(t("melmerio.pop.msg." + p.type)), POP_W - 12);
            for (int i = 0; i < lines.size() && i < 3; i++) {
                g.drawString(font, lines.get(i), x + 6, y + 18 + i * 9, doom ? 0xFFD9534F : 0xFF3A2A3A, false);
            }

            if (doom) {
                button(g, x + POP_W / 2 - 35, y + POP_H - 16, t("melmerio.pop.ok.3"), 0xFF5A0F15, 0xFFD9534F);
            } else {
                button(g, x + 6, y + POP_H - 16, t("melmerio.pop.bad." + p.type), 0xFF2F9BFF, 0xFFFFFFFF);
                button(g, x + POP_W - 76, y + POP_H - 16, t("melmerio.pop.ok." + p.type), 0xFFB9A8C8, 0xFF3A2A3A);
            }
        }
    }

    private void button(GuiGraphics g, int x, int y, String label, int bg, int fg) {
        var font = font();
        boolean hov = in(mx, my, x, y, 70, 12);
        rect(g, x, y, 70, 12, hov ? App.mix(bg & 0xFFFFFF, 0xFFFFFF, 0.3f) : bg);
        var s = label;
        while (s.length() > 1 && font.width(s) > 66) {
            s = s.substring(0, s.length() - 1); // clip long labels to fit
        }
        g.drawString(font, s, x + (70 - font.width(s)) / 2, y + 2, fg, false);
    }

    // ---- Clicks; true = consumed ----

    public boolean click(int x, int y, int button) {
        if (game) {
            return false; // game mode owns the full screen
        }
        for (int i = pops.size() - 1; i >= 0; i--) { // topmost (newest) first
            var p = pops.get(i);
            if (!in(x, y, p.x, p.y, POP_W, POP_H)) {
                continue;
            }
            boolean doom = p.type == 3;
            if (!doom && in(x, y, p.x + closeX(p.slot), p.y + 2, 11, 11)) {
                pops.remove(i); // dismissed
                return true;
            }
            int by = p.y + POP_H - 16;
            if (doom) {
                if (in(x, y, p.x + POP_W / 2 - 35, by, 70, 12)) {
                    pops.remove(i);
                    if (scary) {
                        startEvent(0); // the blink
                    }
                    return true;
                }
            } else if (in(x, y, p.x + 6, by, 70, 12)) { // the bad button - spreads
                pops.remove(i);
                spawnPopup();
                spawnPopup();
                return true;
            } else if (in(x, y, p.x + POP_W - 76, by, 70, 12)) { // the good button - closes
                pops.remove(i);
                return true;
            }
            // clicks anywhere else on a popup just bring it to the front
            pops.remove(i);
            pops.add(p);
            return true;
        }
        return false;
    }
}
