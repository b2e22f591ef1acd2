package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.ToughAsNailsCompat;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

/**
 * Tough As Nails 온도 인디케이터를 그리는 레이어.
 *
 * <p>실제 렌더링은 ToughAsNailsCompat에 위임한다.</p>
 */
public final class ToughAsNailsTemperatureOverlay {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("ares_hud", "tough_as_nails_temperature");

    private ToughAsNailsTemperatureOverlay() {
    }

    /**
     * Tough As Nails가 로드된 경우에만 온도 HUD를 그린다.
     */
    public static final LayeredDraw.Layer OVERLAY = (graphics, delta) -> {
        // Does nothing unless Tough As Nails is loaded, so the layer can stay registered either
        // way. It passes real-time delta ticks.
        if (AresHudCompatManager.isToughAsNailsLoaded) {
            ToughAsNailsCompat.renderTemperatureHud(graphics, delta.getRealtimeDeltaTicks());
        }
    };
}
