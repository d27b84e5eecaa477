/*
 * Checks the record kept by each computer. A finished game's score is stored in the block entity
 * with the player's name, announced once on the action bar and shown on the open screen. Lower
 * scores, other colours' games and a report from a second computer 20 blocks away change nothing,
 * and the record survives saving and loading.
 */
package dev.melmerio.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melmerio.Client;
import dev.melmerio.ComputerColor;
import dev.melmerio.client.ComputerScreen;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

class ComputerRecordTest {

    /** The yellow computer's own game is Whack-a-Bee: clicking every hole catches each bee, then three escape. */
    @Test
    void aGameOverScoreBecomesTheRecordOnServerAndClientScreen() {
        Client c = new Client().open("yellow");
        c.icon(0);
        assertTrue(c.screen().contains("No record yet"));
        StringBuilder out = new StringBuilder();
        for (int frame = 0; frame < 60; frame++) {
            // Clicks the nine holes of a 3 by 3 grid, with columns 72 apart and rows 46 apart;
            // hole 4 is at app point (150, 83).
            for (int i = 0; i < 9; i++) c.click(40 + 38 + (i % 3) * 72, 13 + 24 + (i / 3) * 46);
            c.run("wait 0.05");
        }
        // Up to 20 half-second waits. Their output is kept because the record message is printed
        // during one of them.
        for (int s = 0; s < 20 && !c.screen().contains("Game over!"); s++) out.append(c.run("wait 0.5"));

        String data = c.run("block 0 64 -3");
        // Pulls the digits after HighScore: out of the printed block data.
        int score = Integer.parseInt(data.replaceAll("(?s).*HighScore:(\\d+).*", "$1"));
        assertTrue(score > 0, data);
        assertTrue(data.contains("Holder:\"Player\""), data);
        assertTrue(out.toString().contains("[action bar] New record on this computer: " + score + "!"), out.toString());
        assertTrue(c.screen().contains("Record: " + score + " by Player"));
    }

    @Test
    void lowerScoresFarReportsAndOtherColoursChangeNothingAndTheRecordIsSaved() {
        Client c = new Client().open("red");
        c.icon(0);
        ComputerScreen screen = (ComputerScreen) Minecraft.getInstance().screen;
        String out = Client.printed(() -> {
            screen.submitScore(ComputerColor.RED, 42);
            // Lower than 42, so neither the record nor the message changes.
            screen.submitScore(ComputerColor.RED, 10);
            // Not this red computer's colour.
            screen.submitScore(ComputerColor.GREEN, 99); // the games folder's copy of another computer's game
        });
        assertEquals("[action bar] New record on this computer: 42!\n", out);
        // Gives the screen time to show the stored record.
        c.run("wait 0.05");
        assertTrue(c.screen().contains("Record: 42 by Player"));

        // Escape closes the first screen before a second red computer is placed and opened.
        c.run("key 256", "place red 20 64 0 north", "use 20 64 0");
        ComputerScreen far = (ComputerScreen) Minecraft.getInstance().screen;
        assertEquals("", Client.printed(() -> far.submitScore(ComputerColor.RED, 50)));
        // The far computer's own record stays at zero.
        assertTrue(c.run("block 20 64 0").contains("HighScore:0"));

        BlockEntity server = PacketDistributor.serverPlayer.level().getBlockEntity(new BlockPos(0, 64, -3));
        ComputerBlockEntity loaded = new ComputerBlockEntity(server.getBlockPos(), server.getBlockState());
        // A fresh entity loaded from the server entity's saved data must hold the same record.
        loaded.loadWithComponents(server.saveWithoutMetadata(null), null);
        assertEquals(42, loaded.getHighScore());
        assertEquals("Player", loaded.getHolder());
        // A tie does not replace the holder.
        assertFalse(loaded.submitScore(42, "Other"));
    }
}
