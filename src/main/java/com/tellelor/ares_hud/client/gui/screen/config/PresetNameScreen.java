/*
 * Dialog for naming a new preset. On first open init pre-fills a text field with a default name
 * from HudPresetManager; when init runs again it carries over the typed text. confirm checks the
 * stripped name and rejects names already in use. It then asks HudPresetManager to create the
 * preset, resets DynamicHudController and returns to the parent. Each failure sets an error shown
 * in place of the help text until the field is edited.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.tellelor.ares_hud.client.config.HudPresetManager;
import com.tellelor.ares_hud.client.gui.DynamicHudController;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class PresetNameScreen extends Screen {
  private final Screen parent;
  private EditBox nameField;
  private Component error;

  private int panelWidth;

  PresetNameScreen(Screen parent) {
    super(text("create"));
    this.parent = parent;
  }

  private static Component text(String key) {
    return Component.translatable("gui.ares_hud.preset." + key);
  }

  @Override
  protected void init() {
    // nameField is null only on the first init; later inits rebuild the field and keep what the
    // user typed.
    String name = nameField == null ? HudPresetManager.defaultName(text("default_name").getString()) : nameField.getValue();
    panelWidth = Math.min(300, width - 24);
    int left = (width - panelWidth) / 2;
    int top = (height - 152) / 2;
    nameField = new EditBox(font, left + 12, top + 43, panelWidth - 24, 20, text("name"));
    nameField.setMaxLength(64);
    nameField.setValue(name);
    // Any edit clears the error, so the help text returns.
    nameField.setResponder(value -> error = null);
    addRenderableWidget(nameField);
    int buttonWidth = (panelWidth - 32) / 2;
    addRenderableWidget(new CyberButton(left + 12, top + 116, buttonWidth, 22, Component.translatable("gui.cancel"), button -> onClose()));
    addRenderableWidget(new CyberButton(left + 20 + buttonWidth, top + 116, buttonWidth, 22, text("confirm"), button -> confirm()));
    setInitialFocus(nameField);
  }

  private void confirm() {
    String name = nameField.getValue().strip();
    // Surrounding whitespace is stripped first, so a name of only spaces is rejected as empty; a
    // control character anywhere in the name also fails.
    if (name.isEmpty() || name.chars().anyMatch(Character::isISOControl)) {
      error = text("invalid_name");
      return;
    }
    if (HudPresetManager.nameUsed(name)) {
      error = text("duplicate_name");
      return;
    }
    // The duplicate check runs first, so a false return here is reported as a save failure, not a
    // name clash.
    if (!HudPresetManager.create(name)) {
      error = text("save_failed");
      return;
    }
    DynamicHudController.reset();
    onClose();
  }

  @Override
  public void onClose() {
    minecraft.setScreen(parent);
  }

  @Override
  public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    // 257 and 335 are the GLFW codes for Enter and keypad Enter; either confirms even while the
    // text field has focus.
    if (keyCode == 257 || keyCode == 335) {
      confirm();
      return true;
    }
    return super.keyPressed(keyCode, scanCode, modifiers);
  }

  @Override
  public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.renderBackground(graphics, mouseX, mouseY, partialTick);
    int left = (width - panelWidth) / 2;
    // 152 is the fixed panel height, the same one init uses to place the field at top+43 and the
    // buttons at top+116.
    int top = (height - 152) / 2;
    graphics.fill(left, top, left + panelWidth, top + 152, 0xf009121a);
    graphics.renderOutline(left, top, panelWidth, 152, 0xff4fc3f7);
    graphics.drawString(font, title, left + 12, top + 13, 0xffeaf4fa, false);
    graphics.drawString(font, text("name"), left + 12, top + 29, 0xff9fb9c8, false);
    graphics.drawWordWrap(font, error == null ? text("copy_help") : error, left + 12, top + 73, panelWidth - 24,
        error == null ? 0xff9fb9c8 : 0xffff8877);
  }
}
