// Stand-in for NeoForge's event bus: hands each posted event to the listeners of its type.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    /** A listener given without its type takes the events its method accepts: one that the cast turns away is not for it. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(event -> {
            try {
                listener.accept((T) event);
            } catch (ClassCastException e) {
                if (!String.valueOf(e.getMessage()).startsWith("class " + event.getClass().getName() + " cannot be cast")) throw e;
            }
        });
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(event -> {
            if (eventType.isInstance(event)) listener.accept(eventType.cast(event));
        });
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Consumer<Event> listener : List.copyOf(listeners)) listener.accept(event);
        return event;
    }
}
