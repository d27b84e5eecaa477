/*
 * Wires the mod's content and networking onto the mod event bus when the mod is constructed: the
 * block, item, block-entity and creative-tab deferred registers are attached, and a listener
 * registers the score payload that clients send to the server. The creative tab lists one computer
 * block per ComputerColor, in enum order, with the pink one as its icon.
 */
package dev.melmerio;

import dev.melmerio.block.ModBlockEntities;
import dev.melmerio.block.ModBlocks;
import dev.melmerio.net.ScorePayload;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(MelmeRio.MOD_ID)
public class MelmeRio {
    public static final String MOD_ID = "melmerio";

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    public static final Supplier<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.melmerio"))
            .icon(() -> new ItemStack(ModBlocks.get(ComputerColor.PINK).get()))
            .displayItems((params, out) -> {
                // The tab is filled from the enum, so a new ComputerColor appears here as long as
                // ModBlocks has a block for it.
                for (ComputerColor c : ComputerColor.values()) {
                    out.accept(ModBlocks.get(c).get());
                }
            })
            .build());

    public MelmeRio(IEventBus modBus) {
        ModBlocks.BLOCKS.register(modBus);
        ModBlocks.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        TABS.register(modBus);
        modBus.addListener(MelmeRio::registerPayloads);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string for this channel, so changing it
        // makes older builds unable to exchange score packets.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(ScorePayload.TYPE, ScorePayload.STREAM_CODEC, ScorePayload::handle);
    }
}
