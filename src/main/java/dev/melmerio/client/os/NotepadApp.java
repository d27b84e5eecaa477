/*
 * Edits a single note held as one string plus a caret index, loading it from and saving it as
 * UTF-8 text in the game directory. Every text change ends in changed(), which marks the note
 * dirty, rewraps it into vlines and scrolls the caret into view. Caret movement, clicks and
 * rendering all read vlines, so layout must run after each edit before any of them. Saving happens
 * on Ctrl+S, on close and after 300 idle ticks, and is refused after a failed load. tick also runs
 * the ghost-line timer that render types out.
 */
package dev.melmerio.client.os;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** A word-processor-ish notepad saved as a .txt in the game dir. */
public class NotepadApp extends App {
    /**
     * Length cap: load truncates to it, and insert drops any insertion that would pass it.
     */
    private static final int MAX = 4000;
    /**
     * Text origin, wrap width in pixels, row height and number of visible rows.
     */
    private static final int TX = 8, TY = 8, TW = 278, ROW = 9, ROWS = 16;

    private String text = "";
    private int cur = 0;
    private int scrollRow = 0;
    private int ticks = 0, idle = 0;
    private boolean dirty = false;
    /** The notes file exists but could not be read: never save over it. */
    private boolean unreadable = false;
    /** Visual wrap lines: {start,end} char ranges into text. */
    private final List<int[]> vlines = new ArrayList<>();

    /** When haunted, a ghost line is sometimes typed out just below the notes
     *  after a random delay, then fades away again. */
    private final Random ghostRnd = new Random();
    /**
     * ghostDelay counts ticks until a ghost appears (0 means none is pending); ghostAge is -1
     * while hidden, otherwise ticks since it appeared; ghostMsg picks one of four message keys, 0
     * to 3.
     */
    private int ghostDelay, ghostAge = -1, ghostMsg;

    private void rollGhost() {
        ghostAge = -1;
        // A ghost is scheduled only if Haunt.scary holds at roll time, with a one-in-three chance
        // and a delay of 300 to 1199 ticks.
        ghostDelay = Haunt.scary && ghostRnd.nextInt(3) == 0 ? 300 + ghostRnd.nextInt(900) : 0;
        ghostMsg = ghostRnd.nextInt(4);
    }

    public NotepadApp() {
        // Order matters: the caret goes to the end of the loaded text, and vlines must be built
        // before keepCaretVisible reads it.
        load();
        cur = text.length();
        layout();
        keepCaretVisible();
        rollGhost();
    }

    @Override public Component title() { return Component.translatable("melmerio.os.notes"); }
    @Override public Component hint() { return Component.translatable("melmerio.os.hint.notes"); }

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("melmerio_notes.txt");
    }

    private void load() {
        try {
            Path p = file();
            if (Files.exists(p)) {
                // Carriage returns are stripped because layout treats only '\n' as a break.
                text = Files.readString(p, StandardCharsets.UTF_8).replace("\r", "");
                if (text.length() > MAX) text = text.substring(0, MAX);
            }
        } catch (Exception e) {
            // Any read failure blocks saving for this instance, so the existing file is not
            // replaced with the empty text.
            unreadable = true;
        }
    }

    private void save() {
        if (!dirty || unreadable) return;
        try {
            Files.writeString(file(), text, StandardCharsets.UTF_8);
            // A failed write leaves dirty set, so tick retries the save on each later tick.
            dirty = false;
        } catch (Exception ignored) {}
    }

    @Override public void close() { save(); rollGhost(); }

    // --- layout/wrapping ---

    private void layout() {
        Font f = font();
        vlines.clear();
        int start = 0;
        int len = text.length();
        // Greedy char wrap on width.
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                vlines.add(new int[]{start, i});
                start = i + 1;
                continue;
            }
            // If adding char i makes the span wider than TW, the line ends before i and i starts
            // the next one, so the two share a boundary index; i > start lets a lone over-wide
            // char still fill a line.
            if (i > start && f.width(text.substring(start, i + 1)) > TW) {
                vlines.add(new int[]{start, i});
                start = i;
            }
        }
        // The last line is always added, so vlines is never empty; empty text gives one line
        // {0,0}.
        vlines.add(new int[]{start, len});
    }

    /** The visual line containing the caret. */
    private int caretLine() {
        int l = 0;
        for (int i = 0; i < vlines.size(); i++) {
            // Taking the last line whose start is at most cur puts a caret on a soft-wrap boundary
            // at the start of the next line: with lines {0,10},{10,15} and cur 10, the result is
            // 1.
            if (vlines.get(i)[0] <= cur) l = i;
        }
        return l;
    }

    private void keepCaretVisible() {
        int l = caretLine();
        if (l < scrollRow) scrollRow = l;
        if (l >= scrollRow + ROWS) scrollRow = l - ROWS + 1;
        // Clamps to 0..size-ROWS so the view never scrolls past the last full page.
        scrollRow = Math.max(0, Math.min(scrollRow, Math.max(0, vlines.size() - ROWS)));
    }

    private void changed() {
        dirty = true;
        idle = 0;
        layout();
        keepCaretVisible();
    }

    // --- editing ---

    @Override
    public void tick() {
        ticks++;
        // Autosave after ~15s of no edits.
        if (dirty && ++idle > 300) save();
        // Once the ghost appears, render shows one more character every 6 ticks, and the ghost
        // hides after 900 ticks.
        if (ghostDelay > 0 && --ghostDelay == 0) ghostAge = 0;
        else if (ghostAge >= 0 && ++ghostAge > 900) ghostAge = -1;
    }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        Font f = font();
        rect(g, 0, 0, W, H, 0xFFFFFAFD);
        rect(g, 4, 4, 292, 158, 0xFFFFFFFF);
        rect(g, 4, 4, 292, 1, 0xFFF58FB8);

        for (int r = 0; r < ROWS; r++) {
            int l = scrollRow + r;
            if (l >= vlines.size()) break;
            int[] v = vlines.get(l);
            int y = TY + 2 + r * ROW;
            g.drawString(f, text.substring(v[0], v[1]), TX, y, 0xFF3A2A3A, false);
        }

        // Ghost line, just below the last real line.
        if (ghostAge >= 0 && Haunt.scary) {
            String gs = t("melmerio.haunt.note." + ghostMsg);
            gs = gs.substring(0, Math.min(gs.length(), ghostAge / 6));
            // The screen row just after the last wrapped line; the ghost is drawn only while that
            // row is in view.
            int row = vlines.size() - scrollRow;
            if (row >= 0 && row < ROWS && !gs.isEmpty()) {
                g.drawString(f, gs, TX, TY + 2 + row * ROW, 0xFFB3202A, false);
            }
        }

        // Caret.
        if ((ticks / 30) % 2 == 0) {
            int l = caretLine();
            if (l >= scrollRow && l < scrollRow + ROWS) {
                int[] v = vlines.get(l);
                // Caret must be within this visual line (handle boundary char).
                int end = Math.max(v[0], Math.min(cur, v[1]));
                int x = TX + f.width(text.substring(v[0], end));
                rect(g, x, TY + 1 + (l - scrollRow) * ROW, 1, ROW + 1, 0xFF3A2A3A);
            }
        }

        // Scrollbar.
        if (vlines.size() > ROWS) {
            // The thumb is sized to the visible share of the 154px track, minimum 12: with 32
            // lines it is 154*16/32 = 77px, and its offset is (154-77)*scrollRow/16.
            int th = Math.max(12, 154 * ROWS / vlines.size());
            int ty = TY - 2 + (154 - th) * scrollRow / (vlines.size() - ROWS);
            rect(g, 292, TY - 2, 2, 154, 0xFFE9DDF2);
            rect(g, 292, ty, 2, th, 0xFFB57BD6);
        }
    }

    @Override
    public boolean key(int k, int mods) {
        switch (k) {
            case GLFW.GLFW_KEY_LEFT -> { cur = Math.max(0, cur - 1); keepCaretVisible(); }
            case GLFW.GLFW_KEY_RIGHT -> { cur = Math.min(text.length(), cur + 1); keepCaretVisible(); }
            case GLFW.GLFW_KEY_UP -> moveVertical(-1);
            case GLFW.GLFW_KEY_DOWN -> moveVertical(1);
            case GLFW.GLFW_KEY_HOME -> { cur = vlines.get(caretLine())[0]; keepCaretVisible(); }
            case GLFW.GLFW_KEY_END -> { cur = lineEnd(caretLine()); keepCaretVisible(); }
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cur > 0) {
                    text = text.substring(0, cur - 1) + text.substring(cur);
                    cur--;
                    changed();
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cur < text.length()) {
                    text = text.substring(0, cur) + text.substring(cur + 1);
                    changed();
                }
            }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> insert("\n");
            // Without Ctrl, false reports S as unhandled.
            case GLFW.GLFW_KEY_S -> { if (Screen.hasControlDown()) save(); else return false; }
            case GLFW.GLFW_KEY_V -> {
                if (Screen.hasControlDown()) {
                    String clip = Minecraft.getInstance().keyboardHandler.getClipboard();
                    // Paste goes through insert, so a clipboard that would push past MAX is
                    // dropped whole.
                    if (clip != null) insert(clip.replace("\r", ""));
                } else return false;
            }
            default -> { return false; }
        }
        return true;
    }

    private void moveVertical(int dir) {
        int l = caretLine();
        int target = l + dir;
        if (target < 0 || target >= vlines.size()) return;
        int[] from = vlines.get(l);
        int[] to = vlines.get(target);
        // The column is kept as an offset from the line start, then clamped to the target line's
        // end: col 12 moving onto a hard-ended line {20,25} gives min(32, 25) = 25.
        int col = cur - from[0];
        cur = Math.min(to[0] + col, lineEnd(target));
        keepCaretVisible();
    }

    /** Last caret spot on a visual line: a soft-wrapped line shares its end with the next line's start, so stop one short. */
    private int lineEnd(int l) {
        int end = vlines.get(l)[1];
        return l + 1 < vlines.size() && vlines.get(l + 1)[0] == end ? end - 1 : end;
    }

    private void insert(String s) {
        // All-or-nothing: nothing is inserted rather than a truncated part.
        if (text.length() + s.length() > MAX) return;
        text = text.substring(0, cur) + s + text.substring(cur);
        cur += s.length();
        changed();
    }

    @Override
    public boolean charTyped(char c) {
        // Control characters and DEL are rejected, so newlines only come from Enter or paste.
        if (c < 32 || c == 127) return false;
        insert(String.valueOf(c));
        return true;
    }

    @Override
    public boolean click(int x, int y, int button) {
        int row = (y - TY - 2) / ROW + scrollRow;
        // Clicks below the last line put the caret at the end of the text.
        if (row < 0 || row >= vlines.size()) { cur = text.length(); keepCaretVisible(); return true; }
        int[] v = vlines.get(Math.max(0, row));
        // Find the char under the click.
        Font f = font();
        int pos = v[0];
        while (pos < v[1]) {
            int w = f.width(text.substring(pos, pos + 1));
            // Advances past char pos only while that char's horizontal midpoint lies left of the
            // click, so a click on a char's right half puts the caret after it.
            if (TX + f.width(text.substring(v[0], pos + 1)) - w / 2 > x) break;
            pos++;
        }
        cur = pos;
        keepCaretVisible();
        return true;
    }

    @Override
    public boolean scroll(double amount) {
        // Each wheel step moves two rows, with a positive amount scrolling up, clamped like
        // keepCaretVisible.
        scrollRow = Math.max(0, Math.min(Math.max(0, vlines.size() - ROWS), scrollRow - (int) Math.signum(amount) * 2));
        return true;
    }
}
