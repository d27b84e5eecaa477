/*
 * Places a blue computer facing each way and reads back its state and collision box, then turns
 * and mirrors the default state.
 */
package dev.melmerio.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melmerio.Client;
import dev.melmerio.ComputerColor;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

class ComputerBlockTest {

    @Test
    void aPlacedComputerFacesThePlayerAndItsShapeTurnsWithIt() {
        Client c = new Client();
        // Each row holds the direction given to place, the facing the block stores (its opposite)
        // and the box of its shape in pixels.
        String[][] cases = {
                {"north", "south", "box 0.5 0 12 to 15 1.75 15.75"},
                {"east", "west", "box 0.25 0 0.5 to 4 1.75 15"},
                {"south", "north", "box 1 0 0.25 to 15.5 1.75 4"},
                {"west", "east", "box 12 0 1 to 15.75 1.75 15.5"},
        };
        for (String[] k : cases) {
            // The same spot is reused each time; "block" prints the state and the shape.
            String out = c.run("place blue 5 64 5 " + k[0], "block 5 64 5");
            assertTrue(out.contains("[facing=" + k[1] + "]"), out);
            assertTrue(out.contains(k[2]), out); // the keyboard sits on the side it faces
        }
    }

    @Test
    void rotateAndMirrorTurnTheFacing() {
        new Client();
        // The default state faces south, so a quarter turn clockwise gives west and a half turn
        // gives north. LEFT_RIGHT swaps north and south, while FRONT_BACK swaps only east and west
        // and leaves south alone.
        BlockState south = ModBlocks.get(ComputerColor.BLUE).get().defaultBlockState();
        assertEquals(Direction.WEST, south.rotate(Rotation.CLOCKWISE_90).getValue(ComputerBlock.FACING));
        assertEquals(Direction.NORTH, south.rotate(Rotation.CLOCKWISE_180).getValue(ComputerBlock.FACING));
        assertEquals(Direction.NORTH, south.mirror(Mirror.LEFT_RIGHT).getValue(ComputerBlock.FACING));
        assertEquals(Direction.SOUTH, south.mirror(Mirror.FRONT_BACK).getValue(ComputerBlock.FACING));
    }
}
