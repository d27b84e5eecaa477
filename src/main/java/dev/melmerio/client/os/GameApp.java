/*
 * Wraps a MiniGame in an app window: it shifts input into the game's local coordinates, ticks the
 * game until it reports over, then reports the score once and shows a game-over panel. A restart
 * is accepted only after the game has been over for more than 20 ticks, counted in tick(). Games
 * built from a ComputerColor can submit scores, while those from extra(id) carry no color, never
 * submit and never show a record.
 */
package dev.melmerio.client.os;

import dev.melmerio.ComputerColor;
import dev.melmerio.client.game.GameFactory;
import dev.melmerio.client.game.MiniGame;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** 游戏窗口：通用游戏容器，把 {@link MiniGame} 放进裁剪窗口里。死了点一下开新的。 */
public class GameApp extends App {

    private static final int OX = 40, OY = 13; // 游戏区在窗口内的偏移
    private final String id;
    private final ComputerColor color; // 彩机本机游戏；额外游戏为 null（不上报分数）
    private final MiniGame game;
    private boolean submitted = false;
    private int overTicks = 0; // 死亡冷却：过了才能重开

    public GameApp(ComputerColor color) {
        // The color's id doubles as the title key suffix.
        this(color.id, color, GameFactory.create(color));
    }

    /** 游戏合集里的额外游戏，不上报分数。 */
    public static GameApp extra(String id) {
        return new GameApp(id, null, GameFactory.createExtra(id));
    }

    private GameApp(String id, ComputerColor color, MiniGame game) {
        this.id = id;
        this.color = color;
        this.game = game;
        // Reset here so the game is ready before its first tick or render.
        game.reset();
    }

    @Override
    public Component title() {
        return Component.translatable("melmerio.game." + id);
    }

    @Override
    public Component hint() {
        return Component.translatable(game.hintKey());
    }

    @Override
    public Component status() {
        return game.status();
    }

    /** 只有与本机颜色相同的游戏才显示记录。 */
    @Override
    public boolean showRecord() {
        // A missing shell or a game of another color shows no record.
        return color != null && shell != null && shell.color() == color;
    }

    private void restart() {
        game.reset();
        submitted = false;
        overTicks = 0;
    }

    @Override
    public void mouse(int x, int y) {
        game.setMouse(x - OX, y - OY);
    }

    @Override
    public void tick() {
        // The cooldown counter grows only while the game is over.
        if (!game.over) game.tick();
        else overTicks++;
        // Runs in the same tick the game ends; submitted stops repeats until restart, and zero
        // scores are not sent.
        if (game.over && !submitted) {
            submitted = true;
            if (game.score > 0 && color != null) shell.submitScore(color, game.score);
        }
    }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        rect(g, 0, 0, W, H, 0xFF1B1422); // 底盘
        rect(g, OX - 2, OY - 2, MiniGame.W + 4, MiniGame.H + 4, 0xFF3A2A4A);
        // The scissor box is given in absolute screen coordinates from the shell, while drawing
        // uses the pose translation, so both cover the same game rectangle.
        g.enableScissor(shell.absX() + OX, shell.absY() + OY, shell.absX() + OX + MiniGame.W, shell.absY() + OY + MiniGame.H);
        g.pose().pushPose();
        g.pose().translate(OX, OY, 0.0F);
        game.render(g);
        if (game.over) renderGameOver(g);
        // Pose is popped before the scissor is disabled, undoing the setup in reverse order.
        g.pose().popPose();
        g.disableScissor();
    }

    private void renderGameOver(GuiGraphics g) {
        // A 150x48 panel centered in the game area.
        int w = 150, h = 48, x = (MiniGame.W - w) / 2, y = (MiniGame.H - h) / 2;
        Font font = font();
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFFFFFFFF);
        g.fill(x, y, x + w, y + h, 0xE0201828);
        g.drawCenteredString(font, Component.translatable("melmerio.ui.gameover"), x + w / 2, y + 7, 0xFFFFD866);
        g.drawCenteredString(font, Component.translatable("melmerio.ui.score", game.score), x + w / 2, y + 20, 0xFFFFFFFF);
        g.drawCenteredString(font, Component.translatable("melmerio.ui.restart"), x + w / 2, y + 33, 0xFFB8B0C8);
    }

    @Override
    public boolean click(int x, int y, int button) {
        if (game.over) {
            // Clicks during game over are always consumed, even while the cooldown still blocks a
            // restart.
            if (overTicks > 20) restart();
            return true;
        }
        int lx = x - OX, ly = y - OY;
        // Clicks outside the game rectangle, such as on its frame, return false.
        if (in(lx, ly, 0, 0, MiniGame.W, MiniGame.H)) {
            game.click(lx, ly, button);
            return true;
        }
        return false;
    }

    @Override
    public boolean key(int keyCode, int modifiers) {
        if (game.over) {
            if ((keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_ENTER) && overTicks > 20) { // 空格 / 回车重开
                restart();
                return true;
            }
            // Other keys while over are not consumed.
            return false;
        }
        return game.key(keyCode);
    }
}
