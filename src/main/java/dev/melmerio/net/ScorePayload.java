/*
 * Carries a block position and a score from client to server and applies it to a computer block
 * there. The codec writes the position, then the score as a variable-length int. The handler
 * defers its work to the main thread, drops reports from senders too far from the block, and
 * passes the score and the sender's profile name to submitScore, showing the sender a message when
 * that returns true.
 */
package dev.melmerio.net;

import dev.melmerio.MelmeRio;
import dev.melmerio.block.ComputerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** C->S: reports a game score to the computer block at the given position. */
public record ScorePayload(BlockPos pos, int score) implements CustomPacketPayload {
    public static final Type<ScorePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(MelmeRio.MOD_ID, "score"));

    /**
     * Field order here fixes the wire layout, and the getters must match the constructor's
     * argument order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ScorePayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ScorePayload::pos,
            ByteBufCodecs.VAR_INT, ScorePayload::score,
            ScorePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ScorePayload payload, IPayloadContext ctx) {
        // Deferring keeps level and block-entity access on the main thread, not the network
        // thread.
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            // Ignore reports for blocks more than 10 blocks away from the sender.
            if (player.distanceToSqr(payload.pos().getCenter()) > 100.0) return;
            BlockEntity blockEntity = player.level().getBlockEntity(payload.pos());
            // A null or other block entity fails the instanceof test, so nothing is submitted.
            if (blockEntity instanceof ComputerBlockEntity be
                    && be.submitScore(payload.score(), player.getGameProfile().getName())) {
                // The true flag puts the message in the action bar instead of chat.
                player.displayClientMessage(Component.translatable("melmerio.new_record", payload.score()), true);
            }
        });
    }
}
