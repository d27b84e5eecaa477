// Stand-in for Minecraft's Component: literal or translated text.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
