// Stand-in for NeoForge's PacketDistributor: a payload sent to the server is written, read back and handled for the server's player.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** The server's copy of this client's player, at the far end of the connection. */
    public static Player serverPlayer;

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload p : payloads) deliver(p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload) {
        PayloadRegistrar.Entry<T> entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.SERVERBOUND.get(payload.type());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        entry.codec().encode(buf, payload);
        entry.handler().handle(entry.codec().decode(buf), new IPayloadContext() {
            @Override
            public Player player() {
                return serverPlayer;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
