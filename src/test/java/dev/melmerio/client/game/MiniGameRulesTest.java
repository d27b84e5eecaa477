/*
 * Tests game rules directly on MiniGame subclasses. start seeds rnd before reset so that a seed
 * can repeat a board, which the probes below rely on. Clicks use field coordinates, and drawn
 * renders into a recording GuiGraphics whose strings and pixels can be read.
 */
package dev.melmerio.client.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;

class MiniGameRulesTest {

    private static <G extends MiniGame> G start(G game, long seed) {
        game.rnd.setSeed(seed);
        game.reset();
        return game;
    }

    private static GuiGraphics drawn(MiniGame game) {
        GuiGraphics g = new GuiGraphics(MiniGame.W, MiniGame.H);
        game.render(g);
        return g;
    }

    @Test
    void mergeCubesMergesEachTileOncePerMove() {
        // The fifth value is the points gained: two pairs give 4 + 4 = 8.
        assertArrayEquals(new int[]{4, 4, 0, 0, 8}, MergeCubes.slide(new int[]{2, 2, 2, 2}));
        // The 4 made from 2 and 2 does not merge again with the 4 beside it, so only 4 points are
        // gained.
        assertArrayEquals(new int[]{4, 4, 0, 0, 4}, MergeCubes.slide(new int[]{2, 2, 4, 0}));
        // Gaps close, but no neighbours are equal, so no points are gained.
        assertArrayEquals(new int[]{2, 4, 2, 0, 0}, MergeCubes.slide(new int[]{2, 0, 4, 2}));
    }

    private static void dig(Minesweeper m, int r, int c) {
        // Cells are 15 pixels wide, starting at (5, 2), and adding 7 hits a cell's centre: row 4,
        // column 7 is at (117, 69).
        m.click(5 + c * 15 + 7, 2 + r * 15 + 7, 0);
    }

    @Test
    void minesweeperFirstClickIsSafeAndAWinScoresByTime() {
        for (long seed = 1; seed <= 20; seed++) {
            Minesweeper m = start(new Minesweeper(), seed);
            dig(m, 4, 7);
            assertFalse(m.over, "seed " + seed);
        }
        // Which cells are mines: the same seed and first click, then one probe a game.
        boolean[][] mine = new boolean[9][14];
        // Every probe repeats seed 7 and the same first click, so it sees the same mines; a dig
        // that ends the game marks a mine.
        for (int r = 0; r < 9; r++) for (int c = 0; c < 14; c++) {
            Minesweeper probe = start(new Minesweeper(), 7);
            dig(probe, 4, 7);
            dig(probe, r, c);
            mine[r][c] = probe.over;
        }
        Minesweeper m = start(new Minesweeper(), 7);
        dig(m, 4, 7);
        for (int i = 0; i < 600; i++) m.tick(); // ten seconds
        for (int r = 0; r < 9; r++) for (int c = 0; c < 14; c++) if (!mine[r][c]) dig(m, r, c);
        assertTrue(m.over);
        // 470: a win after ten seconds loses 3 points a second from 500.
        assertEquals(500 - 10 * 3, m.score);
    }

    @Test
    void pandaSnakeIgnoresAReversalAndEndsAtTheWall() {
        PandaSnake s = start(new PandaSnake(), 3);
        s.key(68); // D: starts to the right
        s.key(65); // A: straight back into itself, ignored
        // Had the reversal been taken, the game would have ended at once; after 11 ticks it still
        // runs.
        for (int i = 0; i < 11; i++) s.tick();
        assertFalse(s.over);
        int ticks = 11;
        while (!s.over && ticks < 1000) {
            s.tick();
            ticks++;
        }
        assertTrue(s.over);
        // This bound allows at most 11 ticks per cell: 14 * 11 = 154.
        assertTrue(ticks <= 14 * 11, "ran " + ticks + " ticks"); // 14 cells to the right edge
    }

    @Test
    void ladybugMatchUndoesASwapThatMakesNoMatch() {
        LadybugMatch g = start(new LadybugMatch(), 5);
        // Tries each horizontal pair on a 7 by 8 board, resetting between tries without reseeding.
        for (int r = 0; r < 7; r++) for (int c = 0; c + 1 < 8; c++) {
            // The field is drawn at twice its size, 440 by 280.
            int[] before = drawn(g).image().getRGB(0, 0, 440, 280, null, 0, 440);
            // Cells are 18 pixels wide, starting at (38, 7); adding 9 hits a cell's centre.
            g.click(38 + c * 18 + 9, 7 + r * 18 + 9, 0);
            g.click(38 + (c + 1) * 18 + 9, 7 + r * 18 + 9, 0);
            // A move count still at 20 marks a refused swap: the board must look as it did before
            // and nothing is scored.
            if (g.status().getString().endsWith("Moves: 20")) {
                BufferedImage after = drawn(g).image();
                assertArrayEquals(before, after.getRGB(0, 0, 440, 280, null, 0, 440));
                assertEquals(0, g.score);
                return;
            }
            g.reset();
        }
        throw new AssertionError("every swap matched");
    }

    private static String symbolOf(FoxMemory g, int card) {
        // Cards form a 4 by 4 grid, 50 by 34 apart, starting at (13, 5). The first string drawn
        // after the click is read as the card's symbol.
        g.click(13 + (card % 4) * 50 + 22, 5 + (card / 4) * 34 + 14, 0);
        return drawn(g).drawn.get(0).text();
    }

    @Test
    void foxMemoryScoresByMovesWhenAllPairsAreFound() {
        Map<String, Integer> first = new HashMap<>();
        int[] partner = new int[16];
        // Each card is turned on a fresh game seeded with 11, so every turn sees the same layout.
        // When a second card shows a symbol, it and the first card holding it are recorded as
        // partners.
        for (int i = 0; i < 16; i++) {
            String s = symbolOf(start(new FoxMemory(), 11), i);
            Integer j = first.putIfAbsent(s, i);
            if (j != null) {
                partner[i] = j;
                partner[j] = i;
            }
        }
        FoxMemory g = start(new FoxMemory(), 11);
        symbolOf(g, 0);
        // Card 1, or card 2 when 1 is the partner, makes one wasted move.
        symbolOf(g, partner[0] == 1 ? 2 : 1); // one miss
        for (int i = 0; i < 16; i++) {
            // Each pair is turned once, lower index first: eight moves, nine counting the miss.
            if (i < partner[i]) {
                symbolOf(g, i);
                symbolOf(g, partner[i]);
            }
        }
        assertTrue(g.over);
        // 128: eight points off 200 for each of the nine moves.
        assertEquals(200 - 8 * 9, g.score);
        assertEquals("Moves: 9", g.status().getString());
    }
}
