/*
 * Walks the client through every colour's desktop and apps, all 13 games, and the browser's pages
 * and videos. It then drives BrowserApp, Haunt and NotepadApp directly, long enough for their
 * rotating and random texts to appear. Every drawn string goes into seen, which at the end must
 * hold more than 300 strings and no "melmerio." key.
 */
package dev.melmerio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dev.melmerio.Client;
import dev.melmerio.ComputerColor;
import dev.melmerio.client.os.App;
import dev.melmerio.client.os.BrowserApp;
import dev.melmerio.client.os.Desktop;
import dev.melmerio.client.os.Haunt;
import dev.melmerio.client.os.NotepadApp;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

/** Every screen of the OS, read as a player sees it: no string on it is a raw translation key. */
class ScreensTest {

    private final Set<String> seen = new HashSet<>();

    /**
     * Adds the strings of the live client screen.
     */
    private void look(Client c) {
        seen.addAll(c.screen());
    }

    /**
     * Renders an App off screen with the mouse off the canvas. It adds the drawn strings to seen
     * and also returns just those strings.
     */
    private Set<String> look(App app) {
        GuiGraphics g = new GuiGraphics(App.W, App.H);
        app.render(g, -100, -100);
        Set<String> drawn = new HashSet<>();
        g.drawn.forEach(t -> drawn.add(t.text()));
        seen.addAll(drawn);
        return drawn;
    }

    @Test
    void noScreenShowsARawKey() throws Exception {
        Client c = new Client();
        for (ComputerColor colour : ComputerColor.values()) {
            c.open(colour.id);
            look(c);
            for (int i = 0; i < 9; i++) {
                c.icon(i);
                look(c);
                c.home();
            }
        }
        // Uses the same games-folder grid as ComputerScreenTest; the short wait lets each game
        // draw after its first ticks.
        for (int i = 0; i < 13; i++) {
            c.icon(1);
            c.click(2 + (i % 5) * 60 + 28, 1 + (i / 5) * 56 + 26);
            c.run("wait 0.1");
            look(c);
            c.home();
        }
        c.icon(2);
        for (String page : List.of("home", "peep", "chirp", "shop", "wiki", "mail", "news", "tips", "about", "notfound",
                "scary", "scary1", "scary2", "scary3", "scary4", "pandas and bees", "zzzz", "tube")) {
            c.click(150, 10);
            c.run("type " + page, "key 257");
            look(c);
        }
        for (int v = 0; v < 6; v++) {
            // Six videos, two to a row and 42 apart.
            c.click(40 + (v % 2) * 148, 20 + 30 + (v / 2) * 42);
            look(c);
            c.run("key 256");
        }

        // Serves only as the host for attach and is never opened.
        ComputerScreen shell = new ComputerScreen(ComputerColor.PINK, new BlockPos(0, 0, 0));
        Haunt.scary = true;
        BrowserApp browser = new BrowserApp();
        browser.attach(shell);
        // 5400 ticks in all. Looking 100 ticks into each 300-tick slot gives 18 samples.
        for (int t = 0; t < 6 * 300 * 3; t++) {
            browser.tick();
            if (t % 300 == 100) look(browser); // the four banners and the three haunted ones
        }

        Haunt.popups = true;
        Set<String> popupTitles = new HashSet<>();
        // Popup titles are random, so fresh Haunts run 1800 ticks each until all four have shown;
        // the first string drawn is the title.
        while (popupTitles.size() < 4) {
            Haunt h = new Haunt();
            for (int t = 0; t < 1800; t++) h.tick(new Desktop());
            GuiGraphics g = new GuiGraphics(App.W, App.H);
            h.render(g, -100, -100);
            g.drawn.forEach(d -> seen.add(d.text()));
            popupTitles.add(g.drawn.get(0).text());
        }
        // With popups off, every string Haunt draws is a whisper. The loop runs at most five
        // million ticks and samples every 50.
        Haunt.popups = false;
        Set<String> whispers = new HashSet<>();
        Haunt h = new Haunt();
        for (int t = 0; whispers.size() < 4 && t < 5_000_000; t++) {
            h.tick(new Desktop());
            if (t % 50 == 0) {
                GuiGraphics g = new GuiGraphics(App.W, App.H);
                h.render(g, -100, -100);
                g.drawn.forEach(d -> whispers.add(d.text()));
            }
        }
        seen.addAll(whispers);
        // Each NotepadApp starts from an empty file and shows a ghost text after 1400 ticks; this
        // repeats until four different texts have appeared.
        Files.deleteIfExists(Client.gameFile("melmerio_notes.txt"));
        Set<String> ghosts = new HashSet<>();
        while (ghosts.size() < 4) {
            NotepadApp notes = new NotepadApp();
            for (int t = 0; t < 1400; t++) notes.tick();
            notes.attach(shell);
            ghosts.addAll(look(notes));
        }

        assertEquals(4, whispers.size());
        assertTrue(seen.size() > 300, "saw " + seen.size());
        assertEquals(List.of(), seen.stream().filter(s -> s.contains("melmerio.")).toList());
    }
}
