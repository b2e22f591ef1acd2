// Stand-in for Minecraft 1.21.1's PauseScreen (not served here): the singleplayer game menu with its vanilla buttons at the vanilla places (grid of 98/204-wide buttons centred, a quarter down); only "Back to Game" acts.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Back to Game only sets a null screen here, while the game also grabs the mouse again; without
 * the pause menu no title is drawn, whereas the game shows it near the top.
 */
public class PauseScreen extends Screen {
    private static final int COLUMNS = 2;
    private static final int BUTTON_WIDTH_FULL = 204;
    private static final int BUTTON_WIDTH_HALF = 98;
    private static final int BUTTON_HEIGHT = 20;
    private static final int PADDING = 4;
    private static final int FIRST_ROW_PADDING = 50;
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(showPauseMenu ? Component.translatable("menu.game") : Component.translatable("menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() {
        return showPauseMenu;
    }

    @Override
    protected void init() {
        if (showPauseMenu) {
            createPauseMenu();
        }
    }

    private void createPauseMenu() {
        int cellWidth = BUTTON_WIDTH_HALF + 2 * PADDING;
        int gridWidth = COLUMNS * cellWidth;
        int gridHeight = FIRST_ROW_PADDING + BUTTON_HEIGHT + 4 * (PADDING + BUTTON_HEIGHT);
        int left = (int) (0.5F * (width - gridWidth));
        int top = (int) (0.25F * (height - gridHeight));
        int y = top + FIRST_ROW_PADDING;
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), button -> {
            minecraft.setScreen(null);
        }).bounds(left + PADDING, y, BUTTON_WIDTH_FULL, BUTTON_HEIGHT).build());
        String[][] rows = {
                {"gui.advancements", "gui.stats"},
                {"menu.sendFeedback", "menu.reportBugs"},
                {"menu.options", "menu.shareToLan"}
        };
        for (String[] row : rows) {
            y += BUTTON_HEIGHT + PADDING;
            for (int column = 0; column < COLUMNS; column++) {
                addRenderableWidget(Button.builder(Component.translatable(row[column]), button -> {
                }).bounds(left + column * cellWidth + PADDING, y, BUTTON_WIDTH_HALF, BUTTON_HEIGHT).build());
            }
        }
        y += BUTTON_HEIGHT + PADDING;
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToMenu"), button -> {
        }).bounds(left + PADDING, y, BUTTON_WIDTH_FULL, BUTTON_HEIGHT).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        if (showPauseMenu) {
            guiGraphics.drawCenteredString(font, title, width / 2, 40, 0xFFFFFF);
        }
    }
}
