/*
 * A preset row that selects like a normal CyberButton and carries a square delete control in its
 * rightmost DELETE_SIZE pixels. The embedded deleteButton belongs to this row: the row positions
 * it, copies its active and visible flags, draws it after the label and forwards clicks inside its
 * square to it. Label drawing and wrap height are computed as if the row were DELETE_SIZE
 * narrower, so the text never runs under the icon. The tooltip switches between the preset name
 * and the delete prompt depending on whether the mouse is over the square.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/// A preset row button with a delete icon on its right edge.
final class PresetChoiceButton extends CyberButton {
  private static final int DELETE_SIZE = 20;
  /**
   * Half extent of the 12 pixel icon drawn around the square's center.
   */
  private static final int ICON_HALF = 6;

  private final Button deleteButton;
  private final Tooltip labelTooltip;
  private final Tooltip deleteTooltip;

  PresetChoiceButton(Component label, Component name, Button.OnPress select, Runnable delete) {
    super(0, 0, 120, 20, label, select);
    labelTooltip = Tooltip.create(name);
    deleteTooltip = Tooltip.create(Component.translatable("gui.ares_hud.preset.delete", name));
    deleteButton = new Button(0, 0, DELETE_SIZE, DELETE_SIZE, Component.translatable("gui.ares_hud.preset.delete", name), button -> delete.run(), Button.DEFAULT_NARRATION) {
      @Override
      protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean hovered = isHoveredOrFocused();
        // The hover state switches the fill, border and icon colors together.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, hovered ? 0xff49202a : 0xe01c1820);
        int border = hovered ? 0xffff7777 : 0xff803a46;
        graphics.renderOutline(getX(), getY(), width, height, border);
        int centerX = getX() + width / 2;
        int centerY = getY() + height / 2;
        int color = hovered ? 0xffff9999 : 0xffff5d66;
        // Trash can icon: lid handle, lid, sides, bottom and two inner stripes.
        graphics.fill(centerX - 2, centerY - ICON_HALF, centerX + 2, centerY - ICON_HALF + 1, color);
        graphics.fill(centerX - ICON_HALF + 1, centerY - ICON_HALF + 2, centerX + ICON_HALF - 1, centerY - ICON_HALF + 3, color);
        graphics.fill(centerX - ICON_HALF + 2, centerY - ICON_HALF + 4, centerX - ICON_HALF + 3, centerY + ICON_HALF - 1, color);
        graphics.fill(centerX + ICON_HALF - 3, centerY - ICON_HALF + 4, centerX + ICON_HALF - 2, centerY + ICON_HALF - 1, color);
        graphics.fill(centerX - ICON_HALF + 2, centerY + ICON_HALF - 1, centerX + ICON_HALF - 2, centerY + ICON_HALF, color);
        graphics.fill(centerX - 2, centerY - 1, centerX - 1, centerY + 3, color);
        graphics.fill(centerX + 1, centerY - 1, centerX + 2, centerY + 3, color);
      }
    };
  }

  @Override
  public int wrappedHeight(int minimumHeight) {
    // Narrows the width only while the superclass measures, so wrapping is checked against the
    // label area; finally restores it even if measuring throws.
    int rowWidth = width;
    setWidth(rowWidth - DELETE_SIZE);
    try {
      return super.wrappedHeight(minimumHeight);
    } finally {
      setWidth(rowWidth);
    }
  }

  @Override
  protected void renderBorder(GuiGraphics graphics, int color) {
    // Draws only the top, bottom and left edges; the right end is closed by the delete square's
    // own outline.
    graphics.fill(getX(), getY(), getX() + width, getY() + 1, color);
    graphics.fill(getX(), getY() + height - 1, getX() + width, getY() + height, color);
    graphics.fill(getX(), getY(), getX() + 1, getY() + height, color);
  }

  private boolean overDelete(double mouseX, double mouseY) {
    // The half-open bounds match the square that positionDelete places at the row's right edge.
    return mouseX >= getX() + width - DELETE_SIZE && mouseX < getX() + width && mouseY >= getY() && mouseY < getY() + height;
  }

  private void positionDelete() {
    // Runs before every click and draw, so the square follows the row's current position, full
    // height, active and visible state.
    deleteButton.setPosition(getX() + width - DELETE_SIZE, getY());
    deleteButton.setHeight(height);
    deleteButton.active = active;
    deleteButton.visible = visible;
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // Clicks inside the square go only to deleteButton and never also select the preset.
    if (overDelete(mouseX, mouseY)) {
      positionDelete();
      return deleteButton.mouseClicked(mouseX, mouseY, button);
    }
    return super.mouseClicked(mouseX, mouseY, button);
  }

  @Override
  protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    boolean deleteHovered = overDelete(mouseX, mouseY);
    setTooltip(deleteHovered ? deleteTooltip : labelTooltip);
    int rowWidth = width;
    // Same temporary narrowing as in wrappedHeight, so the label and border end where the delete
    // square begins.
    setWidth(rowWidth - DELETE_SIZE);
    try {
      super.renderWidget(graphics, mouseX, mouseY, partialTick);
    } finally {
      setWidth(rowWidth);
    }

    // The square is placed and drawn after the label, so it paints over the row's right end.
    positionDelete();
    deleteButton.render(graphics, mouseX, mouseY, partialTick);
  }
}
