/*
 * Starts a client and checks each ComputerColor. Its block, block item and block entity type must
 * be registered under one id. The English names must follow enum order, and the creative tab must
 * hold exactly those items in that order. The score payload must be registered for the server.
 */
package dev.melmerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import dev.melmerio.block.ComputerBlock;
import dev.melmerio.block.ModBlockEntities;
import dev.melmerio.net.ScorePayload;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

class ModLoadTest {

    @Test
    void theGameLoadsTheModByItsIdAndRegistersEverything() {
        // Only the constructor's side effect is needed: it loads the mods.
        new Client();
        List<String> names = new ArrayList<>();
        for (ComputerColor c : ComputerColor.values()) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(MelmeRio.MOD_ID, c.blockName());
            Block block = Registry.of(Registries.BLOCK).get(id);
            // The cast fails unless the id resolves to a ComputerBlock, and that block's colour
            // must be the one the id was built from.
            assertEquals(c, ((ComputerBlock) block).getColor());
            assertSame(block, ((BlockItem) Registry.of(Registries.ITEM).get(id)).getBlock());
            // The computer block entity type must accept every colour's default state.
            assertTrue(ModBlockEntities.COMPUTER.get().isValid(block.defaultBlockState()));
            names.add(new ItemStack(block).getHoverName().getString());
        }
        assertEquals("[Pink Computer, Green Computer, White Computer, Blue Computer, Orange Computer, "
                + "Purple Computer, Yellow Computer, Red Computer]", names.toString());

        CreativeModeTab tab = MelmeRio.TAB.get();
        // A tab's contents are filled only when built, so building comes before reading the
        // display items.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        assertEquals("MelmeRio Computers", tab.getDisplayName().getString());
        // Names are compared rather than stacks, so the tab's order and count must match the
        // registered blocks exactly.
        assertEquals(names, tab.getDisplayItems().stream().map(s -> s.getHoverName().getString()).toList());

        assertTrue(PayloadRegistrar.SERVERBOUND.containsKey(ScorePayload.TYPE));
    }
}
