/*
 * Shows the home screen: a 4-column grid of 9 cells over the wallpaper, each with a hand-drawn
 * icon and a translated label, and opens an app when a cell is clicked. The cell index ties three
 * switches together, so label(), drawIcon() and launch() must agree: 0 is this computer's own
 * game, 1 the game collection, 2 browser, 3 notes, 4 paint, 5 calculator, 6 settings, 7 music and
 * 8 pet. Browser, notes, paint, calculator, music and pet are created on first launch and the same
 * instance is reopened afterwards, so their state carries over between visits; the own game, game
 * collection and settings get a new instance on every launch.
 */
package dev.melmerio.client.os;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** 桌面：9 个图标的网格，点击打开对应应用。 */
public class Desktop extends App {

    /**
     * Cell i sits at column i%4 and row i/4: cell 5 is at x 6+1*72=78, y 2+1*54=56, and cell 8
     * starts the third row at x 6, y 110.
     */
    private static final int COLS = 4, CW = 72, CH = 54, ICONS = 9, X0 = 6, Y0 = 2;

    /**
     * Created lazily by launch, then reused for the rest of this desktop's life.
     */
    private BrowserApp browser;
    private NotepadApp notes;
    private PaintApp paint;
    private CalcApp calc;
    private MusicApp music;
    private PetApp pet;

    @Override
    public Component title() {
        return Component.translatable("melmerio.os.title");
    }

    @Override
    public Component hint() {
        return Component.translatable("melmerio.os.hint.desktop");
    }

    private static int cx(int i) {
        return X0 + (i % COLS) * CW;
    }

    private static int cy(int i) {
        return Y0 + (i / COLS) * CH;
    }

    /**
     * Index 6 and anything outside 0 to 8 fall to the settings label; index 0 names the game
     * matching this computer's color id.
     */
    private String label(int i) {
        return switch (i) {
            case 0 -> t("melmerio.game." + shell.color().id);
            case 1 -> t("melmerio.os.games");
            case 2 -> t("melmerio.os.browser");
            case 3 -> t("melmerio.os.notes");
            case 4 -> t("melmerio.os.paint");
            case 5 -> t("melmerio.os.calc");
            case 7 -> t("melmerio.os.music");
            case 8 -> t("melmerio.os.pet");
            default -> t("melmerio.os.settings");
        };
    }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        int body = shell.color().bodyColor;
        Wallpaper.draw(g, 0, 0, W, H, body, Wallpaper.get());
        for (int i = 0; i < ICONS; i++) {
            int x = cx(i), y = cy(i);
            // Translucent white highlight inset 2 pixels inside the hovered cell.
            if (in(mx, my, x, y, CW, CH)) rect(g, x + 2, y + 2, CW - 4, CH - 4, 0x44FFFFFF);
            // The 32-pixel icon at offset 20 is centered in the 72-pixel cell.
            drawIcon(g, i, x + 20, y + 3, body);
            // Labels wrap at 64 pixels and only the first two lines are drawn, at y+37 and y+46,
            // so longer names are cut off.
            List<FormattedCharSequence> lines = font().split(FormattedText.of(label(i)), CW - 8);
            for (int l = 0; l < lines.size() && l < 2; l++) {
                FormattedCharSequence s = lines.get(l);
                g.drawString(font(), s, x + (CW - font().width(s)) / 2, y + 37 + l * 9, 0xFFFFFFFF, true);
            }
        }
    }

    /** 32×32 像素风图标：只用纯色矩形和圆，不吃贴图。 */
    private void drawIcon(GuiGraphics g, int i, int x, int y, int body) {
        // Cases follow the label() indices; paint, index 4, is the default branch, and every shape
        // uses fixed offsets inside the 32x32 box.
        switch (i) {
            case 0: { // 电脑：屏幕 + 本机颜色 + 两颗按钮
                rect(g, x + 1, y + 8, 30, 18, 0xFF3A2A3A);
                // OR with 0xFF000000 makes the body color opaque.
                rect(g, x + 2, y + 9, 28, 16, 0xFF000000 | body);
                rect(g, x + 7, y + 16, 9, 2, 0xFF3A2A3A);
                rect(g, x + 10, y + 13, 3, 8, 0xFF3A2A3A);
                disc(g, x + 22, y + 15, 2, 0xFFE5484D);
                disc(g, x + 26, y + 19, 2, 0xFF2F7FD6);
                break;
            }
            case 1: { // 游戏合集：文件夹
                rect(g, x + 2, y + 6, 13, 5, 0xFFE0A93B);
                rect(g, x + 2, y + 10, 28, 18, 0xFFF3C45A);
                rect(g, x + 2, y + 10, 28, 2, 0xFFFFE08A);
                rect(g, x + 12, y + 16, 8, 6, 0xFF3A2A3A);
                rect(g, x + 14, y + 17, 4, 1, 0xFF8FD39A);
                break;
            }
            case 2: { // 浏览器：地球
                disc(g, x + 16, y + 16, 14, 0xFF2F7FD6);
                rect(g, x + 8, y + 8, 9, 5, 0xFF5BBF6A);
                rect(g, x + 18, y + 16, 8, 7, 0xFF5BBF6A);
                rect(g, x + 7, y + 19, 5, 5, 0xFF5BBF6A);
                rect(g, x + 3, y + 16, 26, 1, 0x66FFFFFF);
                rect(g, x + 16, y + 3, 1, 26, 0x66FFFFFF);
                break;
            }
            case 3: { // 备忘录：纸 + 色条 + 横线
                rect(g, x + 6, y + 2, 20, 28, 0xFF3A2A3A);
                rect(g, x + 7, y + 3, 18, 26, 0xFFFFFFFF);
                rect(g, x + 7, y + 3, 18, 4, 0xFFF58FB8);
                for (int l = 0; l < 4; l++) rect(g, x + 10, y + 11 + l * 4, 12, 1, 0xFF9AA0C0);
                break;
            }
            case 5: { // 计算器：机身 + 屏 + 三排键
                rect(g, x + 5, y + 2, 22, 28, 0xFF3A2A3A);
                rect(g, x + 6, y + 3, 20, 26, 0xFFF6F0FA);
                rect(g, x + 8, y + 5, 16, 7, 0xFFC8E6B8);
                for (int r = 0; r < 3; r++) {
                    for (int c = 0; c < 3; c++) {
                        // Only the bottom-right key of the 3x3 grid is pink.
                        rect(g, x + 8 + c * 6, y + 15 + r * 5, 4, 3, c == 2 && r == 2 ? 0xFFF58FB8 : 0xFF8A7AA8);
                    }
                }
                break;
            }
            case 6: { // 设置：三根滑块
                rect(g, x + 3, y + 4, 26, 24, 0xFF3A2A3A);
                rect(g, x + 4, y + 5, 24, 22, 0xFFF6F0FA);
                for (int l = 0; l < 3; l++) {
                    rect(g, x + 7, y + 9 + l * 6, 18, 2, 0xFFB9A8C8);
                    // (l*7+3)%12 gives 3, 10 and 5, so the three knobs sit at x+12, x+19 and x+14.
                    rect(g, x + 9 + (l * 7 + 3) % 12, y + 7 + l * 6, 4, 6, 0xFFF58FB8);
                }
                break;
            }
            case 7: { // 音乐：紫底音符
                rect(g, x + 3, y + 3, 26, 26, 0xFF3A2A3A);
                rect(g, x + 4, y + 4, 24, 24, 0xFF6A4A9A);
                disc(g, x + 13, y + 22, 4, 0xFFFFFFFF);
                rect(g, x + 16, y + 8, 2, 15, 0xFFFFFFFF);
                rect(g, x + 16, y + 8, 8, 3, 0xFFFFFFFF);
                rect(g, x + 22, y + 11, 2, 4, 0xFFFFFFFF);
                break;
            }
            case 8: { // 宠物
                rect(g, x + 13, y + 1, 6, 1, 0xFFB9A8C8);
                rect(g, x + 13, y + 1, 1, 4, 0xFFB9A8C8);
                rect(g, x + 18, y + 1, 1, 4, 0xFFB9A8C8);
                // Body disc of radius 12 and head disc of radius 8 share one color and overlap
                // into one shape.
                disc(g, x + 16, y + 19, 12, 0xFFFFF3B0);
                disc(g, x + 16, y + 11, 8, 0xFFFFF3B0);
                rect(g, x + 11, y + 16, 2, 3, 0xFF3A2A3A);
                rect(g, x + 19, y + 16, 2, 3, 0xFF3A2A3A);
                rect(g, x + 14, y + 22, 4, 1, 0xFF3A2A3A);
                rect(g, x + 13, y + 21, 1, 1, 0xFF3A2A3A);
                rect(g, x + 18, y + 21, 1, 1, 0xFF3A2A3A);
                rect(g, x + 8, y + 22, 3, 2, 0xFFF58FB8);
                rect(g, x + 21, y + 22, 3, 2, 0xFFF58FB8);
                break;
            }
            default: // 画图：调色板
                disc(g, x + 16, y + 16, 14, 0xFFF3D9B1);
                disc(g, x + 9, y + 13, 3, 0xFFE5484D);
                disc(g, x + 16, y + 8, 3, 0xFFF3D46A);
                disc(g, x + 23, y + 13, 3, 0xFF5BBF6A);
                disc(g, x + 22, y + 22, 3, 0xFF2F7FD6);
                disc(g, x + 11, y + 22, 3, 0xFFB57BD6);
        }
    }

    @Override
    public boolean click(int x, int y, int button) {
        // The x step equals CW and the y step equals CH, so cells never overlap and at most one
        // matches.
        for (int i = 0; i < ICONS; i++) {
            if (in(x, y, cx(i), cy(i), CW, CH)) {
                launch(i);
                return true;
            }
        }
        return false;
    }

    private void launch(int i) {
        switch (i) {
            // A new GameApp each time, so the own game always starts over.
            case 0 -> shell.open(new GameApp(shell.color()));
            case 1 -> shell.open(new GamesApp());
            case 2 -> {
                if (browser == null) browser = new BrowserApp();
                shell.open(browser);
            }
            case 3 -> {
                if (notes == null) notes = new NotepadApp();
                shell.open(notes);
            }
            case 4 -> {
                if (paint == null) paint = new PaintApp();
                shell.open(paint);
            }
            case 5 -> {
                if (calc == null) calc = new CalcApp();
                shell.open(calc);
            }
            case 7 -> {
                if (music == null) music = new MusicApp();
                shell.open(music);
            }
            case 8 -> {
                if (pet == null) pet = new PetApp();
                shell.open(pet);
            }
            // Index 6 lands here, with a fresh SettingsApp every time.
            default -> shell.open(new SettingsApp());
        }
    }
}
