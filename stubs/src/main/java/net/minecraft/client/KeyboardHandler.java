// Stand-in for Minecraft's KeyboardHandler: the clipboard and whether Ctrl is held.
package net.minecraft.client;

public class KeyboardHandler {
    public boolean controlDown;
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
    }
}
