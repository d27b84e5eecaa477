/*
 * Draws a calculator screen and turns mouse clicks, typed characters and a few special keys into
 * single-character commands for a CalcLogic instance, which holds all arithmetic state. Rendering
 * reads only display() and pending(), so the screen shows whatever the last press left behind.
 * Keys are placed by the same bx/by formulas in render and click, which keeps the drawn buttons
 * and their hit boxes aligned.
 */
package dev.melmerio.client.os;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** 计算器。整数/小数加减乘除、百分号、正负、退格。 */
public class CalcApp extends App {

    /**
     * Each char is both the label source and the command passed to CalcLogic.press; '<' is
     * backspace and '~' flips the sign, drawn as "<-" and "+/-".
     */
    private static final char[][] KEYS = {
            {'C', '<', '%', '/'},
            {'7', '8', '9', '*'},
            {'4', '5', '6', '-'},
            {'1', '2', '3', '+'},
            {'~', '0', '.', '='},
    };
    private static final int BW = 36, BH = 21, GAP = 4;
    private static final int GRID_W = 4 * BW + 3 * GAP;   // 156
    private static final int X0 = (W - GRID_W) / 2;       // 72
    private static final int DISP_Y = 3, DISP_H = 30;
    private static final int Y0 = DISP_Y + DISP_H + 4;    // 37
    private final CalcLogic calc = new CalcLogic();

    @Override
    public Component title() { return Component.translatable("melmerio.os.calc"); }

    @Override
    public Component hint() { return Component.translatable("melmerio.os.hint.calc"); }

    /**
     * Key r,c starts at x X0+c*40 and y 37+r*25, so the fifth row ends at y 37+4*25+21=158.
     */
    private static int bx(int c) { return X0 + c * (BW + GAP); }

    private static int by(int r) { return Y0 + r * (BH + GAP); }

    @Override
    public void render(GuiGraphics g, int mx, int my) {
        int body = shell.color().bodyColor;
        rect(g, 0, 0, W, H, mix(body, 0xFFFFFF, 0.7f));
        rect(g, X0 - 1, DISP_Y - 1, GRID_W + 2, DISP_H + 2, 0xFF3A2A3A);
        rect(g, X0, DISP_Y, GRID_W, DISP_H, 0xFFEFF7E8); // 显示屏
        String pending = calc.pending();
        if (!pending.isEmpty()) {
            g.drawString(font(), pending, X0 + GRID_W - 4 - font().width(pending), DISP_Y + 3, 0xFF7A8A70, false);
        }
        String shown = calc.display();
        // Double size is used only while it fits: width*2 must be at most 148, so text up to 74
        // pixels wide gets scale 2.
        int scale = font().width(shown) * 2 <= GRID_W - 8 ? 2 : 1;
        int textW = font().width(shown) * scale;
        g.pose().pushPose();
        // Right-aligned 4 pixels from the display edge; the smaller size sits lower (17 instead of
        // 13) so both end near the display's bottom.
        g.pose().translate(X0 + GRID_W - 4 - textW, DISP_Y + (scale == 2 ? 13 : 17), 0.0F);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font(), shown, 0, 0, 0xFF3A2A3A, false);
        g.pose().popPose();

        for (int r = 0; r < KEYS.length; r++) {
            for (int c = 0; c < 4; c++) {
                char k = KEYS[r][c];
                boolean op = k == '/' || k == '*' || k == '-' || k == '+';
                // Equals is pink, operators use a tint of the computer's body color, digits and
                // the point are white, and C, backspace, percent and sign keys are lavender.
                int base = k == '=' ? 0xFFF58FB8
                        : op ? mix(body, 0xFFFFFF, 0.2f)
                        : Character.isDigit(k) || k == '.' ? 0xFFFFFFFF : 0xFFE9DDF2;
                boolean hover = in(mx, my, bx(c), by(r), BW, BH);
                rect(g, bx(c), by(r), BW, BH, 0xFF3A2A3A);
                // Alpha is masked off before mixing toward white for the hover shade.
                rect(g, bx(c) + 1, by(r) + 1, BW - 2, BH - 2, hover ? mix(base & 0xFFFFFF, 0xFFFFFF, 0.5f) : base);
                String label = switch (k) {
                    case '<' -> "<-";
                    case '~' -> "+/-";
                    default -> String.valueOf(k);
                };
                g.drawString(font(), label, bx(c) + (BW - font().width(label)) / 2, by(r) + 6, 0xFF3A2A3A, false);
            }
        }
    }

    @Override
    public boolean click(int x, int y, int button) {
        for (int r = 0; r < KEYS.length; r++) {
            for (int c = 0; c < 4; c++) {
                // Gaps between keys match no rectangle, so such clicks fall through to false.
                if (in(x, y, bx(c), by(r), BW, BH)) {
                    calc.press(KEYS[r][c]);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean charTyped(char c) {
        if (c >= '0' && c <= '9' || c == '+' || c == '-' || c == '*' || c == '/' || c == '%' || c == '=') {
            calc.press(c);
            return true;
        }
        // A comma also enters the decimal point.
        if (c == '.' || c == ',') {
            calc.press('.');
            return true;
        }
        // Backspace and sign toggle have no typed character here; they come from key() or clicks.
        if (c == 'c' || c == 'C') {
            calc.press('C');
            return true;
        }
        return false;
    }

    @Override
    public boolean key(int keyCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> calc.press('<');
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> calc.press('=');
            case GLFW.GLFW_KEY_DELETE -> calc.press('C');
            default -> { return false; }
        }
        return true;
    }
}
