/*
 * Clicks through the settings app. A wallpaper click writes that wallpaper's zero-based index to
 * melmerio_wallpaper.txt at once, and two switch clicks turn Scares and Popups from off to on,
 * both on screen and in Haunt's static flags.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

class SettingsAppTest {

    @Test
    void aWallpaperClickIsKeptAndTheSwitchesFlip() throws Exception {
        Client c = new Client().open("white");
        c.icon(6);
        c.click(54, 112); // the fourth wallpaper
        assertEquals("3", Client.read("melmerio_wallpaper.txt"));
        c.click(150, 50);
        assertEquals("1", Client.read("melmerio_wallpaper.txt"));
        // Both switches read off before the clicks, so one click each should turn them on.
        assertTrue(c.screen().containsAll(java.util.List.of("Scares: off", "Popups: off")));
        c.click(78, 150);
        c.click(221, 150);
        assertTrue(c.screen().containsAll(java.util.List.of("Scares: on", "Popups: on")));
        assertTrue(Haunt.scary && Haunt.popups);
    }
}
