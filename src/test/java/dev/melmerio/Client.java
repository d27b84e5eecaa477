package dev.melmerio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import dev.melmerio.client.os.Haunt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** The game client started as the README starts it, driven by its typed commands; popups and scares are off unless a test turns them on. */
public class Client {
    /** Where the computer's view starts on the GUI: app coordinates are offsets from here. */
    public static final int GX = 63, GY = 32;

    public final Main game;

    public Client() {
        try {
            Main.loadMods();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // These flags are static, so they outlive any one Client. Every new Client turns them off
        // again, even after a test turned them on.
        Haunt.scary = false;
        Haunt.popups = false;
        game = new Main();
    }

    /** Runs the commands and returns what the game printed. */
    public String run(String... commands) {
        return printed(() -> {
            for (String c : commands) game.run(c);
        });
    }

    /** What the game printed while the action ran. */
    public static String printed(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Auto-flush is on, so nothing printed is left in the stream when it is read. The finally
        // below restores System.out even when the action throws.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** Places a computer a few blocks north of the player and opens it. */
    public Client open(String colour) {
        // Every open uses 0 64 -3. Tests that read the record back use block 0 64 -3.
        run("place " + colour + " 0 64 -3 south", "use 0 64 -3");
        return this;
    }

    /** A click at app coordinates. */
    public String click(int x, int y) {
        // App coordinates become GUI coordinates: click(10, 10) sends "click 73 42".
        return run("click " + (GX + x) + " " + (GY + y));
    }

    /** The strings on screen, one "x y text" a line. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        // Limiting the split to 3 keeps spaces inside the text. Blank lines are skipped.
        for (String l : run("text").split("\n")) if (!l.isEmpty()) lines.add(l.split(" ", 3)[2]);
        return lines;
    }

    /** The computer's title bar. */
    public String title() {
        // The title is the string drawn at x=GX and y=16, above the view. This returns null when
        // no such string is on screen.
        for (String l : run("text").split("\n")) if (l.startsWith(GX + " 16 ")) return l.substring((GX + " 16 ").length());
        return null;
    }

    /** Clicks a string that is on screen. */
    public void clickText(String text) {
        for (String l : run("text").split("\n")) {
            String[] p = l.split(" ", 3);
            if (p.length == 3 && p[2].equals(text)) {
                // Aims 2 right and 4 down from the string's top-left corner, so the click lands on
                // the glyphs and not on their edge.
                run("click " + (Integer.parseInt(p[0]) + 2) + " " + (Integer.parseInt(p[1]) + 4));
                return;
            }
        }
        throw new AssertionError("not on screen: " + text + "\n" + run("text"));
    }

    /** The desktop's icons, in their order: own game, games, browser, notes, paint, calc, settings, music, pet. */
    public void icon(int i) {
        // Four icons a row, 72 wide and 54 tall, from (6, 2). For i=5 the click is at column 1,
        // row 1: (114, 76) in app coordinates.
        click(6 + (i % 4) * 72 + 36, 2 + (i / 4) * 54 + 20);
    }

    /** The taskbar's Desktop button. */
    public void home() {
        // These are GUI coordinates, not app coordinates.
        run("click 80 204");
    }

    public static Path gameFile(String name) {
        return Minecraft.getInstance().gameDirectory.toPath().resolve(name);
    }

    public static String read(String name) throws Exception {
        return Files.readString(gameFile(name));
    }
}
