// Stand-in for Minecraft's InputConstants: the GLFW key and button codes the mod names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int KEY_SPACE = 32;
    public static final int KEY_V = 86;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_NUMPADENTER = 335;
}
