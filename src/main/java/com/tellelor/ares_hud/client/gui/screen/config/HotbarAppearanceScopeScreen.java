/*
 * Shows a dialog that saves the chosen hotbar appearance either to the current preset or to all
 * presets. init places three stacked buttons in a centered panel. The first two call apply with
 * false or true, which passes the appearance and that flag to
 * HudPresetManager.setHotbarAppearance. On success the screen returns to the parent; on failure it
 * stays open and renderBackground shows a red error in place of the help text.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.tellelor.ares_hud.client.config.HotbarAppearance;
import com.tellelor.ares_hud.client.config.HudPresetManager;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class HotbarAppearanceScopeScreen extends Screen {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 184;

    private final Screen parent;
    private final HotbarAppearance appearance;
    private Component error;

    /**
     * Set in init and read again by renderBackground, so the drawn panel lines up with the
     * buttons.
     */
    private int panelWidth;

    HotbarAppearanceScopeScreen(Screen parent, HotbarAppearance appearance) {
        super(text("title"));
        this.parent = parent;
        this.appearance = appearance;
    }

    private static Component text(String key, Object... arguments) {
        return Component.translatable("gui.ares_hud.setup.hotbar_appearance.scope." + key, arguments);
    }

    @Override
    protected void init() {
        // Caps the panel at 320 wide but keeps a 12 pixel margin on each side of narrow screens; a
        // 200 wide screen gives a 176 panel with 152 wide buttons.
        panelWidth = Math.min(WIDTH, width - 24);
        int left = (width - panelWidth) / 2;
        int top = (height - HEIGHT) / 2;
        addRenderableWidget(new CyberButton(left + 12, top + 94, panelWidth - 24, 22, text("current"), button -> apply(false)));
        addRenderableWidget(new CyberButton(left + 12, top + 120, panelWidth - 24, 22, text("all"), button -> apply(true)));
        addRenderableWidget(new CyberButton(left + 12, top + 150, panelWidth - 24, 22, Component.translatable("gui.cancel"), button -> onClose()));
    }

    private void apply(boolean allPresets) {
        // A false return keeps the dialog open with the save_failed message, so the user can retry
        // or cancel.
        if (!HudPresetManager.setHotbarAppearance(appearance, allPresets)) {
            error = text("save_failed");
            return;
        }
        onClose();
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = (width - panelWidth) / 2;
        int top = (height - HEIGHT) / 2;
        graphics.fill(left, top, left + panelWidth, top + HEIGHT, 0xf009121a);
        graphics.renderOutline(left, top, panelWidth, HEIGHT, 0xff4fc3f7);
        graphics.drawString(font, title, left + 12, top + 13, 0xffeaf4fa, false);
        // The constant's name, lowercased with the root locale, picks the translation key passed
        // as the help text's argument.
        Component name = Component.translatable("gui.ares_hud.setup.hotbar_appearance." + appearance.name().toLowerCase(Locale.ROOT));
        graphics.drawWordWrap(font, error == null ? text("help", name) : error, left + 12, top + 35, panelWidth - 24, error == null ? 0xff9fb9c8 : 0xffff8877);
    }
}
