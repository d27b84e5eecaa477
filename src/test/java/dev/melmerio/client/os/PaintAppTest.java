/*
 * Drives the paint app through a Client opened as pink by clicking GUI points, then reads colours
 * back from a saved screenshot. cell turns a canvas column on row 2 into a GUI point, and row2
 * samples the screenshot at those same points.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import dev.melmerio.Client;

import org.junit.jupiter.api.Test;

class PaintAppTest {

    private static final int WHITE = 0xFFFFFFFF, RED = 0xFFE5484D, BLUE = 0xFF2F7FD6;

    /** The GUI point in the middle of a canvas cell on row 2. */
    private static String cell(int x) {
        // Cells are 4 GUI pixels wide and start 4 right of and 11 below the GUI origin, and the +2
        // aims at a cell's middle. Column 1 is therefore at GX + 10, and row 2 at GY + 21.
        return (Client.GX + 4 + x * 4 + 2) + " " + (Client.GY + 11 + 2 * 4 + 2);
    }

    private static List<Integer> row2(Client c, int... xs) throws Exception {
        c.run("shot target/paint.png");
        BufferedImage shot = ImageIO.read(new File("target/paint.png"));
        // Coordinates are doubled because the screenshot has two image pixels to each GUI pixel.
        return Arrays.stream(xs).map(x -> shot.getRGB((Client.GX + 4 + x * 4 + 2) * 2, (Client.GY + 11 + 2 * 4 + 2) * 2)).boxed().toList();
    }

    @Test
    void swatchesPickTheColourClicksAndDragsPaintRightClickErasesAndClearEmpties() throws Exception {
        Client c = new Client().open("pink");
        c.icon(4);
        c.click(270, 130); // Clear
        c.click(269, 32); // the red swatch
        c.run("click " + cell(1));
        c.click(285, 80); // the blue swatch
        // A click on column 10 and a drag to 20 fill columns 10 through 20, so 9 and 21 stay
        // white.
        c.run("click " + cell(10), "drag " + cell(20));
        assertEquals(List.of(RED, WHITE, BLUE, BLUE, BLUE, WHITE), row2(c, 1, 9, 10, 15, 20, 21));
        c.run("click " + cell(15) + " right");
        assertEquals(List.of(RED, BLUE, WHITE, BLUE), row2(c, 1, 14, 15, 16));
        c.click(270, 130);
        assertEquals(List.of(WHITE, WHITE, WHITE), row2(c, 1, 10, 20));
    }
}
