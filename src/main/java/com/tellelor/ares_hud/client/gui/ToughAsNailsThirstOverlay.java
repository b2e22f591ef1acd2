/*
 * A HUD layer, identified by ID, that draws Tough As Nails' own thirst display only when that mod
 * is loaded. The drawing is wrapped in DynamicHudRenderContext under the TAN_THIRST element.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.ToughAsNailsCompat;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

/**
 * Tough As Nails 갈증 바를 그리는 레이어.
 * <p>
 * DynamicHudRenderContext를 통해 TAN_THIRST 요소로 렌더링된다.
 * </p>
 */
public final class ToughAsNailsThirstOverlay {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("ares_hud", "tough_as_nails_thirst");

    private ToughAsNailsThirstOverlay() {
    }

    public static final LayeredDraw.Layer OVERLAY = (guiGraphics, deltaTracker) -> {
        if (AresHudCompatManager.isToughAsNailsLoaded) {
            // The native thirst drawing is passed as a callback, so the context controls when, and
            // whether, it runs for this element.
            DynamicHudRenderContext.render(guiGraphics, DynamicHudElement.TAN_THIRST,
                    () -> ToughAsNailsCompat.renderNativeThirstHud(guiGraphics));
        }
    };
}
