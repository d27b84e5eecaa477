/*
 * Opens computers through the client. It checks each colour's case and the CuteOS title, and that
 * Escape closes the screen and makes the notes app save. It also checks every desktop icon, the
 * taskbar's way back, and all 13 games in the games folder, where only the computer's own game
 * shows a record line.
 */
package dev.melmerio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import dev.melmerio.Client;
import dev.melmerio.ComputerColor;

import org.junit.jupiter.api.Test;

class ComputerScreenTest {

    @Test
    void usingAComputerOpensItsScreenInItsColourAndEscapeClosesItAndItsApp() throws Exception {
        // Starts without a notes file, so the read below sees only this test's text.
        Files.deleteIfExists(Client.gameFile("melmerio_notes.txt"));
        Client c = new Client();
        for (ComputerColor colour : List.of(ComputerColor.PINK, ComputerColor.PURPLE)) {
            assertTrue(c.open(colour.id).run("shot target/screen.png").contains("saved"));
            BufferedImage shot = ImageIO.read(new File("target/screen.png"));
            // Screenshot pixels are twice GUI units here, so this samples GUI point (55, 100),
            // left of the view at x 63; the alpha byte is set to opaque to match getRGB.
            assertEquals(0xFF000000 | colour.bodyColor, shot.getRGB(55 * 2, 100 * 2)); // the case around the view
            assertEquals("CuteOS", c.title());
        }
        c.icon(3);
        c.run("type hello");
        c.run("key 256");
        assertEquals("error: no screen open\n", c.run("text"));
        assertEquals("hello", Client.read("melmerio_notes.txt")); // the notes app was closed, so it saved
    }

    @Test
    void eachDesktopIconOpensItsAppAndTheTaskbarButtonGoesHome() {
        Client c = new Client().open("white");
        String[] titles = {"Panda Snake", "Games", "Browser", "Notes", "Paint", "Calculator", "Settings", "Music", "Pet"};
        for (int i = 0; i < titles.length; i++) {
            c.icon(i);
            assertEquals(titles[i], c.title());
            c.home();
            assertEquals("CuteOS", c.title());
        }
    }

    @Test
    void theGamesFolderOpensAllThirteenGamesAndOnlyTheComputersOwnShowsTheRecord() {
        Client c = new Client().open("green");
        String[] titles = {"Flappy Cat", "Creeper Sweeper", "Panda Snake", "Penguin Fishing", "Fox Memory", "Ender Dodge",
                "Whack-a-Bee", "Ladybug Match", "Cookie Breaker", "Merge Cubes", "Slime Pong", "Bee Invaders", "Dark Candles"};
        for (int i = 0; i < titles.length; i++) {
            c.icon(1);
            // Folder cells are 60 by 56 and five to a row, so game 7 sits at column 2, row 1,
            // which is app point (150, 83).
            c.click(2 + (i % 5) * 60 + 28, 1 + (i / 5) * 56 + 26);
            assertEquals(titles[i], c.title());
            // Index 1, Creeper Sweeper, is the green computer's own game.
            assertEquals(i == 1, c.screen().contains("No record yet"), titles[i]);
            c.home();
        }
    }
}
