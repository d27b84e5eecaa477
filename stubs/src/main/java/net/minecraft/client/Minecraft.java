// Stand-in for Minecraft's client: the GUI is 427 x 240; the game directory is run/ unless minecraft.gameDir says otherwise.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final File gameDirectory = new File(System.getProperty("minecraft.gameDir", "run"));
    public ClientLevel level;
    public Player player;
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();
    private final User user = new User(System.getProperty("minecraft.user", "Player"));

    private Minecraft() {
        gameDirectory.mkdirs();
    }

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void setScreen(Screen next) {
        // A null screen only clears the screen here; the game opens the title screen instead when
        // no level is loaded.
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, 427, 240);
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public User getUser() {
        return user;
    }
}
