// Stand-in for Minecraft's Player: a name, a place in a level, and the messages it is shown (printed).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final Level level;
    private final GameProfile gameProfile;
    private Vec3 position = new Vec3(0, 0, 0);

    public Player(Level level, GameProfile gameProfile) {
        this.level = level;
        this.gameProfile = gameProfile;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double distanceToSqr(Vec3 vec) {
        return position.distanceToSqr(vec);
    }

    public Level level() {
        return level;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    /**
     * Prints the message to standard output, where the game shows it to the player in chat or the
     * action bar.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
