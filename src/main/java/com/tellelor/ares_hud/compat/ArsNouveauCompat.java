/*
 * Hides Ars Nouveau's own mana HUD layers while this HUD shows Ars mana itself. It also reads Ars
 * mana and bar visibility through reflection for the HUD to draw. The compat manager registers the
 * render handler only when Ars Nouveau is loaded, and the handler consults the config before
 * looking at layer names.
 */
package com.tellelor.ares_hud.compat;

import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.ManaSource;
import com.tellelor.ares_hud.client.gui.HudState;

import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;

/**
 * Ars Nouveau integration. Ars classes are only accessed through reflection,
 * so the mod stays an optional dependency.
 */
public final class ArsNouveauCompat {
    private ArsNouveauCompat() {}

    @SubscribeEvent
    public static void onRenderGuiLayerPre(RenderGuiLayerEvent.Pre event) {
        // The config decides from the hotbar type and from whether the HUD is currently showing
        // mana or Vampirism blood; when it says no, every layer renders untouched.
        HotbarType currentType = HudConfig.getHotbarType();
        if (!HudConfig.shouldHideNativeManaOverlayForSource(
            currentType,
            ManaSource.ARS_NOUVEAU,
            HudState.isShowingMana,
            HudState.isShowingVampirismBlood
        )) {
            return;
        }

        // Layers from other namespaces are never canceled.
        ResourceLocation layerId = event.getName();
        if (!"ars_nouveau".equals(layerId.getNamespace())) {
            return;
        }

        // Cancel only Ars' mana layers, not the whole mod HUD.
        if (layerId.getPath().toLowerCase(Locale.ROOT).contains("mana")) {
            event.setCanceled(true);
        }
    }

    /**
     * Uses Ars Nouveau's own visibility rule for its mana bar.
     */
    public static boolean shouldShowManaBar(Player player) {
        // Players other than the local one return false before any reflection, because
        // shouldDisplayBar takes no player argument and so reflects only the client's own state.
        if (!(player instanceof LocalPlayer)) return false;
        try {
            Class<?> hudClass = Class.forName(
                "com.hollingsworth.arsnouveau.client.gui.GuiManaHUD",
                false,
                ArsNouveauCompat.class.getClassLoader()
            );
            Method method = hudClass.getMethod("shouldDisplayBar");
            return Boolean.TRUE.equals(method.invoke(null));
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    public static AresHudCompatManager.ManaDataResult getManaData(Player player) {
        try {
            Class<?> manaUtilClass = Class.forName(
                "com.hollingsworth.arsnouveau.api.util.ManaUtil",
                false,
                ArsNouveauCompat.class.getClassLoader()
            );
            // getMethod needs the exact declared parameter types, which here are LivingEntity for
            // current mana and Player for max mana.
            Method currentMethod = manaUtilClass.getMethod("getCurrentMana", LivingEntity.class);
            Method maxMethod = manaUtilClass.getMethod("getMaxMana", Player.class);

            // Current mana is read as a double, floored at 0 and truncated, so 42.7 becomes 42.
            // Max mana is read as an int and floored at 0.
            int currentMana = (int) Math.max(0, ((Number) currentMethod.invoke(null, player)).doubleValue());
            int maxMana = Math.max(0, ((Number) maxMethod.invoke(null, player)).intValue());
            // For example, 42 of 200 gives 0.21, and a max of 0 gives 0 instead of dividing by
            // zero.
            float manaPercentage = maxMana > 0 ? (float) currentMana / maxMana : 0.0F;
            return new AresHudCompatManager.ManaDataResult(currentMana, maxMana, manaPercentage);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return new AresHudCompatManager.ManaDataResult(0, 0, 0.0F);
        }
    }
}
