/*
 * Registers one block-entity type, ComputerBlockEntity, attached to every block returned by
 * ModBlocks.all(). The block list is collected inside the supplier, so it is read only when the
 * registry fires, after the blocks exist; resolving the holders earlier would fail.
 */
package dev.melmerio.block;

import dev.melmerio.MelmeRio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MelmeRio.MOD_ID);

    public static final Supplier<BlockEntityType<ComputerBlockEntity>> COMPUTER =
            BLOCK_ENTITIES.register("computer", () -> {
                List<Block> list = new ArrayList<>();
                for (var h : ModBlocks.all()) list.add(h.get());
                // The null argument means the type has no data-fixer entry.
                return BlockEntityType.Builder.of(ComputerBlockEntity::new, list.toArray(new Block[0])).build(null);
            });

    private ModBlockEntities() {}
}
