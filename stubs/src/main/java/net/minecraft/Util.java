// Stand-in for Minecraft's Util: the platform only prints the links it is asked to open.
package net.minecraft;

import java.net.URI;

public class Util {
    public static OS getPlatform() {
        // Fixed here; Minecraft returns the running OS.
        return OS.UNKNOWN;
    }

    public enum OS {
        UNKNOWN;

        public void openUri(URI uri) {
            System.out.println("[link opened] " + uri);
        }
    }
}
