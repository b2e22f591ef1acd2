/*
 * Asks the user to confirm deleting one preset. The dialog is opened from AresUISetupScreen with
 * the preset menu's search query and scroll offset, so closing restores that menu. init sizes the
 * panel to the wrapped question plus the failure warning, places Cancel and a red-bordered Delete
 * at the bottom and focuses Cancel. confirm deletes by id and resets DynamicHudController when the
 * active preset changes. Success returns to the menu; failure keeps the dialog open with the
 * failure text.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.tellelor.ares_hud.client.config.HudPresetManager;
import com.tellelor.ares_hud.client.gui.DynamicHudController;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class PresetDeleteScreen extends Screen {
  private final AresUISetupScreen parent;
  private final String presetId;
  private final Component message;
  private final String query;
  private final int scroll;
  private boolean failed;

  private int panelWidth;
  private int panelHeight;

  PresetDeleteScreen(AresUISetupScreen parent, String presetId, Component name, String query, int scroll) {
    super(text("delete_title"));
    this.parent = parent;
    this.presetId = presetId;
    this.message = Component.translatable("gui.ares_hud.preset.delete_question", name);
    this.query = query;
    this.scroll = scroll;
  }

  private static Component text(String key) {
    return Component.translatable("gui.ares_hud.preset." + key);
  }

  @Override
  protected void init() {
    panelWidth = Math.min(300, width - 24);
    int textWidth = panelWidth - 24;
    int questionLines = font.split(message, textWidth).size();
    int warningLines = font.split(text("delete_failed"), textWidth).size();
    // Height is measured with the failure text, so the panel does not grow when failed flips; two
    // question lines and one warning line at lineHeight 9 give 82+18+9=109, so the 138 minimum
    // applies.
    panelHeight = Math.max(138, 82 + questionLines * font.lineHeight + warningLines * font.lineHeight);
    int left = (width - panelWidth) / 2;
    int top = (height - panelHeight) / 2;
    // Two buttons share the width after 12 pixel side margins and an 8 pixel gap; a 300 panel
    // gives 134 each.
    int buttonWidth = (panelWidth - 32) / 2;
    var cancel = addRenderableWidget(new CyberButton(left + 12, top + panelHeight - 34, buttonWidth, 22, Component.translatable("gui.cancel"), button -> onClose()));
    addRenderableWidget(new CyberButton(left + 20 + buttonWidth, top + panelHeight - 34, buttonWidth, 22, text("delete_confirm"), button -> confirm()) {
      @Override
      protected void renderBorder(GuiGraphics graphics, int color) {
        super.renderBorder(graphics, active && isHoveredOrFocused() ? 0xffff9999 : 0xffff5d66);
      }
    });
    // Keyboard activation right after opening lands on Cancel, so deleting needs a deliberate move
    // to the Delete button.
    setInitialFocus(cancel);
  }

  private void confirm() {
    // The active id is compared before and after, and the HUD controller is reset whenever it
    // changed, even if delete reports failure.
    String previousId = HudPresetManager.activeId();
    boolean deleted = HudPresetManager.delete(presetId);
    if (!previousId.equals(HudPresetManager.activeId())) DynamicHudController.reset();
    if (deleted) {
      onClose();
      return;
    }
    failed = true;
  }

  @Override
  public void onClose() {
    parent.returnToPresetMenu(query, scroll);
  }

  @Override
  public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    super.renderBackground(graphics, mouseX, mouseY, partialTick);
    int left = (width - panelWidth) / 2;
    int top = (height - panelHeight) / 2;
    graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xf009121a);
    graphics.renderOutline(left, top, panelWidth, panelHeight, 0xffff5d66);
    graphics.drawString(font, title, left + 12, top + 13, 0xffff9999, false);
    graphics.drawWordWrap(font, message, left + 12, top + 36, panelWidth - 24, 0xffeaf4fa);
    int questionLines = font.split(message, panelWidth - 24).size();
    // The warning starts 8 pixels below the question block that begins at top+36; the question is
    // split again the same way as in init, so the two agree.
    int warningY = top + 44 + questionLines * font.lineHeight;
    graphics.drawWordWrap(font, text(failed ? "delete_failed" : "delete_help"), left + 12, warningY, panelWidth - 24,
        failed ? 0xffff8877 : 0xff9fb9c8);
  }
}
