/*
 * Fixed palette of computer colors, each pairing a lowercase id with an RGB body color; the id
 * also forms the block's registry name, so PINK becomes pink_computer.
 */
package dev.melmerio;

public enum ComputerColor {
    PINK("pink", 0xF4A7C3),
    GREEN("green", 0x8FD39A),
    WHITE("white", 0xE8EAF0),
    BLUE("blue", 0x8EC3F2),
    ORANGE("orange", 0xF5B06B),
    PURPLE("purple", 0x4A3A66),
    YELLOW("yellow", 0xF3D46A),
    RED("red", 0xE27B72);

    public final String id;
    public final int bodyColor;

    ComputerColor(String id, int bodyColor) {
        this.id = id;
        this.bodyColor = bodyColor;
    }

    public String blockName() {
        return id + "_computer";
    }
}
