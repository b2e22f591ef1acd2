/*
 * Supplies example geometry and drawings for HUD layers so they can be shown and positioned in an
 * editor. hasExample decides which layer ids are covered, and bounds lays out each one in GUI
 * pixels, then returns it as fractions of the screen size. boundsAtRender recomputes only the
 * vertical position of the stacked vanilla bars from the gui's live leftHeight and rightHeight
 * counters. draw paints the example at the origin, within the width and height it is given. The
 * title and effects cases read the open screen and the current hotbar type, so results depend on
 * client state at the time of the call.
 */
package com.tellelor.ares_hud.client.gui;

import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.screen.config.AresUISetupScreen;
import com.tellelor.ares_hud.client.gui.screen.config.HudEditorTips;
import com.tellelor.ares_hud.compat.AresHudCompatManager;
import com.tellelor.ares_hud.compat.PeakStaminaCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;

public final class ExternalHudExamples {
    private ExternalHudExamples() {
    }

    /**
     * Mod-specific layers are checked first: the food bag layer defers to its own supported()
     * check, and peakstamina:stamina counts only while that mod's compat flag is set. Any other
     * non-minecraft id returns false. bounds also has cases for crosshair, tab_list,
     * scoreboard_sidebar, subtitle_overlay and debug_overlay, but this list leaves them out, so
     * draw refuses them.
     */
    public static boolean hasExample(ResourceLocation id) {
        if (FoodBagCooldownHud.isLayer(id)) return FoodBagCooldownHud.supported();
        if (id.toString().equals("peakstamina:stamina") && AresHudCompatManager.isPeakStaminaLoaded) return true;
        if (SelectedItemNameHud.isLayer(id)) return true;
        if (!id.getNamespace().equals("minecraft")) return false;
        return switch (id.getPath()) {
            case "hotbar", "player_health", "vehicle_health", "armor_level", "food_level", "air_level",
                    "experience_bar", "jump_meter", "experience_level", "title", "selected_item_name",
                    "overlay_message", "effects" -> true;
            default -> false;
        };
    }

    /**
     * Ids without a dedicated case are spread over a grid by seed. With screenWidth 480 and
     * screenHeight 270, cellWidth is max(88, min(130, 120)) = 120 and columns is 468 / 120 = 3.
     * Seed 4 then gives x = 6 + 1 * 120 = 126 and y = 50 + (1 * 26) % 170 = 76.
     */
    public static ExternalHudConfig.Bounds bounds(ResourceLocation id, int screenWidth, int screenHeight, int seed) {
        if (FoodBagCooldownHud.isLayer(id)) return FoodBagCooldownHud.exampleBounds(screenWidth, screenHeight);
        if (id.toString().equals("peakstamina:stamina") && AresHudCompatManager.isPeakStaminaLoaded) return PeakStaminaCompat.exampleBounds(screenWidth, screenHeight);
        if (SelectedItemNameHud.isLayer(id)) return SelectedItemNameHud.exampleBounds(screenWidth, screenHeight);

        int width = 82;
        int height = 20;
        // Clamping keeps cells between 88 and 130 px wide. The max(1, …) on the next line keeps
        // the modulo from dividing by zero on very narrow screens.
        int cellWidth = Math.max(88, Math.min(130, screenWidth / 4));
        int columns = Math.max(1, (screenWidth - 12) / cellWidth);
        int x = 6 + seed % columns * cellWidth;
        // By precedence this reads as ((seed / columns) * 26) % max(26, screenHeight - 100), so
        // rows wrap back toward the top instead of running off the screen.
        int y = 50 + seed / columns * 26 % Math.max(26, screenHeight - 100);

        if (id.getNamespace().equals("minecraft")) {
            switch (id.getPath()) {
                case "hotbar" -> {
                    x = screenWidth / 2 - 91;
                    y = screenHeight - 22;
                    width = 182;
                    height = 22;
                }
                case "player_health", "armor_level" -> {
                    x = screenWidth / 2 - 91;
                    // The armor row sits 10 px above the health row. The same split applies on the
                    // right side, where air sits above food.
                    y = screenHeight - (id.getPath().equals("armor_level") ? 49 : 39);
                    width = 81;
                    height = 9;
                }
                case "food_level", "air_level", "vehicle_health" -> {
                    x = screenWidth / 2 + 10;
                    y = screenHeight - (id.getPath().equals("air_level") ? 49 : 39);
                    width = 81;
                    height = 9;
                }
                case "experience_bar", "jump_meter" -> {
                    x = screenWidth / 2 - 91;
                    y = screenHeight - 29;
                    width = 182;
                    height = 5;
                }
                case "experience_level" -> {
                    // The width is measured on "12", the same text draw prints, plus 2 px for its
                    // one-pixel outline.
                    int textWidth = Minecraft.getInstance().font.width("12");
                    x = (screenWidth - textWidth) / 2 - 1;
                    y = screenHeight - 36;
                    width = textWidth + 2;
                    height = 11;
                }
                case "crosshair" -> {
                    x = screenWidth / 2 - 7;
                    y = screenHeight / 2 - 7;
                    width = 15;
                    height = 15;
                }
                case "title" -> {
                    // Inside the setup screen the title slot holds the editor tips panel, so its
                    // size comes from the tips layout rather than from the title text.
                    if (Minecraft.getInstance().screen instanceof AresUISetupScreen) {
                        HudEditorTips.Layout layout = HudEditorTips.layout(screenWidth);
                        width = layout.width();
                        height = layout.height();
                        x = (screenWidth - width) / 2;
                        y = screenHeight / 2 - 48;
                        break;
                    }

                    Font font = Minecraft.getInstance().font;
                    // The factors 4 and 2 match the scales draw uses for the title and the
                    // subtitle.
                    width = Math.max(font.width(exampleTitle()) * 4, font.width(exampleSubtitle()) * 2) + 16;
                    // Rounds up to a multiple of 8, so a width of 83 becomes (90 / 8) * 8 = 88.
                    width = (width + 7) / 8 * 8;
                    x = screenWidth / 2 - width / 2;
                    y = screenHeight / 2 - 48;
                    height = 10 * 4 + font.lineHeight * 2 + 22;
                }
                case "overlay_message", "selected_item_name" -> {
                    int textWidth = Minecraft.getInstance().font.width(exampleText(id));
                    width = textWidth + 4;
                    height = Minecraft.getInstance().font.lineHeight + 4;
                    // The two formulas differ only in integer rounding. With screenWidth 480 and
                    // textWidth 51, overlay_message gets 240 - 25 - 2 = 213, while
                    // selected_item_name gets 429 / 2 - 2 = 212.
                    x = id.getPath().equals("overlay_message") ? screenWidth / 2 - textWidth / 2 - 2 : (screenWidth - textWidth) / 2 - 2;
                    y = screenHeight - (id.getPath().equals("overlay_message") ? 74 : 61);
                }
                case "tab_list" -> {
                    x = screenWidth / 2 - 70;
                    y = 10;
                    width = 140;
                    height = 36;
                }
                case "scoreboard_sidebar" -> {
                    x = screenWidth - 105;
                    y = screenHeight / 2 - 30;
                    width = 100;
                    height = 60;
                }
                case "subtitle_overlay" -> {
                    x = screenWidth - 110;
                    y = screenHeight - 65;
                    width = 100;
                    height = 22;
                }
                case "effects" -> {
                    boolean beneficial = showBeneficialEffect();
                    boolean detrimental = showDetrimentalEffect();
                    x = screenWidth - 25;
                    // The beneficial row starts at y 1, and the detrimental row moves up to 27
                    // when it is alone. The demo banner pushes both down by 15.
                    y = (beneficial ? 1 : 27) + (Minecraft.getInstance().isDemo() ? 15 : 0);
                    width = 24;
                    // A height of 50 covers two 24 px icons with the 2 px gap that draw leaves
                    // between rows.
                    height = beneficial && detrimental ? 50 : 24;
                }
                case "debug_overlay" -> {
                    x = 2;
                    y = 2;
                    width = 130;
                    height = 36;
                }
                default -> { }
            }
        }
        // The result is stored as fractions of the screen, so it is independent of GUI scale. For
        // example, x 126 on a width of 480 becomes 0.2625.
        return new ExternalHudConfig.Bounds(
                (float) x / screenWidth,
                (float) y / screenHeight,
                (float) width / screenWidth,
                (float) height / screenHeight
        );
    }

    /**
     * Takes the seed-0 layout and keeps its x, width and height, replacing only y with the
     * stacking height the vanilla gui reports at this moment.
     */
    public static ExternalHudConfig.Bounds boundsAtRender(ResourceLocation id, int screenWidth, int screenHeight) {
        ExternalHudConfig.Bounds base = bounds(id, screenWidth, screenHeight, 0);
        // The mod's own selected-item layer keeps its fixed example position.
        if (SelectedItemNameHud.isLayer(id)) return base;
        Minecraft minecraft = Minecraft.getInstance();
        int y = Math.round(base.y() * screenHeight);
        switch (id.getPath()) {
            case "player_health", "armor_level" -> y = screenHeight - minecraft.gui.leftHeight;
            case "food_level", "air_level", "vehicle_health" -> y = screenHeight - minecraft.gui.rightHeight;
            case "selected_item_name" -> {
                y = screenHeight - Math.max(Math.max(minecraft.gui.leftHeight, minecraft.gui.rightHeight), 59) - 2;
                // When gameMode reports that the player cannot be hurt, the name moves 14 px
                // lower.
                if (minecraft.gameMode != null && !minecraft.gameMode.canHurtPlayer()) y += 14;
            }
            // With leftHeight 49 and rightHeight 39 this gives max(58, 68) = 68, so y =
            // screenHeight - 74, the same offset bounds uses.
            case "overlay_message" -> y = screenHeight - Math.max(Math.max(minecraft.gui.leftHeight, minecraft.gui.rightHeight) + 9, 68) - 6;
            default -> { }
        }
        return new ExternalHudConfig.Bounds(base.x(), (float) y / screenHeight, base.width(), base.height());
    }

    /**
     * Returns false when there is no example, so callers can fall back. Reaching the peakstamina
     * branch implies the compat flag is set, because hasExample already returned false otherwise.
     */
    public static boolean draw(GuiGraphics graphics, ResourceLocation id, int width, int height) {
        if (!hasExample(id)) return false;
        if (FoodBagCooldownHud.isLayer(id)) {
            FoodBagCooldownHud.drawExample(graphics, width, height);
            return true;
        }
        if (id.toString().equals("peakstamina:stamina")) {
            PeakStaminaCompat.drawExample(graphics, width, height);
            return true;
        }

        Font font = Minecraft.getInstance().font;
        if (SelectedItemNameHud.isLayer(id)) {
            graphics.fill(0, 0, width, height, Minecraft.getInstance().options.getBackgroundColor(0));
            graphics.drawString(font, SelectedItemNameHud.exampleName(), 2, 2, 0xFFFFFFFF);
            return true;
        }

        // Only minecraft ids listed in hasExample reach this switch, since every other id was
        // either handled above or rejected.
        switch (id.getPath()) {
            case "hotbar" -> sprite(graphics, "hotbar", 0, 0, width, height);
            case "player_health", "vehicle_health", "armor_level", "food_level", "air_level" -> {
                String icon = switch (id.getPath()) {
                    case "player_health" -> "heart/full";
                    case "vehicle_health" -> "heart/vehicle_full";
                    case "armor_level" -> "armor_full";
                    case "food_level" -> "food_full";
                    default -> "air";
                };
                // Ten 9 px icons, 8 px apart, overlap by one pixel and span 81 px, the width
                // bounds gives these rows.
                for (int i = 0; i < 10; i++) sprite(graphics, icon, i * 8, 0, 9, 9);
            }
            case "experience_bar", "jump_meter" -> {
                String bar = id.getPath().equals("jump_meter") ? "jump_bar" : "experience_bar";
                sprite(graphics, bar + "_background", 0, 0, width, height);
                // Uses the width and height as the sprite size and copies only the left two
                // thirds, so the bar shows partly filled.
                graphics.blitSprite(
                        ResourceLocation.withDefaultNamespace("hud/" + bar + "_progress"),
                        width,
                        height,
                        0,
                        0,
                        0,
                        0,
                        width * 2 / 3,
                        height
                );
            }
            case "experience_level" -> {
                // Four black copies, each offset by one pixel, form an outline around the green
                // text drawn last at (1, 1).
                graphics.drawString(font, "12", 0, 1, 0, false);
                graphics.drawString(font, "12", 2, 1, 0, false);
                graphics.drawString(font, "12", 1, 0, 0, false);
                graphics.drawString(font, "12", 1, 2, 0, false);
                graphics.drawString(font, "12", 1, 1, 0x80FF20, false);
            }
            case "title" -> {
                if (Minecraft.getInstance().screen instanceof AresUISetupScreen screen) {
                    HudEditorTips.render(
                            graphics,
                            screen.currentEditorTip(),
                            screen.currentLongEditorTip(),
                            width,
                            height
                    );
                    break;
                }

                // The outer push moves to the horizontal center, 48 px down. The inner push
                // applies scale 4 to the title only, then is popped so the subtitle gets scale 2
                // from the same origin.
                graphics.pose().pushPose();
                graphics.pose().translate(width / 2, 48, 0);
                graphics.pose().pushPose();
                graphics.pose().scale(4, 4, 1);
                graphics.drawStringWithBackdrop(font, exampleTitle(), -font.width(exampleTitle()) / 2, -10, font.width(exampleTitle()), 0xFFFFFFFF);
                graphics.pose().popPose();
                graphics.pose().scale(2, 2, 1);
                graphics.drawStringWithBackdrop(font, exampleSubtitle(), -font.width(exampleSubtitle()) / 2, 5, font.width(exampleSubtitle()), 0xFFFFFFFF);
                graphics.pose().popPose();
            }
            case "selected_item_name", "overlay_message" -> graphics.drawStringWithBackdrop(font, exampleText(id), 2, 2, font.width(exampleText(id)), 0xFFFFFFFF);
            case "effects" -> {
                if (showBeneficialEffect()) {
                    sprite(graphics, "effect_background", 0, 0, 24, 24);
                    graphics.blit(3, 3, 0, 18, 18, Minecraft.getInstance().getMobEffectTextures().get(MobEffects.MOVEMENT_SPEED));
                }
                if (showDetrimentalEffect()) {
                    // The detrimental icon moves down 26 px only when the beneficial one is drawn
                    // above it, matching the 50 px height in bounds.
                    int y = showBeneficialEffect() ? 26 : 0;
                    sprite(graphics, "effect_background", 0, y, 24, 24);
                    graphics.blit(3, y + 3, 0, 18, 18, Minecraft.getInstance().getMobEffectTextures().get(MobEffects.MOVEMENT_SLOWDOWN));
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    private static Component exampleTitle() {
        return Component.translatable("gui.ares_hud.external.example_title");
    }

    private static Component exampleSubtitle() {
        return Component.translatable("gui.ares_hud.external.example_subtitle");
    }

    private static net.minecraft.network.chat.Component exampleText(ResourceLocation id) {
        return net.minecraft.network.chat.Component.translatable(
                id.getPath().equals("selected_item_name")
                        ? "item.minecraft.diamond_sword"
                        : "gui.ares_hud.external.example_overlay_message"
        );
    }

    private static boolean showBeneficialEffect() {
        // The boolean passed to BuffHudLayer picks beneficial (true) or detrimental (false). An
        // effect row is shown only while that layer does not replace it for the current hotbar
        // type.
        return !BuffHudLayer.replacesVanilla(HudConfig.getHotbarType(), true);
    }

    private static boolean showDetrimentalEffect() {
        return !BuffHudLayer.replacesVanilla(HudConfig.getHotbarType(), false);
    }

    private static void sprite(GuiGraphics graphics, String path, int x, int y, int width, int height) {
        // Sprite paths resolve in the minecraft namespace under hud/.
        graphics.blitSprite(ResourceLocation.withDefaultNamespace("hud/" + path), x, y, width, height);
    }
}
