// Stand-in for Minecraft's Level: block states and block entities by position; the server's copy sends block entity updates to the client's.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockGetter {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.get(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        states.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.newBlockEntity(pos, state);
            be.setLevel(this);
            blockEntities.put(pos, be);
        }
        return true;
    }

    /** On the server: the block entity's update packet goes to the block entity at the same place on the client. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        ClientLevel client = Minecraft.getInstance().level;
        BlockEntity be = getBlockEntity(pos);
        if (isClientSide || client == null || be == null || client.getBlockEntity(pos) == null) return;
        if (be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            client.getBlockEntity(packet.getPos()).loadWithComponents(packet.getTag(), null);
        }
    }
}
