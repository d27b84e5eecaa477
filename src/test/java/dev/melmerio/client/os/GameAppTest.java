/*
 * Loses a Whack-a-Bee round by ticking alone. It then shows that input is ignored during a
 * cool-down, and that a click after the cool-down starts a new round with three lives.
 */
package dev.melmerio.client.os;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.melmerio.Client;
import dev.melmerio.ComputerColor;
import dev.melmerio.client.ComputerScreen;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;

class GameAppTest {

    @Test
    void aGameThatIsOverIsNoLongerTickedAndRestartsOnlyAfterTheCoolDown() {
        new Client();
        GameApp app = new GameApp(ComputerColor.YELLOW); // Whack-a-Bee: three bees escape when nobody clicks
        app.attach(new ComputerScreen(ComputerColor.YELLOW, new BlockPos(0, 64, 0)));
        while (!app.status().getString().endsWith("Lives: 0")) app.tick();
        for (int i = 0; i < 20; i++) app.tick();
        app.click(150, 80, 0);
        // Neither the click nor the key press, 20 ticks after the loss, restarts the game.
        app.key(32, 0);
        assertEquals("Score: 0  Lives: 0", app.status().getString()); // still cooling down
        for (int i = 0; i < 480; i++) app.tick(); // a game still ticked would lose more bees
        assertEquals("Score: 0  Lives: 0", app.status().getString());
        app.click(150, 80, 0);
        // The cool-down therefore ends somewhere between 20 and 500 ticks after the loss.
        assertEquals("Score: 0  Lives: 3", app.status().getString());
    }
}
