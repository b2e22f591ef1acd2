/*
 * The loader constructs it once, on the client only, passing the mod bus and the container; the
 * constructor hands HudConfig.SPEC to the container and leaves all later work to ClientModEvents
 * handlers that the mod bus calls.
 */
package com.tellelor.ares_hud;

import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.events.ClientModEvents;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the client-only mod: registers the client config and the mod-bus listeners of
 * ClientModEvents.
 */
@Mod(value = "ares_hud", dist = Dist.CLIENT)
public class AresHud {
    public static final Logger LOGGER = LoggerFactory.getLogger("ares_hud");

    public AresHud(IEventBus modEventBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, HudConfig.SPEC);

        // addListener takes the event type from each handler's parameter, so each handler runs
        // only for its own event.
        modEventBus.addListener(ClientModEvents::registerGuiLayers);
        modEventBus.addListener(ClientModEvents::onClientSetup);
        modEventBus.addListener(ClientModEvents::onKeyRegister);
    }
}
