// Stand-in for Forge: makes an event bus that calls each listener whose event type matches.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public final class BusBuilder {
    private BusBuilder() {
    }

    /**
     * Returns the bus; Forge's builder() returns a builder for one.
     */
    public static IEventBus builder() {
        return new IEventBus() {
            private final List<Object[]> listeners = new ArrayList<>();

            @Override
            public <T extends Event> void addListener(Consumer<T> consumer) {
                Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
                if (type == TypeResolver.Unknown.class) {
                    throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
                }
                listeners.add(new Object[]{type, consumer});
            }

            @SuppressWarnings("unchecked")
            @Override
            public boolean post(Event event) {
                for (Object[] listener : new ArrayList<>(listeners)) {
                    if (((Class<?>) listener[0]).isInstance(event)) {
                        ((Consumer<Event>) listener[1]).accept(event);
                    }
                }
                // Always false; Forge's post returns true for a cancelled event.
                return false;
            }
        };
    }
}
