/*
 * Client-only entry point that replaces the current screen with a ComputerScreen for the given
 * color and block position.
 */
package dev.melmerio.client;

import dev.melmerio.ComputerColor;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientHooks {
    public static void openComputer(ComputerColor color, BlockPos pos) {
        Minecraft.getInstance().setScreen(new ComputerScreen(color, pos));
    }

    private ClientHooks() {}
}
