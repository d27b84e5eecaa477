// Stand-in for Minecraft's ItemStack: one item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    /**
     * Keeps no count, unlike the game's stacks.
     */
    private final Item item;

    public ItemStack(ItemLike item) {
        this.item = item.asItem();
    }

    public Component getHoverName() {
        return Component.translatable(item.getDescriptionId());
    }
}
