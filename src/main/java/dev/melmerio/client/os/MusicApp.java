/*
 * Plays four note-block tunes, each as a lead voice and a bass voice, and draws a player for them.
 * Each tick steps both voices through their flat {semitone, beats} arrays, plays every note whose
 * start tick has been reached, and advances the song clock t. After the last melody beat plus a
 * short pause, it moves on to the next track. The playlist, visualizer, seek bar and buttons are
 * drawn from state that tick keeps: track, t, playing, vol and the decaying bars. Clicks, drags
 * and keys feed back into that state through startTrack, the play/pause toggle and setVol.
 */
package dev.melmerio.client.os;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import org.lwjgl.glfw.GLFW;

/**
 * Music player app: four note-block tunes with a lead and a bass voice, a playlist,
 * a visualizer, a seek bar and a volume slider.
 */
public class MusicApp extends App {

    // Melody per track as {semitone (12 = pitch 1.0, -1 = rest), beats, ...} pairs.
    private static final int[][] MELODY = {{
        10,2, 10,2, 11,2, 13,2, 13,2, 11,2, 10,2, 8,2, 6,2, 6,2, 8,2, 10,2, 10,3, 8,1, 8,4,
        10,2, 10,2, 11,2, 13,2, 13,2, 11,2, 10,2, 8,2, 6,2, 6,2, 8,2, 10,2, 8,3, 6,1, 6,4},{
        10,3, 13,3, 15,2, 13,4,
        10,3, 8,3, 6,2, 8,4,
        10,3, 13,3, 15,2, 18,4, 15,3, 13,3, 10,2, 13,4},{
        13,1, 15,1, 18,2, 15,1, 13,1, 10,2, 13,1, 15,1, 18,2, 20,4,
        18,1, 15,1, 13,2, 10,1, 13,1, 15,2, 13,2, 10,2, 6,4},{
        10,6, 13,2, 16,6, 13,2, 10,4, 9,4, 10,8, -1,8}};
    // Bass line per track, same pairs
    private static final int[][] BASS = {
        {6,8,13,8,6,8,13,8,6,8,13,8,13,8,6,8},
        {6,12,15,12,11,12,13,12},
        {6,4,13,4,6,4,13,4,11,4,6,4,13,4,6,4},
        {3,20,2,20}};
    // Beat unit in ticks per track
    private static final int[] UNIT = {8, 10, 5, 9};
    // Lead instrument per track (see note())
    private static final int[] LEAD = {0, 1, 0, 3};

    /**
     * BASS, UNIT and LEAD are indexed by the same track number, so each needs at least COUNT
     * entries.
     */
    private static final int COUNT = MELODY.length;
    private static final int[] TOTAL = new int[COUNT]; // cached song lengths, ticks
    static {
        for (int i = 0; i < COUNT; i++) {
            int sum = 0;
            // Only melody beats are counted. For track 3 that is 6+2+6+2+4+4+8+8 = 40 beats, times
            // UNIT 9, giving 360 ticks.
            for (int k = 1; k < MELODY[i].length; k += 2) sum += MELODY[i][k];
            TOTAL[i] = sum * UNIT[i];
        }
    }

    /**
     * t is the current song's time in ticks. ticks keeps running and only drives the blinking play
     * marker.
     */
    private int track = 0, t = 0, ticks = 0;
    private boolean playing;
    /**
     * cur holds each voice's index into its pair array, always even. next holds the song tick at
     * which that pair starts.
     */
    private final int[] cur = new int[2], next = new int[2]; // [voice], voice 0 = lead, 1 = bass
    private float vol = 0.6f;
    private final float[] bars = new float[12]; // visualizer

    // ---- Playback ----

    private void startTrack(int i) {
        // floorMod wraps both ways, so startTrack(-1) gives track 3 and startTrack(4) gives track
        // 0.
        track = Math.floorMod(i, COUNT);
        t = 0;
        cur[1] = cur[0] = 0;
        next[1] = next[0] = 0;
        playing = true;
    }

    static void note(int inst, int n, float vol) {
        SoundEvent ev = switch (inst) {
            case 0 -> SoundEvents.NOTE_BLOCK_HARP.value();     // harp
            case 1 -> SoundEvents.NOTE_BLOCK_BELL.value();     // bell
            case 2 -> SoundEvents.NOTE_BLOCK_BASS.value();     // bass
            default -> SoundEvents.NOTE_BLOCK_CHIME.value();   // chime
        };
        // Pitch is 2^((n-12)/12): n=12 gives 1.0, n=24 gives 2.0 and n=0 gives 0.5. Values outside
        // 0..24 are clamped to those limits.
        float pitch = (float) Math.max(0.5, Math.min(2.0, Math.pow(2.0, (n - 12) / 12.0)));
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(ev, pitch, vol));
    }

    // ---- App interface ----

    @Override
    public Component title() {
        return Component.translatable("melmerio.os.music");
    }

    @Override
    public Component hint() {
        return Component.translatable("melmerio.os.hint.music");
    }

    @Override
    public Component status() {
        return playing
            ? Component.translatable("melmerio.music.now", t("melmerio.music." + track))
            : Component.translatable("melmerio.music.paused");
    }

    @Override
    public void close() {
        // Only the playing flag is cleared; t, cur and next stay, so pressing play later resumes
        // where it stopped.
        playing = false;
    }

    @Override
    public void tick() {
        ticks++;
        // Bars keep fading while paused, losing 8% per tick, so the visualizer settles after
        // playback stops.
        for (int i = 0; i < bars.length; i++) bars[i] *= 0.92f;
        if (!playing) return;
        int unit = UNIT[track];
        for (int v = 0; v < 2; v++) {
            var arr = v == 0 ? MELODY[track] : BASS[track];
            // Every pair already due is played in one tick. The cur bound lets one voice finish
            // while the other continues.
            while (cur[v] < arr.length && t >= next[v]) {
                int n = arr[cur[v]], beats = arr[cur[v] + 1];
                if (n >= 0) {
                    note(v == 0 ? LEAD[track] : 2, n, v == 0 ? vol * 0.8f : vol);
                    // For example, lead note 10 lights bar 10, and bass note 6 lights bar (6+5)%12
                    // = 11.
                    bars[(n + v * 5) % 12] = 1f; // bass is offset by five bars
                }
                // Start times accumulate: with track 0's unit of 8, a 2-beat note pushes next on
                // by 16 ticks.
                next[v] += beats * unit;
                cur[v] += 2;
            }
        }
        // The +8 adds a short silence after the last note; track 3 advances once t reaches 368.
        if (++t >= TOTAL[track] + 8) {
            startTrack(track + 1); // auto-advance to the next track
        }
    }

    // ---- Rendering ----

    private static final int LIST_X = 8, LIST_Y = 10, ROW_H = 22, LIST_W = 132;
    private static final int BAR_X = 8, BAR_Y = 112, BAR_W = 284;
    private static final int VOL_X = 190, VOL_Y = BAR_Y + 21, VOL_W = 90;

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        g.fillGradient(0, 0, W, H, 0xFF1B1430, 0xFF3A2A5A);

        // playlist
        for (int i = 0; i < COUNT; i++) {
            int y = LIST_Y + i * ROW_H;
            boolean sel = i == track;
            boolean hov = in(mx, my, LIST_X, y, LIST_W, ROW_H - 2);
            rect(g, LIST_X, y, LIST_W, ROW_H - 2, sel ? 0xFFB57BD6 : hov ? 0xFF5A4A86 : 0xFF3A2A66);
            g.drawString(font(), t("melmerio.music." + i), LIST_X + 6, y + 6, sel ? 0xFFFFFFFF : 0xFFD8CCE8, false);
            if (sel && playing) {
                g.drawString(font(), ticks / 15 % 2 == 0 ? ">" : ">>", LIST_X + LIST_W - 12, y + 6, 0xFFFFFFFF, false);
            }
        }

        // visualizer - bars light up on notes and fade out
        int vx = 150, vy = LIST_Y, vw = W - vx - 8, vh = 86;
        rect(g, vx, vy, vw, vh, 0xFF14102A);
        int bw = 9, gap = 2;
        for (int i = 0; i < bars.length; i++) {
            int h = 3 + (int) (bars[i] * (vh - 12));
            int col = 0xFF000000 | Color.HSBtoRGB(i / 12f, 0.55f, 0.95f);
            rect(g, vx + 4 + i * (bw + gap), vy + vh - 4 - h, bw, h, col);
            rect(g, vx + 4 + i * (bw + gap), vy + vh - 4 - h, bw, 1, 0x88FFFFFF);
        }
        g.drawString(font(), t("melmerio.music." + track), BAR_X, BAR_Y - 12, 0xFFFFFFFF, false);

        // seek bar
        rect(g, BAR_X, BAR_Y, BAR_W, 6, 0xFF14102A);
        // At t=180 of 360 the filled width is 284*180/360 = 142. The min below caps it during the
        // trailing pause, when t exceeds TOTAL.
        int done = playing || t > 0 ? BAR_W * t / Math.max(1, TOTAL[track]) : 0;
        rect(g, BAR_X, BAR_Y, Math.min(BAR_W, done), 6, 0xFFF58FB8);

        // controls
        button(g, mx, my, 8, 128, 28, "|<");
        button(g, mx, my, 40, 128, 40, playing ? "||" : ">");
        button(g, mx, my, 84, 128, 28, ">|");
        g.drawString(font(), t("melmerio.music.volume"), 120, 132, 0xFFD8CCE8, false);
        rect(g, VOL_X, VOL_Y, VOL_W, 8, 0xFF14102A);
        rect(g, VOL_X, VOL_Y, (int) (VOL_W * vol), 8, 0xFFB57BD6);
    }

    private void button(GuiGraphics g, int mx, int my, int x, int y, int w, String s) {
        boolean hov = in(mx, my, x, y, w, 16);
        rect(g, x, y, w, 16, hov ? 0xFF8A6AC6 : 0xFF5A4A86);
        g.drawString(font(), s, x + (w - font().width(s)) / 2, y + 4, 0xFFFFFFFF, false);
    }

    // ---- Input ----

    @Override
    public boolean click(int x, int y, int button) {
        for (int i = 0; i < COUNT; i++) {
            if (in(x, y, LIST_X, LIST_Y + i * ROW_H, LIST_W, ROW_H - 2)) {
                startTrack(i);
                return true;
            }
        }
        // BAR_Y+16 is 128, the same y at which render draws the three control buttons.
        if (in(x, y, 8, BAR_Y + 16, 28, 16)) {
            startTrack(track - 1);
            return true;
        }
        if (in(x, y, 40, BAR_Y + 16, 40, 16)) {
            // A paused track resumes at its current t. At t=0 it restarts through startTrack,
            // which also resets both voices.
            if (playing) playing = false;
            else if (t == 0) startTrack(track);
            else playing = true;
            return true;
        }
        if (in(x, y, 84, BAR_Y + 16, 28, 16)) {
            startTrack(track + 1);
            return true;
        }
        // The hit box reaches a little past the drawn slider, so clicks at its edges still count.
        if (in(x, y, VOL_X - 2, VOL_Y - 3, VOL_W + 4, 14)) {
            setVol(x);
            return true;
        }
        return false;
    }

    @Override
    public boolean drag(int x, int y, int button) {
        // The drag area is taller than the click area, so the slider keeps following when the
        // cursor drifts off it.
        if (in(x, y, VOL_X - 6, VOL_Y - 8, VOL_W + 12, 24)) {
            setVol(x);
            return true;
        }
        return false;
    }

    private void setVol(int x) {
        // x=235 gives (235-190)/90 = 0.5. The 0.05 floor keeps the slider from reaching silence.
        vol = Math.max(0.05f, Math.min(1f, (x - VOL_X) / (float) VOL_W));
    }

    @Override
    public boolean key(int keyCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_RIGHT -> startTrack(track + 1);
            case GLFW.GLFW_KEY_LEFT -> startTrack(track - 1);
            case GLFW.GLFW_KEY_SPACE -> {
                if (playing) playing = false;
                else if (t == 0) startTrack(track);
                else playing = true;
            }
            // Other keys return false so the caller can handle them.
            default -> { return false; }
        }
        return true;
    }
}
