// Stand-in for Minecraft's MutableComponent: fills %s and %1$s slots of a translation; an unknown key reads as itself.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern SLOT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String literal, key;
    private final Object[] args;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        Matcher m = SLOT.matcher(Language.getInstance().getOrDefault(key));
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) {
                rep = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A bad slot gives the key here, while Minecraft shows the unfilled translation.
                if (!m.group(2).equals("s") || i >= args.length) return key;
                rep = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }
}
