/*
 * Previews one 100×12 centre HUD bar slot in the setup screen. It draws the background for
 * whichever bar type the current hotbar type assigns to this slot. HudConfig resolves the
 * effective BarType and the food-slot content from the HudState flags. slot.leftSide chooses the
 * left or right texture variant, and a vertically flipped variant is requested when the bar's
 * vertical style differs from the slot's. Goety souls and time bars delegate to their own
 * renderers using the same box at the origin. Empty and experience slots show a dimmed armor
 * background as a placeholder.
 */
package com.tellelor.ares_hud.client.gui.screen.config.components;

import com.mojang.blaze3d.systems.RenderSystem;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.AresHudTextures;
import com.tellelor.ares_hud.client.gui.GoetySoulRenderer;
import com.tellelor.ares_hud.client.gui.HudState;
import com.tellelor.ares_hud.client.gui.TimeBarRenderer;
import com.tellelor.ares_hud.client.gui.screen.config.AresUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class CenterHudSlotUIComponent extends AresUIComponent {
    private final BarSlot slot;

    public CenterHudSlotUIComponent(
        int x,
        int y,
        float initialScale,
        BarSlot slot,
        AresUISetupScreen parentScreen,
        SaveAction propertiesSaver
    ) {
        super(x, y, 100, 12, initialScale, parentScreen, propertiesSaver);
        this.slot = slot;
    }

    public BarSlot getSlot() {
        return slot;
    }

    @Override
    protected void renderContent(
        GuiGraphics guiGraphics,
        int mouseX,
        int mouseY,
        float partialTicks
    ) {
        HotbarType currentType = HudConfig.getHotbarType();
        BarType bar = HudConfig.getEffectiveBarType(currentType, slot);
        FoodSlotContent foodSlotContent = HudConfig.getFoodSlotContent(
            currentType,
            HudState.isShowingMana,
            HudState.isShowingVampirismBlood
        );
        boolean left = slot.leftSide;
        // True when the bar's own vertical style differs from the slot's. For example, a bar built
        // for one orientation placed in a slot of the other orientation is drawn flipped.
        boolean verticalFlipped = bar.getVerticalStyle() != slot.getVerticalStyle();

        switch (bar) {
            case EMPTY, EXPERIENCE -> renderPlaceholder(guiGraphics, left);
            // For health, HEALTH_BG is the left-side texture and HEALTH_BG_RIGHT the right-side
            // one.
            case HEALTH -> blit(
                guiGraphics,
                AresHudTextures.verticalVariant(
                    !left ? AresHudTextures.HEALTH_BG_RIGHT : AresHudTextures.HEALTH_BG,
                    verticalFlipped
                )
            );
            case ARMOR -> blit(
                guiGraphics,
                AresHudTextures.verticalVariant(
                    left ? AresHudTextures.ARMOR_BG_LEFT : AresHudTextures.ARMOR_BG,
                    verticalFlipped
                )
            );
            case FOOD -> {
                ResourceLocation texture = switch (foodSlotContent) {
                    case FOOD -> left ? AresHudTextures.FOOD_BG_LEFT : AresHudTextures.FOOD_BG;
                    case VAMPIRISM_BLOOD -> left
                        ? AresHudTextures.BLOODLUST_BAR_BG_LEFT
                        : AresHudTextures.BLOODLUST_BAR_BG;
                    // MANA content in the food slot shows the bloodlust background when bloodlust
                    // is shown, and otherwise the TCR mana background.
                    case MANA -> HudState.isShowingBloodlust
                        ? (left
                            ? AresHudTextures.BLOODLUST_BAR_BG_LEFT
                            : AresHudTextures.BLOODLUST_BAR_BG)
                        : (left
                            ? AresHudTextures.MANA_BAR_BG_TCR_LEFT
                            : AresHudTextures.MANA_BAR_BG_TCR);
                };
                // Let B be true when the content uses a bloodlust texture or is MANA while
                // bloodlust is shown. This first step gives !B && verticalFlipped.
                boolean flipped = !foodSlotContent.usesBloodlustTexture()
                    && !(foodSlotContent == FoodSlotContent.MANA
                    && HudState.isShowingBloodlust)
                    && verticalFlipped;
                // When B is true, the first step was false, so the result becomes
                // !verticalFlipped; when B is false, it stays verticalFlipped. Example:
                // VAMPIRISM_BLOOD in a slot whose style matches the bar (verticalFlipped false) is
                // drawn flipped.
                flipped = !flipped && (foodSlotContent.usesBloodlustTexture()
                    || (foodSlotContent == FoodSlotContent.MANA
                    && HudState.isShowingBloodlust))
                    ? !verticalFlipped
                    : verticalFlipped;
                blit(guiGraphics, AresHudTextures.verticalVariant(texture, flipped));
            }
            case MANA, MANA_IRONS_SPELLBOOKS, MANA_ARS_NOUVEAU -> {
                // The bloodlust background replaces mana when HudState shows bloodlust. Unlike the
                // FOOD case, the flip here uses verticalFlipped directly, with no inversion.
                ResourceLocation mana = HudState.isShowingBloodlust
                    ? (left ? AresHudTextures.BLOODLUST_BAR_BG_LEFT : AresHudTextures.BLOODLUST_BAR_BG)
                    : (left ? AresHudTextures.MANA_BAR_BG_LEFT : AresHudTextures.MANA_BAR_BG);
                blit(guiGraphics, AresHudTextures.verticalVariant(mana, verticalFlipped));
            }
            case STAMINA,
                STAMINA_EPIC_FIGHT,
                STAMINA_PARCOOL,
                STAMINA_PEAK_STAMINA,
                STAMINA_FEATHERS,
                STAMINA_PARAGLIDER -> blit(
                guiGraphics,
                AresHudTextures.verticalVariant(
                    left ? AresHudTextures.STAMINA_BG : AresHudTextures.STAMINA_BG_RIGHT,
                    verticalFlipped
                )
            );
            // The soul renderer gets the full 100×12 component box at the origin along with the
            // side and flip flags.
            case GOETY_SOULS -> GoetySoulRenderer.render(
                guiGraphics,
                0,
                0,
                100,
                12,
                left,
                verticalFlipped,
                true
            );
            case THIRST -> blit(
                guiGraphics,
                AresHudTextures.verticalVariant(
                    left ? AresHudTextures.THIRST_BG_LEFT : AresHudTextures.THIRST_BG,
                    verticalFlipped
                )
            );
            case TIME -> TimeBarRenderer.render(
                guiGraphics,
                0,
                0,
                100,
                12,
                left,
                verticalFlipped
            );
            // Any bar type not listed draws nothing, leaving the slot blank.
            default -> {
            }
        }
    }

    private void renderPlaceholder(GuiGraphics guiGraphics, boolean left) {
        // Dims all channels, alpha included, to 0.35 so the placeholder reads as an inactive slot.
        RenderSystem.setShaderColor(0.35f, 0.35f, 0.35f, 0.35f);
        // The flip is computed against ARMOR's vertical style because the placeholder draws the
        // armor texture, not the slot's own bar.
        boolean flipped = BarType.ARMOR.getVerticalStyle() != slot.getVerticalStyle();
        blit(
            guiGraphics,
            AresHudTextures.verticalVariant(
                left ? AresHudTextures.ARMOR_BG_LEFT : AresHudTextures.ARMOR_BG,
                flipped
            )
        );
        // Restores opaque white so the dim tint does not carry into later components.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    private void blit(GuiGraphics guiGraphics, ResourceLocation texture) {
        // Passes 100×12 as both the draw size and the texture size, so the whole image maps
        // one-to-one onto the component box.
        guiGraphics.blit(texture, 0, 0, 0.0f, 0.0f, 100, 12, 100, 12);
    }
}
