// Stand-in for NeoForge's DeferredHolder: a registered object, there once its registry has been filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id;
    private R value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    void bind(R value) {
        this.value = value;
    }

    @Override
    public R value() {
        // The value is set only by bind, while NeoForge's holder looks itself up in its registry
        // when read.
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }
}
