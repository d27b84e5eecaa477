/*
 * Tests the notes app through a Client opened as orange, after deleting the saved notes file so
 * each test starts empty. Keys are sent as GLFW codes, and the drawn lines and the notes file are
 * then checked. Escape (256) closes the app, which saves the text, and the text is read back on
 * reopening. A file holding Latin-1 bytes is left byte for byte as it was.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import dev.melmerio.Client;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NotepadAppTest {

    private Client c;

    @BeforeEach
    void openNotes() throws Exception {
        Files.deleteIfExists(Client.gameFile("melmerio_notes.txt"));
        c = new Client().open("orange");
        c.icon(3);
    }

    /** The notes' lines as drawn. */
    private List<String> lines() {
        List<String> s = c.screen();
        // Keeps only the note text by cutting off the screen's first line and its last four.
        return s.subList(1, s.size() - 4);
    }

    @Test
    void typingEditsTheNotesWhichAreSavedOnCloseAndReadBack() throws Exception {
        // Enter (257) starts a second line and Backspace (259) removes the extra d. A plain V (86)
        // inserts nothing, and only Ctrl with V pastes XY.
        c.run("type ab", "key 257", "type cdd", "key 259", "clip XY", "key 86", "key 86 ctrl");
        assertEquals(List.of("ab", "cdXY"), lines());
        c.run("key 256");
        assertEquals("ab\ncdXY", Client.read("melmerio_notes.txt"));
        c.open("orange").icon(3);
        assertEquals(List.of("ab", "cdXY"), lines());
    }

    @Test
    void aNotesFileThatCannotBeReadIsNotSavedOver() throws Exception {
        byte[] latin1 = "caf\u00e9 notes".getBytes(StandardCharsets.ISO_8859_1);
        // The app is closed before the bytes are written, so its own save comes first and the
        // reopened app meets the Latin-1 file.
        c.run("key 256");
        Files.write(Client.gameFile("melmerio_notes.txt"), latin1);
        c.open("orange").icon(3);
        c.run("type new", "key 256");
        assertArrayEquals(latin1, Files.readAllBytes(Client.gameFile("melmerio_notes.txt")));
    }

    @Test
    void wrappedLinesKeepTheCaretOnTheRightLine() {
        c.run("type " + "a".repeat(100)); // 46 a line
        // With 46 to a row, End on a wrapped row leaves the caret before that row's last
        // character, at index 45, so X makes row 0 read 45 a's and X.
        c.run("key 265", "key 265", "key 269", "type X"); // up twice, End
        assertEquals("a".repeat(45) + "X", lines().get(0));
        c.run("key 265", "key 269", "key 264", "type D"); // up, End, down
        assertEquals("a".repeat(45) + "D", lines().get(1));
        c.run("key 265", "key 268", "type H"); // up, Home
        assertTrue(lines().get(1).startsWith("H"), lines().toString());
    }
}
