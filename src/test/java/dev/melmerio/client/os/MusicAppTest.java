/*
 * Drives the music app through a Client opened as purple: it sets the volume halfway and starts
 * the first track, then checks the logged note sounds, that pause silences them, and that next and
 * previous step along the tracks, with previous wrapping from the first track to the last.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

class MusicAppTest {

    @Test
    void tracksPlayTheirNotesAndPauseSkipAndVolumeWork() {
        Client c = new Client().open("purple");
        c.icon(7);
        c.click(235, 137); // volume half way
        c.click(50, 18); // the first track
        assertTrue(c.screen().contains("Now playing: Cozy Morning"));
        String notes = c.run("wait 0.1", "sounds");
        assertTrue(notes.contains("note_block.harp pitch 0.89 volume 0.40"), notes); // the lead, a bit softer
        assertTrue(notes.contains("note_block.bass pitch 0.71 volume 0.50"), notes);
        c.click(60, 136); // pause
        assertTrue(c.screen().contains("Paused"));
        // Half a second spent paused must log no sound at all.
        assertEquals("", c.run("wait 0.5", "sounds"));
        c.click(98, 136); // next
        assertTrue(c.screen().contains("Now playing: Rainy Window"));
        c.click(22, 136); // previous, twice: round to the last
        c.click(22, 136);
        assertTrue(c.screen().contains("Now playing: Midnight Cave"));
    }
}
