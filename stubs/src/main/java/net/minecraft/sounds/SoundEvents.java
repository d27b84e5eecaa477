// Stand-in for Minecraft's SoundEvents: the note-block sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_HARP = note("harp");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BELL = note("bell");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = note("bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = note("chime");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = note("pling");

    private static Holder.Reference<SoundEvent> note(String name) {
        return new Holder.Reference<>(new SoundEvent(ResourceLocation.withDefaultNamespace("block.note_block." + name)));
    }
}
