/*
 * Tests the Haunt overlay by ticking it on chosen apps and rendering into a recording GuiGraphics.
 * Popups come only on the desktop and browser while Haunt.popups is set, and time spent in a game
 * does not count toward one. The close button flees the mouse four times. The left button adds a
 * popup and OK closes the top one. With scary set, the dark popup's middle button brings red eyes.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;

class HauntTest {

    private static GuiGraphics render(Haunt h, int mx, int my) {
        GuiGraphics g = new GuiGraphics(App.W, App.H);
        h.render(g, mx, my);
        return g;
    }

    /** The popups' title bars, oldest first. */
    private static List<GuiGraphics.Text> titles(Haunt h) {
        return render(h, -100, -100).drawn.stream().filter(t -> t.text().matches("You won!|Warning!|Free gift!|\\.\\.\\.")).toList();
    }

    private static Haunt withPopup(App where) {
        Haunt h = new Haunt();
        for (int i = 0; i < 1800; i++) h.tick(where); // the first popup comes within 30 seconds
        return h;
    }

    @Test
    void popupsComeOnTheDesktopAndBrowserOnlyWhilePopupsAreOnAndNeverInAGame() {
        new Client();
        Haunt.popups = true;
        Haunt inGame = new Haunt();
        for (int i = 0; i < 1800; i++) inGame.tick(GameApp.extra("cubes"));
        // One desktop tick after 1800 ticks in a game brings no popup, so the game time did not
        // count.
        inGame.tick(new Desktop());
        assertTrue(titles(inGame).isEmpty());
        assertEquals(1, titles(withPopup(new Desktop())).size());
        assertEquals(1, titles(withPopup(new BrowserApp())).size());
        // The notes app is not a place where popups appear.
        assertTrue(titles(withPopup(new NotepadApp())).isEmpty());
        Haunt.popups = false;
        assertTrue(titles(withPopup(new Desktop())).isEmpty());
    }

    private static GuiGraphics.Text closeButton(Haunt h) {
        return render(h, -100, -100).drawn.stream().filter(t -> t.text().equals("x")).findFirst().orElseThrow();
    }

    @Test
    void theCloseButtonDodgesFourTimesTheBadButtonSpreadsAndOkCloses() {
        new Client();
        Haunt.popups = true;
        Desktop desktop = new Desktop();
        Haunt h = withPopup(desktop);
        int moves = 0;
        for (int i = 0; i < 6; i++) {
            GuiGraphics.Text x = closeButton(h);
            // Rendering with the mouse beside the x lets the next tick move the button away.
            render(h, x.x() + 2, x.y() + 4); // the mouse comes near
            h.tick(desktop);
            // A button that has not moved has stopped dodging and can be clicked.
            if (closeButton(h).x() == x.x()) {
                h.click(x.x() + 2, x.y() + 4, 0);
                break;
            }
            moves++;
        }
        assertEquals(4, moves);
        assertTrue(titles(h).isEmpty());

        h = withPopup(desktop);
        GuiGraphics.Text t = titles(h).get(0);
        // The popup's corner lies 16 left of and 3 above its title. Its buttons sit 46 below that
        // corner, at 10, 50 and 90 across.
        int px = t.x() - 16, py = t.y() - 3;
        h.click(px + 10, py + 46, 0); // the bad button
        // The bad button adds a second popup.
        assertEquals(2, titles(h).size());
        t = titles(h).get(1);
        // The newest popup is last in the list and drawn on top.
        h.click(t.x() - 16 + 90, t.y() - 3 + 46, 0); // OK on the top one
        assertEquals(1, titles(h).size());
    }

    private static boolean redEyes(Haunt h) {
        BufferedImage img = render(h, -100, -100).image();
        // Looks for a single pixel of that exact red.
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) if (img.getRGB(x, y) == 0xFFFF2A2A) return true;
        return false;
    }

    @Test
    void theDarkPopupsButtonStartsTheRedEyes() {
        new Client();
        Haunt.popups = true;
        Haunt.scary = true;
        Desktop desktop = new Desktop();
        Haunt h = withPopup(desktop);
        while (!titles(h).get(0).text().equals("...")) h = withPopup(desktop);
        GuiGraphics.Text t = titles(h).get(0);
        assertFalse(redEyes(h));
        h.click(t.x() - 16 + 50, t.y() - 3 + 46, 0);
        // Allows 30 ticks for the popup to close and the eyes to appear.
        for (int i = 0; i < 30; i++) h.tick(desktop);
        assertTrue(titles(h).isEmpty());
        assertTrue(redEyes(h));
    }
}
