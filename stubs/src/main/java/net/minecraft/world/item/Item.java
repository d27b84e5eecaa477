// Stand-in for Minecraft's Item: named by its registry id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    /**
     * Properties are dropped here; the game's Item keeps values from them such as the stack size.
     */
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public String getDescriptionId() {
        ResourceLocation id = Registry.of(Registries.ITEM).getKey(this);
        return "item." + id.namespace() + "." + id.path();
    }

    public static class Properties {
    }
}
