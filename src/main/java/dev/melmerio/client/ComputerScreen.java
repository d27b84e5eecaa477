/*
 * Client screen for a computer block that runs one App at a time in a fixed 300 by 180 viewport
 * and acts as its Shell, so apps can switch apps, return to the Desktop, open links and submit
 * scores. Each frame, render advances the current app and the Haunt overlay in fixed 1/60-second
 * ticks, then draws the casing, the header, the app clipped above a taskbar, and a footer with the
 * block's record and the app's hint. Mouse input is shifted into viewport-local coordinates, and
 * every kind of input is offered to the app first, falling back to the default Screen handling.
 */
package dev.melmerio.client;

import dev.melmerio.ComputerColor;
import dev.melmerio.block.ComputerBlockEntity;
import dev.melmerio.client.os.App;
import dev.melmerio.client.os.Desktop;
import dev.melmerio.client.os.Haunt;
import dev.melmerio.client.os.Shell;
import dev.melmerio.net.ScorePayload;

import java.net.URI;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ComputerScreen extends Screen implements Shell {

    /**
     * Layout constants in GUI pixels; init and render derive all panel, viewport and taskbar
     * positions from them.
     */
    private static final int PAD = 10;
    private static final int HEADER = 24;
    private static final int FOOTER = 20;
    private static final int TASKBAR = 14;
    private static final int VIEW_W = 300;
    private static final int VIEW_H = 180;
    /**
     * One tick is 1/60 s in nanoseconds.
     */
    private static final long STEP_NS = 16_666_667L;
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final ComputerColor color;
    private final BlockPos pos;
    private final Desktop desktop = new Desktop();
    private final Haunt haunt = new Haunt();

    private App app;
    /**
     * gx and gy are the screen position of the viewport's top-left corner, which apps treat as
     * their origin.
     */
    private int left, top, gx, gy, panelW, panelH;
    /**
     * Zero means no frame has been timed yet, so the first frame adds no elapsed time.
     */
    private long lastNs = 0;
    private long acc = 0;

    public ComputerScreen(ComputerColor color, BlockPos pos) {
        super(Component.translatable("melmerio.os.title"));
        this.color = color;
        this.pos = pos;
        open(desktop);
    }

    // ---- Shell --------------------------------------------------------

    @Override
    public void open(App next) {
        if (app != null) app.close();
        app = next;
        app.attach(this);
        // Clearing the backlog keeps a freshly opened app from receiving ticks that piled up
        // before it was attached.
        acc = 0;
    }

    @Override
    public void home() {
        open(desktop);
    }

    @Override
    public ComputerColor color() {
        return color;
    }

    @Override
    public void openLink(String url) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new ConfirmLinkScreen(accepted -> {
            if (accepted) {
                try {
                    Util.getPlatform().openUri(URI.create(url));
                } catch (Exception ignored) {
                }
            }
            // The confirmation screen replaces this one, so the callback reopens this screen
            // whether the link was accepted or not; a failure to open the URI is ignored.
            mc.setScreen(this);
        }, url, true));
    }

    @Override
    public void submitScore(ComputerColor game, int score) {
        // Only a game whose colour matches this computer reports a score, sent to the server for
        // this block's position.
        if (game == color) {
            PacketDistributor.sendToServer(new ScorePayload(pos, score));
        }
    }

    @Override
    public int absX() {
        return gx;
    }

    @Override
    public int absY() {
        return gy;
    }

    // ---- Lifecycle ----------------------------------------------------

    @Override
    protected void init() {
        panelW = VIEW_W + PAD * 2;
        panelH = HEADER + VIEW_H + FOOTER;
        // Example: width 480 gives panelW 320, left 80 and gx 90; height 270 with panelH 224 gives
        // top 23 and gy 47.
        left = (this.width - panelW) / 2;
        top = (this.height - panelH) / 2;
        gx = left + PAD;
        gy = top + HEADER;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void removed() {
        // Closes the current app when the screen goes away, as open does when switching apps.
        app.close();
        super.removed();
    }

    private ComputerBlockEntity be() {
        ClientLevel level = Minecraft.getInstance().level;
        // Returns null if no level is loaded or the block at pos is no longer a computer.
        return level != null && level.getBlockEntity(pos) instanceof ComputerBlockEntity b ? b : null;
    }

    // ---- Render -------------------------------------------------------

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);

        // Fixed-step updates at about 60 per second, with the backlog capped
        long now = System.nanoTime();
        if (lastNs == 0) lastNs = now;
        acc += now - lastNs;
        lastNs = now;
        // With the 100 ms cap, a stalled frame catches up by at most 5 ticks, because 6 ×
        // 16,666,667 ns is just over the cap.
        if (acc > 100_000_000L) acc = 100_000_000L;

        // The pointer is given to the app in viewport coordinates before ticking, so the ticks see
        // the current position.
        app.mouse(mouseX - gx, mouseY - gy);
        while (acc >= STEP_NS) {
            acc -= STEP_NS;
            app.tick();
            haunt.tick(app);
        }

        int body = 0xFF000000 | color.bodyColor;
        // Example: pure red 0xFF0000 gives luminance 76, under 110, so the header and footer use
        // white text.
        boolean darkBody = luminance(color.bodyColor) < 110;
        int textCol = darkBody ? 0xFFFFFFFF : 0xFF3A2A3A;

        g.fill(left - 3, top - 3, left + panelW + 3, top + panelH + 3, 0xFF2A2030);
        g.fill(left - 2, top - 2, left + panelW + 2, top + panelH + 2, body);
        g.fill(left - 2, top - 2, left + panelW + 2, top - 1, 0x66FFFFFF);

        g.fill(gx - 4, gy - 4, gx + VIEW_W + 4, gy + VIEW_H + 4, 0xFF1B1422);
        g.drawString(this.font, app.title(), left + PAD, top + 8, textCol, false);
        Component status = app.status();
        g.drawString(this.font, status, left + panelW - PAD - this.font.width(status), top + 8, textCol, false);

        // The clip stops 14 pixels above the viewport bottom, so app and haunt drawing never
        // covers the taskbar.
        g.enableScissor(gx, gy, gx + VIEW_W, gy + VIEW_H - TASKBAR);
        g.pose().pushPose();
        g.pose().translate(gx, gy, 0);
        app.render(g, mouseX - gx, mouseY - gy);
        haunt.render(g, mouseX - gx, mouseY - gy);
        g.pose().popPose();
        g.disableScissor();

        int ty = gy + VIEW_H - TASKBAR;
        g.fill(gx, ty, gx + VIEW_W, ty + TASKBAR, 0xFF2A2030);

        boolean onDesktop = app == desktop;
        // This 80-pixel button area matches the hit test in mouseClicked.
        boolean overBtn = mouseX >= gx + 2 && mouseX < gx + 82 && mouseY >= ty + 1 && mouseY < ty + TASKBAR - 1;
        g.fill(gx + 2, ty + 1, gx + 82, ty + TASKBAR - 1,
                onDesktop ? 0xFFB57BD6 : overBtn ? 0xFF6A5A86 : 0xFF4A3A66);
        g.drawString(this.font, Component.translatable("melmerio.os.desktop"), gx + 6, ty + 3, 0xFFFFFFFF, false);
        if (!onDesktop) {
            g.drawString(this.font, app.title(), gx + 90, ty + 3, 0xFFD8CCE8, false);
        }
        String clock = LocalTime.now().format(CLOCK);
        g.drawString(this.font, clock, gx + VIEW_W - 4 - this.font.width(clock), ty + 3, 0xFFFFFFFF, false);

        if (app.showRecord()) {
            ComputerBlockEntity be = be();
            boolean spooky = haunt.recordHaunted();
            // A haunted record display overrides the real one; otherwise the record needs the
            // block entity and a high score above zero.
            Component rec = spooky
                    ? Component.translatable("melmerio.ui.record", 999999, Component.translatable("melmerio.haunt.holder"))
                    : be != null && be.getHighScore() > 0
                    ? Component.translatable("melmerio.ui.record", be.getHighScore(), be.getHolder())
                    : Component.translatable("melmerio.ui.record_none");
            g.drawString(this.font, rec, left + PAD, gy + VIEW_H + 8, spooky ? 0xFFD9302A : textCol, false);
        }
        Component hint = app.hint();
        g.drawString(this.font, hint, left + panelW - PAD - this.font.width(hint), gy + VIEW_H + 8, textCol, false);
    }

    private static int luminance(int rgb) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    // ---- Input --------------------------------------------------------

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int lx = (int) Math.floor(mouseX - gx);
        int ly = (int) Math.floor(mouseY - gy);
        // Any click inside the app area is consumed, and the haunt gets it first, blocking the app
        // when it handles it.
        if (lx >= 0 && lx < VIEW_W && ly >= 0 && ly < VIEW_H - TASKBAR) {
            if (!haunt.click(lx, ly, button)) app.click(lx, ly, button);
            return true;
        }
        if (lx >= 2 && lx < 82 && ly >= VIEW_H - TASKBAR + 1 && ly < VIEW_H - 1) {
            // A click on the Desktop button is consumed even when the desktop is already open.
            if (app != desktop) home();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        int lx = (int) Math.floor(mouseX - gx);
        int ly = (int) Math.floor(mouseY - gy);
        // Drag coordinates are passed without the viewport bounds check that clicks use.
        if (app.drag(lx, ly, button)) return true;
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (app.scroll(scrollY)) return true;
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Keys the app does not handle fall through to Screen, which handles keys such as Escape.
        if (app.key(keyCode, modifiers)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Typed characters the app does not handle fall through to the default Screen handling.
        if (app.charTyped(codePoint)) return true;
        return super.charTyped(codePoint, modifiers);
    }
}
