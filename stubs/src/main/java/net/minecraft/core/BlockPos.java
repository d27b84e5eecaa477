// Stand-in for Minecraft's BlockPos: a block's whole-number position.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public BlockPos decode(ByteBuf buf) {
            return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
        }

        @Override
        public void encode(ByteBuf buf, BlockPos pos) {
            // Three ints here; the game packs a position into one long.
            buf.writeInt(pos.x).writeInt(pos.y).writeInt(pos.z);
        }
    };

    public Vec3 getCenter() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }
}
