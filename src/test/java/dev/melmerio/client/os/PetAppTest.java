/*
 * Checks the pet app and the file it writes on close, melmerio_pet_ followed by the colour, of
 * which saved parses the first four space-separated numbers. One test starts the blue pet from no
 * file, then feeds, plays, sleeps and strokes it. The other writes a red pet's file stamped an
 * hour ago and checks that its numbers fell for that hour and that no yellow file appeared.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

class PetAppTest {

    private static double[] saved(String colour) throws Exception {
        // The red test's file has two further fields, 1300 and a time in milliseconds, which this
        // method never parses.
        String[] f = Client.read("melmerio_pet_" + colour + ".txt").split(" ");
        return new double[]{Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2]), Double.parseDouble(f[3])};
    }

    @Test
    void feedingPlayingSleepingAndStrokingChangeItsNeedsAndWords() throws Exception {
        // With no file, the blue pet starts fresh as Waddles, age 1.
        Files.deleteIfExists(Client.gameFile("melmerio_pet_blue.txt"));
        Client c = new Client().open("blue");
        c.icon(8);
        assertTrue(c.screen().contains("Waddles, age 1"));
        c.click(51, 154); // feed: 70 and up, until it is full
        c.click(51, 154);
        c.click(51, 154);
        assertTrue(c.screen().contains("I'm full!"));
        c.click(150, 154); // play
        c.click(249, 154); // sleep
        assertTrue(c.screen().contains("Wake up"));
        c.click(51, 154);
        assertTrue(c.screen().contains("Zzz..."));
        c.click(150, 90); // a stroke wakes it
        assertTrue(c.screen().contains("Purr~"));
        c.run("key 256");
        double[] s = saved("blue");
        assertTrue(s[0] > 90.9 && s[0] < 96.1, "food " + s[0]); // full, less what play took
        assertEquals(96.5, s[1], 0.1);
        assertEquals(72, s[2], 0.1);
        assertEquals(0, s[3]);
    }

    @Test
    void itsStateIsKeptPerColourAndReadBackWithTheTimeAway() throws Exception {
        // One hour in milliseconds, matching the System.currentTimeMillis clock, so the app counts
        // 3600 seconds away.
        long hourAgo = System.currentTimeMillis() - 3_600_000L;
        Files.writeString(Client.gameFile("melmerio_pet_red.txt"), "50 50 50 0 1300 " + hourAgo);
        Files.deleteIfExists(Client.gameFile("melmerio_pet_yellow.txt"));
        Client c = new Client().open("red");
        c.icon(8);
        assertTrue(c.screen().contains("Dotty, age 3"));
        assertTrue(c.screen().contains("I'm hungry!"));
        c.run("key 256");
        double[] s = saved("red");
        assertEquals(15, s[0], 0.1); // hunger stops at 15
        // Over 3600 seconds, 0.008 a second takes this value from 50 to 21.2, and below it 0.005 a
        // second takes the next from 50 to 32.
        assertEquals(50 - 0.008 * 3600, s[1], 0.1);
        assertEquals(50 - 0.005 * 3600, s[2], 0.1);
        // Opening as red must not create a file for any other colour.
        assertFalse(Files.exists(Client.gameFile("melmerio_pet_yellow.txt")));
    }
}
