// Stand-in for FancyModLoader 4 (NeoForge 1.21.1)'s ModLoader (not served here): posts mod-bus events to every loaded mod.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class ModLoader {
    private static final List<ModContainer> CONTAINERS = new ArrayList<>();

    private ModLoader() {
    }

    public static void addContainer(ModContainer container) {
        CONTAINERS.add(container);
    }

    public static List<ModContainer> containers() {
        return List.copyOf(CONTAINERS);
    }

    public static <T extends Event & IModBusEvent> T postEvent(T event) {
        for (ModContainer container : CONTAINERS) {
            container.acceptEvent(event);
        }
        return event;
    }
}
