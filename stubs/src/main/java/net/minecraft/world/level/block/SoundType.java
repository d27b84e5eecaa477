// Stand-in for Minecraft's SoundType: the sounds a block makes (none are played here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType METAL = new SoundType();
}
