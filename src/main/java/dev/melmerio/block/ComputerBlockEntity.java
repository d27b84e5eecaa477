/*
 * Keeps one best score and its holder for a computer block. submitScore replaces them only on a
 * strictly higher score, then marks the entity changed and pushes a block update to clients. Save
 * and load use the HighScore and Holder keys, and the update tag and packet reuse that save so
 * clients see both fields.
 */
package dev.melmerio.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The computer's record: the best score of its own game and who made it, saved with the world and synced to clients. */
public class ComputerBlockEntity extends BlockEntity {

    /**
     * Starts at 0, so a score of 0 or less never takes a fresh record.
     */
    private int highScore;
    private String holder = "";

    public ComputerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPUTER.get(), pos, state);
    }

    public int getHighScore() {
        return highScore;
    }

    public String getHolder() {
        return holder;
    }

    /** True when the score beats the record and becomes it. */
    public boolean submitScore(int score, String name) {
        // A tie keeps the older holder: against a record of 50, another 50 returns false and
        // changes nothing.
        if (score <= highScore) return false;
        highScore = score;
        holder = name;
        setChanged();
        // Old and new state are the same because only the data changed; this update is what
        // carries the new record to clients through getUpdatePacket.
        level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        return true;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("HighScore", highScore);
        tag.putString("Holder", holder);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        highScore = tag.getInt("HighScore");
        holder = tag.getString("Holder");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
