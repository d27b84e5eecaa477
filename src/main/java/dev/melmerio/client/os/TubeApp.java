/*
 * A mock video-site app with two views: a two-column grid of six fixed videos (view 0) and a
 * player page for one of them (view 1). While a video plays, each tick plays notes of that video's
 * looping tune plus a beat through MusicApp.note, and advances the playhead t that drives the
 * animated scene, progress bar and clock. The per-video tables, the like flags and the user's own
 * comments are static, so they are shared by every instance and kept after close. Switching videos
 * goes through watch, which resets playback and rebuilds the wrapped comment lines that
 * renderWatch draws and scroll clamps against.
 */
package dev.melmerio.client.os;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class TubeApp extends App {

    /**
     * Height of the app area painted by render.
     */
    public static final int TH = 146;

    /**
     * Vertical offset added to shell.absY() when the scissor boxes are placed in absolute screen
     * coordinates.
     */
    public int oy = 20;

    private static final int COUNT = 6;
    private static final int CMT = 3;

    /**
     * Video lengths in ticks; clock divides by 60 twice, so 1800 shows as 0:30.
     */
    private static final int[] LEN = {1800, 1500, 1200, 1800, 2100, 2400};
    private static final int[] VIEWS = {1243, 987, 2210, 5001, 640, 8800};
    private static final int[] LIKES = {120, 87, 301, 512, 64, 940};

    /**
     * Ticks per tune length unit for each video; also sets the beat spacing of four units.
     */
    private static final int[] UNIT = {14, 7, 6, 8, 10, 12};
    /**
     * Instrument index passed to MusicApp.note for each video's melody.
     */
    private static final int[] INSTR = {0, 0, 1, 3, 1, 3};

    // pairs of (note, length in units); a negative note is a rest
    private static final int[][] TUNE = {
            {6, 1, 6, 1, 13, 1, 13, 1, 15, 1, 15, 1, 13, 2, 11, 1, 11, 1, 10, 1, 10, 1, 8, 1, 8, 1, 6, 2},
            {10, 2, 10, 2, 11, 2, 13, 2, 13, 2, 11, 2, 10, 2, 8, 2, 6, 2, 6, 2, 8, 2, 10, 2, 10, 3, 8, 1, 8, 4},
            {13, 1, 15, 1, 18, 2, 15, 1, 13, 1, 10, 2, 13, 1, 15, 1, 18, 2, 20, 4, 18, 1, 15, 1, 13, 2, 10, 4},
            {10, 6, 13, 2, 16, 6, 13, 2, 10, 4, 9, 4, 10, 8, -1, 8},
            {10, 3, 13, 3, 15, 2, 13, 4, 10, 3, 8, 3, 6, 2, 8, 4},
            {6, 6, 10, 6, 13, 6, 18, 10, 15, 6, 13, 6, 10, 6, 8, 10},
    };

    /**
     * Loop length of each tune in ticks: the sum of its lengths times UNIT, e.g. tune 0 sums to 16
     * units, times 14 gives 224.
     */
    private static final int[] TOTAL = new int[COUNT];
    /**
     * Static, so likes persist across instances and across leaving the player.
     */
    private static final boolean[] LIKED = new boolean[COUNT];
    /**
     * One list per video of the user's posted comments, oldest first.
     */
    private static final List<List<String>> MINE = new ArrayList<>();

    static {
        for (int i = 0; i < COUNT; i++) {
            int sum = 0;
            for (int k = 1; k < TUNE[i].length; k += 2) sum += TUNE[i][k];
            TOTAL[i] = sum * UNIT[i];
            MINE.add(new ArrayList<>());
        }
    }

    /**
     * Player layout: the picture box, progress bar row, button row, volume slider and comment
     * panel, all in app-local pixels.
     */
    private static final int PX = 4;
    private static final int PY = 4;
    private static final int PW = 146;
    private static final int PH = 82;
    private static final int BAR_Y = 89;
    private static final int BTN_Y = 98;
    private static final int VX = 102;
    private static final int VW = 46;
    private static final int CX = 156;
    private static final int CY = 16;
    private static final int CW = 136;
    private static final int CH = 100;

    /**
     * 0 shows the list, 1 the player; only these two values are set.
     */
    private int view;
    private int vid;
    /**
     * Playhead in ticks, from 0 up to LEN[vid]; when it reaches LEN the video counts as finished.
     */
    private int t;
    /**
     * Counts every tick in any view; drives thumbnail animation on hover and the caret blink.
     */
    private int ticks;
    private boolean playing;
    private float vol = 0.6F;

    /**
     * True while the comment field has focus; key and charTyped then edit draft instead of
     * controlling playback.
     */
    private boolean typing;
    private String draft = "";
    private int cScroll;

    /**
     * One wrapped comment line with its color and its offset from the top of the comment content.
     */
    private record CLine(FormattedCharSequence seq, int color, int y) {
    }

    private final List<CLine> cl = new ArrayList<>();
    /**
     * Total content height of the comment lines, set by buildComments; cy is the running y while
     * they are built.
     */
    private int cH;
    private int cy;

    @Override
    public Component title() { return Component.translatable("melmerio.tube.title"); }

    @Override
    public Component hint() { return Component.translatable("melmerio.tube.hint"); }

    /**
     * Stops playback and typing but keeps the view and playhead, so reopening shows the same video
     * paused.
     */
    @Override
    public void close() { playing = false; typing = false; }

    @Override
    public void tick() {
        ticks++;
        // Only the player view with playback on makes sound or advances t.
        if (view != 1 || !playing) return;

        int[] m = TUNE[vid];
        int total = TOTAL[vid];
        // The tune loops inside the longer video: p is the position within one loop.
        int p = t % total;
        int at = 0;
        // Walks note starts in ticks; a note sounds only on the exact tick its start equals p, and
        // negative notes (rests) are skipped.
        for (int k = 0; k < m.length; k += 2) {
            if (at == p && m[k] >= 0) MusicApp.note(INSTR[vid], m[k], vol * 0.8F);
            at += m[k + 1] * UNIT[vid];
        }

        // Beat every four units, alternating pitch 6 and 13: for video 0 the bar is 56 ticks, so p
        // = 0, 56, 112 give 6, 13, 6.
        int bar = UNIT[vid] * 4;
        if (p % bar == 0) {
            MusicApp.note(2, (p / bar) % 2 == 0 ? 6 : 13, vol);
        }

        t++;
        // At the end t is pinned to LEN so toggle can tell a finished video apart from a paused
        // one.
        if (t >= LEN[vid]) {
            t = LEN[vid];
            playing = false;
        }
    }

    /**
     * Opens video i from the start and playing, drops any unsent draft and rebuilds comments for
     * the new vid.
     */
    private void watch(int i) {
        vid = i;
        t = 0;
        playing = true;
        view = 1;
        typing = false;
        draft = "";
        cScroll = 0;
        buildComments();
    }

    private void toggle() {
        // Pressing play on a finished video restarts it from 0.
        if (!playing && t >= LEN[vid]) t = 0;
        playing = !playing;
    }

    private void seek(int x) {
        // Maps x across the bar to a tick linearly, e.g. x = PX + 73 on a 1800-tick video gives 73
        // * 1800 / 146 = 900; clamped to 0..LEN-1 so a seek never lands on the finished state.
        t = Math.max(0, Math.min(LEN[vid] - 1, (x - PX) * LEN[vid] / PW));
    }

    private void setVol(int x) {
        // x = VX + 23 gives 0.5; the floor of 0.05 keeps a slider set fully left still slightly
        // audible.
        vol = Math.max(0.05F, Math.min(1.0F, (x - VX) / (float) VW));
    }

    private void send() {
        // Blank or whitespace-only drafts are ignored; scroll resets to 0 so the new comment,
        // listed first, is in view.
        String s = draft.trim();
        if (s.isEmpty()) return;
        MINE.get(vid).add(s);
        draft = "";
        cScroll = 0;
        buildComments();
        MusicApp.note(1, 18, 0.8F);
    }

    private int commentCount() { return CMT + MINE.get(vid).size(); }

    /**
     * Largest scroll offset; 0 when all lines fit in CH.
     */
    private int maxC() { return Math.max(0, cH - CH); }

    private void addComment(String text, int color) {
        // Wraps to the panel width minus padding, 9 px per line, and leaves a 4 px gap after each
        // comment.
        for (FormattedCharSequence s : font().split(FormattedText.of(text), CW - 8)) {
            cl.add(new CLine(s, color, cy));
            cy += 9;
        }
        cy += 4;
    }

    /**
     * Lays out the user's comments newest first, then the CMT translated stock comments; three
     * one-line stock comments give cH = 2 + 3 * 13 = 41, which fits without scrolling.
     */
    private void buildComments() {
        cl.clear();
        cy = 2;
        String me = "@" + Minecraft.getInstance().getUser().getName() + ": ";
        List<String> mine = MINE.get(vid);
        for (int k = mine.size() - 1; k >= 0; k--) {
            addComment(me + mine.get(k), 0xFFB5427A);
        }
        for (int k = 0; k < CMT; k++) {
            addComment(t("melmerio.tube.c." + vid + "." + k), 0xFF3A2A3A);
        }
        cH = cy;
        // Keeps the scroll offset valid when the content got shorter.
        cScroll = Math.min(cScroll, maxC());
    }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        rect(g, 0, 0, W, TH, 0xFFFFFAFD);

        if (view == 0) renderList(g, mx, my);
        else renderWatch(g, mx, my);
    }

    /**
     * e.g. 2400 ticks gives s = 40, shown as 0:40; seconds under 10 get a leading zero.
     */
    private static String clock(int ticks) {
        int s = ticks / 60;
        return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
    }

    /**
     * Draws a 7 by 5 pixel heart from rows of rectangles, top-left at x, y.
     */
    private static void heart(GuiGraphics g, int x, int y, int col) {
        rect(g, x + 1, y, 2, 1, col);
        rect(g, x + 4, y, 2, 1, col);
        rect(g, x, y + 1, 7, 1, col);
        rect(g, x + 1, y + 2, 5, 1, col);
        rect(g, x + 2, y + 3, 3, 1, col);
        rect(g, x + 3, y + 4, 1, 1, col);
    }

    /**
     * A 14 px tall button, lighter on hover, with its label centered horizontally.
     */
    private void button(GuiGraphics g, int mx, int my, int x, int y, int w, String s) {
        rect(g, x, y, w, 14, in(mx, my, x, y, w, 14) ? 0xFFFFFFFF : 0xFFF1E6F8);
        g.drawString(font(), s, x + (w - font().width(s)) / 2, y + 3, 0xFF3A2A3A, false);
    }

    private void renderList(GuiGraphics g, int mx, int my) {
        rect(g, 0, CY, W, 1, 0xFFE0D4EA);
        rect(g, 6, 3, 20, 11, 0xFFE02A2A);
        // Four white columns of shrinking height form a play triangle on the red logo.
        for (int k = 0; k < 4; k++) rect(g, 13 + k, 5 + k, 1, 7 - 2 * k, 0xFFFFFFFF);
        g.drawString(font(), t("melmerio.tube.title"), 30, 4, 0xFF3A2A3A, false);

        for (int i = 0; i < COUNT; i++) {
            // Two columns 148 px apart and rows 42 px apart; click uses the same grid to hit-test.
            int x = 3 + (i % 2) * 148;
            int y = 19 + (i / 2) * 42;
            boolean hover = in(mx, my, x, y, 146, 40);
            if (hover) rect(g, x, y, 146, 40, 0xFFF1E6F8);

            g.pose().pushPose();
            g.pose().translate(x + 2, y + 3, 0);
            g.pose().scale(0.41F, 0.41F, 1.0F);
            // Thumbnails are the player scenes scaled to 0.41, frozen at frame 50 and animated
            // only while hovered.
            scene(g, i, hover ? ticks : 50);
            g.pose().popPose();

            String len = clock(LEN[i]);
            int lw = font().width(len);
            // Duration badge is right-aligned so its right edge stays at x + 61 for any text
            // width.
            rect(g, x + 59 - lw, y + 26, lw + 2, 9, 0xAA000000);
            g.drawString(font(), len, x + 60 - lw, y + 27, 0xFFFFFFFF, false);

            // Titles wrap at 78 px and only the first two lines are drawn.
            List<FormattedCharSequence> tl = font().split(FormattedText.of(t("melmerio.tube.v." + i)), 78);
            for (int l = 0; l < tl.size() && l < 2; l++) {
                g.drawString(font(), tl.get(l), x + 66, y + 3 + l * 9, 0xFF3A2A3A, false);
            }
            g.drawString(font(), t("melmerio.tube.ch." + i), x + 66, y + 22, 0xFF8A7AA8, false);
            g.drawString(font(), t("melmerio.tube.views", VIEWS[i]), x + 66, y + 31, 0xFF8A7AA8, false);
        }
    }

    private void renderWatch(GuiGraphics g, int mx, int my) {
        rect(g, PX - 1, PY - 1, PW + 2, PH + 2, 0xFF3A2A3A);
        // Clips the scene to the picture box; the box is in app coordinates, so the shell's
        // absolute position and oy are added.
        g.enableScissor(shell.absX() + PX, shell.absY() + oy + PY,
                shell.absX() + PX + PW, shell.absY() + oy + PY + PH);
        g.pose().pushPose();
        g.pose().translate(PX, PY, 0);
        scene(g, vid, t);
        // While paused or finished, a dark disc with a play triangle is drawn over the frame.
        if (!playing) {
            disc(g, PW / 2, PH / 2, 11, 0xAA000000);
            for (int k = 0; k < 6; k++) rect(g, PW / 2 - 4 + k, PH / 2 - 6 + k, 1, 12 - 2 * k, 0xFFFFFFFF);
        }
        g.pose().popPose();
        g.disableScissor();

        // Integer progress, e.g. t = 900 of 1800 fills 73 of 146 px.
        int fill = PW * t / LEN[vid];
        rect(g, PX, BAR_Y, PW, 4, 0xFFD8CCE2);
        rect(g, PX, BAR_Y, fill, 4, 0xFFE02A2A);
        disc(g, PX + fill, BAR_Y + 2, 3, 0xFFE02A2A);

        button(g, mx, my, PX, BTN_Y, 22, playing ? "||" : ">");
        button(g, mx, my, PX + 25, BTN_Y, 20, "<");

        boolean lk = LIKED[vid];
        rect(g, 52, BTN_Y, 44, 14, lk ? 0xFFF9C6DA : in(mx, my, 52, BTN_Y, 44, 14) ? 0xFFFFFFFF : 0xFFF1E6F8);
        heart(g, 57, BTN_Y + 4, lk ? 0xFFE02A2A : 0xFF8A7AA8);
        // The shown like count is the fixed count plus one while liked.
        g.drawString(font(), String.valueOf(LIKES[vid] + (lk ? 1 : 0)), 67, BTN_Y + 3, 0xFF3A2A3A, false);

        rect(g, VX, BTN_Y + 5, VW, 4, 0xFFD8CCE2);
        rect(g, VX, BTN_Y + 5, (int) (VW * vol), 4, 0xFFB57BD6);
        disc(g, VX + (int) (VW * vol), BTN_Y + 7, 3, 0xFFB57BD6);

        g.drawString(font(), font().plainSubstrByWidth(t("melmerio.tube.v." + vid), PW), PX, BTN_Y + 18, 0xFF3A2A3A, false);
        g.drawString(font(), t("melmerio.tube.ch." + vid) + "  -  " + t("melmerio.tube.views", VIEWS[vid]), PX, BTN_Y + 28, 0xFF8A7AA8, false);
        g.drawString(font(), clock(t) + " / " + clock(LEN[vid]), PX, BTN_Y + 37, 0xFF8A7AA8, false);

        g.drawString(font(), t("melmerio.tube.comments", commentCount()), CX, CY - 12, 0xFF3A2A3A, false);
        rect(g, CX, CY - 2, CW, 1, 0xFFE0D4EA);
        g.enableScissor(shell.absX() + CX, shell.absY() + oy + CY,
                shell.absX() + CX + CW, shell.absY() + oy + CY + CH);
        for (CLine l : cl) {
            int y = CY + l.y() - cScroll;
            // Skips lines fully outside the panel; the scissor trims lines partly inside.
            if (y < CY - 10 || y > CY + CH) continue;
            g.drawString(font(), l.seq(), CX + 2, y, l.color(), false);
        }
        g.disableScissor();

        // Scrollbar only when content overflows, which also keeps maxC above zero for the division
        // below.
        if (cH > CH) {
            rect(g, CX + CW + 1, CY, 3, CH, 0xFFE9DDF2);
            // Thumb is proportional but at least 12 px, e.g. cH = 200 gives 100 * 100 / 200 = 50.
            int th = Math.max(12, CH * CH / cH);
            rect(g, CX + CW + 1, CY + (CH - th) * cScroll / maxC(), 3, th, 0xFFB57BD6);
        }

        rect(g, CX - 1, CY + CH + 3, CW + 2, 18, typing ? 0xFF4A7BD0 : 0xFFB9A8C8);
        rect(g, CX, CY + CH + 4, CW, 16, 0xFFFFFFFF);
        // Placeholder text shows only when the field is empty and unfocused.
        String shown = draft.isEmpty() && !typing ? t("melmerio.tube.add") : draft;
        while (shown.length() > 1 && font().width(shown) > CW - 8) shown = shown.substring(1);
        g.drawString(font(), shown, CX + 4, CY + CH + 8,
                draft.isEmpty() && !typing ? 0xFF9A8FA8 : 0xFF3A2A3A, false);
        // Caret blinks, on for 30 ticks and off for 30, after the visible text.
        if (typing && (ticks / 30) % 2 == 0) {
            rect(g, CX + 4 + font().width(shown), CY + CH + 7, 1, 10, 0xFF3A2A3A);
        }
    }

    @Override
    public boolean click(int x, int y, int button) {
        // List view consumes every click; a click inside a card opens that video.
        if (view == 0) {
            for (int i = 0; i < COUNT; i++) {
                if (in(x, y, 3 + (i % 2) * 148, 19 + (i / 2) * 42, 146, 40)) {
                    watch(i);
                    return true;
                }
            }
            return true;
        }

        // Any click in the player drops focus from the comment field unless it lands on the field
        // itself.
        typing = false;
        if (in(x, y, CX - 1, CY + CH + 3, CW + 2, 18)) {
            typing = true;
            return true;
        }
        // Clicking the picture or the play button both toggle; checks run in this order and the
        // first match wins.
        if (in(x, y, PX, PY, PW, PH) || in(x, y, PX, BTN_Y, 22, 14)) {
            toggle();
            return true;
        }
        if (in(x, y, PX, BAR_Y - 3, PW, 10)) {
            seek(x);
            return true;
        }
        if (in(x, y, PX + 25, BTN_Y, 20, 14)) {
            playing = false;
            view = 0;
            return true;
        }
        if (in(x, y, 52, BTN_Y, 44, 14)) {
            // Likes toggle freely; the chime plays only when a like is added.
            LIKED[vid] = !LIKED[vid];
            if (LIKED[vid]) MusicApp.note(3, 22, 0.8F);
            return true;
        }
        if (in(x, y, VX - 3, BTN_Y, VW + 6, 14)) {
            setVol(x);
            return true;
        }
        // The player consumes every click, even on empty space.
        return true;
    }

    @Override
    public boolean drag(int x, int y, int button) {
        if (view != 1) return false;
        // Drag zones are larger than the click zones so a drag keeps tracking when the pointer
        // drifts off the thin bar or slider.
        if (in(x, y, PX - 6, BAR_Y - 8, PW + 12, 20)) {
            seek(x);
            return true;
        }
        if (in(x, y, VX - 8, BTN_Y - 4, VW + 16, 22)) {
            setVol(x);
            return true;
        }
        return false;
    }

    @Override
    public boolean key(int keyCode, int modifiers) {
        if (view == 0) return false;

        // While typing, only these keys are consumed, so others fall through to the caller.
        if (typing) {
            switch (keyCode) {
                case InputConstants.KEY_RETURN, InputConstants.KEY_NUMPADENTER -> send();
                case InputConstants.KEY_BACKSPACE -> {
                    if (!draft.isEmpty()) draft = draft.substring(0, draft.length() - 1);
                }
                case InputConstants.KEY_ESCAPE -> typing = false;
                case InputConstants.KEY_V -> {
                    // V pastes only with Control held; newlines become spaces and the result is
                    // capped at 80 characters like typed input.
                    if (!Screen.hasControlDown()) return false;
                    String clip = Minecraft.getInstance().keyboardHandler.getClipboard();
                    if (clip != null) {
                        String s = draft + clip.replace("\n", " ").replace("\r", "");
                        draft = s.length() > 80 ? s.substring(0, 80) : s;
                    }
                }
                default -> { return false; }
            }
            return true;
        }

        switch (keyCode) {
            case InputConstants.KEY_SPACE -> toggle();
            // Arrows skip 300 ticks, shown as 5 seconds by clock; the right skip stops at LEN-1 so
            // it never finishes the video.
            case InputConstants.KEY_LEFT -> t = Math.max(0, t - 300);
            case InputConstants.KEY_RIGHT -> t = Math.min(LEN[vid] - 1, t + 300);
            case InputConstants.KEY_ESCAPE -> {
                playing = false;
                view = 0;
            }
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(char c) {
        // Rejects control characters below 32 and DEL; the draft is capped at 80 characters.
        if (view != 1 || !typing || c < 32 || c == 127) return false;
        if (draft.length() < 80) draft = draft + c;
        return true;
    }

    @Override
    public boolean scroll(double amount) {
        if (view != 1) return false;
        // Each scroll unit moves 14 px; positive amounts move toward the top, clamped to 0..maxC.
        cScroll = Math.max(0, Math.min(maxC(), cScroll - (int) Math.round(amount * 14.0)));
        return true;
    }


    /**
     * Draws frame tm of video v's animation in the PW by PH box; 5 and any other index fall to the
     * night scene.
     */
    private void scene(GuiGraphics g, int v, int tm) {
        switch (v) {
            case 0 -> panda(g, tm);
            case 1 -> slime(g, tm);
            case 2 -> bee(g, tm);
            case 3 -> creeper(g, tm);
            case 4 -> ocean(g, tm);
            default -> night(g, tm);
        }
    }

    private void panda(GuiGraphics g, int tm) {
        g.fillGradient(0, 0, PW, PH, 0xFFFFD6E8, 0xFFFFB3D1);
        rect(g, 0, 66, PW, 16, 0xFF9AD6A0);

        // Bounces with period 28 ticks up to 12 px high, while swaying up to 34 px either side of
        // x 73.
        int hop = (int) Math.round(Math.abs(Math.sin(tm % 28 * Math.PI / 28.0)) * 12.0);
        int cx = 73 + (int) Math.round(Math.sin(tm / 45.0) * 34.0);
        int y = 56 - hop;
        // Arms swap up and down every 14 ticks.
        int arm = (tm / 14) % 2 == 0 ? -4 : 4;

        rect(g, cx - 9, 66, 18, 2, 0x33000000);
        disc(g, cx - 14, y - 2 + arm, 4, 0xFF222222);
        disc(g, cx + 14, y - 2 - arm, 4, 0xFF222222);
        disc(g, cx - 7, y + 10, 4, 0xFF222222);
        disc(g, cx + 7, y + 10, 4, 0xFF222222);
        disc(g, cx, y, 12, 0xFFFFFFFF);
        disc(g, cx, y - 15, 10, 0xFFFFFFFF);
        disc(g, cx - 8, y - 23, 4, 0xFF222222);
        disc(g, cx + 8, y - 23, 4, 0xFF222222);
        disc(g, cx - 4, y - 15, 3, 0xFF222222);
        disc(g, cx + 4, y - 15, 3, 0xFF222222);
        rect(g, cx - 4, y - 16, 1, 1, 0xFFFFFFFF);
        rect(g, cx + 4, y - 16, 1, 1, 0xFFFFFFFF);
        rect(g, cx - 1, y - 11, 3, 2, 0xFF222222);
    }

    private void slime(GuiGraphics g, int tm) {
        g.fillGradient(0, 0, PW, PH, 0xFFBFE6FF, 0xFFE8F6FF);
        rect(g, 0, 66, PW, 16, 0xFF6FBF73);

        // Jump height over a 40-tick arc, peaking at 32 px; near the ground (h below 4) the body
        // is drawn wide and flat.
        int h = (int) Math.round(Math.sin(tm % 40 / 40.0 * Math.PI) * 32.0);
        boolean squash = h < 4;
        int w = squash ? 30 : 22;
        int hh = squash ? 12 : 22;
        int cx = 73 + (int) Math.round(Math.sin(tm / 50.0) * 40.0);
        int top = 66 - h - hh;

        // Shadow shrinks as the slime rises, from 24 px wide on the ground to 8 px at h = 32.
        rect(g, cx - (24 - h / 2) / 2, 66, 24 - h / 2, 2, 0x44000000);
        rect(g, cx - w / 2, top, w, hh, 0xFF5BBF6A);
        rect(g, cx - w / 2 + 2, top + 2, w - 4, 3, 0x66FFFFFF);
        rect(g, cx - 6, top + hh / 2 - 2, 3, 4, 0xFF1B3A1B);
        rect(g, cx + 3, top + hh / 2 - 2, 3, 4, 0xFF1B3A1B);
    }

    private void bee(GuiGraphics g, int tm) {
        g.fillGradient(0, 0, PW, PH, 0xFFBFE6FF, 0xFFFFF3B0);

        for (int k = 0; k < 6; k++) {
            int fx = 12 + k * 24;
            // Stem heights vary by index, e.g. k = 1 gives 14 + 7 = 21 and k = 2 gives 14 + 4 =
            // 18; petal colors cycle every three flowers.
            int fh = 14 + (k * 7) % 10;
            rect(g, fx, PH - fh, 2, fh, 0xFF4CAF50);
            disc(g, fx + 1, PH - fh - 2, 5, k % 3 == 0 ? 0xFFF58FB8 : k % 3 == 1 ? 0xFFFFFFFF : 0xFFB57BD6);
            disc(g, fx + 1, PH - fh - 2, 2, 0xFFF3D46A);
        }

        // Two sines of different speed make a wide slow sway and a faster bob; wings flip every 3
        // ticks.
        int bx = 73 + (int) Math.round(Math.sin(tm / 30.0) * 52.0);
        int by = 28 + (int) Math.round(Math.sin(tm / 11.0) * 12.0);
        int flap = (tm / 3) % 2;
        rect(g, bx + 1, by - 3 - flap * 2, 5, 4, 0xDDFFFFFF);
        rect(g, bx + 8, by - 3 - flap * 2, 5, 4, 0xDDFFFFFF);
        rect(g, bx, by, 14, 9, 0xFFF5C518);
        rect(g, bx + 4, by, 2, 9, 0xFF2A2A2A);
        rect(g, bx + 8, by, 2, 9, 0xFF2A2A2A);
        rect(g, bx + 11, by + 2, 2, 2, 0xFF2A2A2A);
    }

    private void creeper(GuiGraphics g, int tm) {
        g.fillGradient(0, 0, PW, PH, 0xFF1E3A2A, 0xFF3A6A4A);
        rect(g, 0, 70, PW, 12, 0xFF2A4A2A);

        int cx = 73;
        // Scene repeats every 240 ticks: still until 120, a flash alternating every 3 ticks up to
        // 132, then hearts rising.
        int p = tm % 240;

        rect(g, cx - 9, 56, 8, 14, 0xFF4CAF50);
        rect(g, cx + 1, 56, 8, 14, 0xFF4CAF50);

        rect(g, cx - 8, 34, 16, 22, 0xFF4CAF50);
        rect(g, cx - 11, 12, 22, 22, 0xFF5BBF6A);
        rect(g, cx - 7, 17, 5, 5, 0xFF1B3A1B);
        rect(g, cx + 2, 17, 5, 5, 0xFF1B3A1B);
        rect(g, cx - 2, 23, 4, 4, 0xFF1B3A1B);
        rect(g, cx - 4, 27, 2, 4, 0xFF1B3A1B);
        rect(g, cx + 2, 27, 2, 4, 0xFF1B3A1B);

        if (p >= 120 && p < 132) {
            boolean blink = (p / 3) % 2 == 0;
            if (blink) rect(g, cx - 11, 12, 22, 58, 0x99FFFFFF);
        }
        if (p >= 132) {
            for (int k = 0; k < 3; k++) {
                // Each heart starts 8 ticks after the previous one and rises 2 px every 5 ticks
                // from y 46, at the x given by HX.
                int a = p - 132 - k * 8;
                int hy = 46 - a * 2 / 5;
                if (a >= 0 && hy > 0) heart(g, HX[k], hy, 0xFFF58FB8);
            }
        }
    }

    /**
     * Horizontal positions of the creeper scene's three hearts.
     */
    private static final int[] HX = {30, 104, 18};

    private void ocean(GuiGraphics g, int tm) {
        g.fillGradient(0, 0, PW, 46, 0xFFFFC98A, 0xFFFFE9B8);
        disc(g, 110, 30, 10, 0xFFFFF3B0);
        rect(g, 0, 46, PW, 36, 0xFF2F7FD6);

        for (int x = 0; x < PW; x += 6) {
            // Water-line strip in 6 px steps, each shifted up to 2 px by a sine moving with tm.
            rect(g, x, 44 + (int) Math.round(Math.sin((x + tm) / 9.0) * 2.0), 6, 3, 0xFF5BA8F0);
        }

        for (int k = 0; k < 3; k++) {
            // Three glints drift right at half speed and wrap at the box width.
            rect(g, (k * 53 + tm / 2) % PW, 58 + k * 8, 14, 1, 0x55FFFFFF);
        }

        // Fish leaps across in a 140-tick cycle: at u = 0.5 it is at x 73, y 14; it is drawn only
        // while above the water line.
        double u = tm % 140 / 140.0;
        int fx = 14 + (int) (u * 118.0);
        int fy = 46 - (int) Math.round(Math.sin(u * Math.PI) * 32.0);
        if (fy < 44) {
            rect(g, fx, fy, 12, 6, 0xFFFF9F43);
            rect(g, fx - 4, fy + 1, 4, 4, 0xFFFF7A1A);
            rect(g, fx + 9, fy + 1, 1, 1, 0xFF3A2A3A);
        }
    }

    private void night(GuiGraphics g, int tm) {
        g.fillGradient(0, 0, PW, PH, 0xFF0B1030, 0xFF26306A);

        for (int k = 0; k < 28; k++) {
            // Each star steps through four phases every 12 ticks: phase 0 is 2 by 2 and phase 3 is
            // dimmed.
            int b = (tm / 12 + k) % 4;
            // Modular arithmetic spreads the 28 stars over the sky above y 56.
            rect(g, (k * 37 + 11) % 144, (k * 53 + 7) % 56, b == 0 ? 2 : 1, b == 0 ? 2 : 1,
                    b == 3 ? 0x66FFFFFF : 0xFFFFFFFF);
        }

        disc(g, 112, 20, 9, 0xFFFFF3B0);
        disc(g, 109, 17, 2, 0xFFE8D98A);
        disc(g, 115, 23, 2, 0xFFE8D98A);

        int s = tm % 300;
        // A shooting star appears for the first 30 ticks of every 300 ticks.
        if (s < 30) {
            for (int k = 0; k < 8; k++) {
                // Tail of 8 segments, each lowering alpha by 0x1E, so the last has alpha 0xFF - 7
                // * 0x1E = 0x2D.
                rect(g, 20 + s * 3 - k * 2, 8 + s - k, 2, 1, (0xFF - k * 0x1E) << 24 | 0x00FFFFFF);
            }
        }

        // Dark ground strip with two discs as hills drawn over the stars.
        rect(g, 0, 68, PW, 14, 0xFF05071A);
        disc(g, 30, 70, 14, 0xFF05071A);
        disc(g, 100, 72, 18, 0xFF05071A);
    }
}
