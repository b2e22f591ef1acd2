// Stand-in for Minecraft 1.21.1's ConfirmScreen (not served here): a title, a wrapped message and Yes/No buttons that call back; only members the mod calls. The callback is a Consumer<Boolean>, the supertype of the real fastutil BooleanConsumer, which is not on the classpath.
package net.minecraft.client.gui.screens;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public class ConfirmScreen extends Screen {
    private final Component message;
    private List<FormattedCharSequence> messageLines = List.of();
    protected Component yesButton;
    protected Component noButton;
    protected final Consumer<Boolean> callback;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        this(callback, title, message, CommonComponents.GUI_YES, CommonComponents.GUI_NO);
    }

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        super.init();
        messageLines = font.split(message, width - 50);
        int y = Mth.clamp(messageTop() + messageHeight() + 20, height / 6 + 96, height - 24);
        addButtons(y);
    }

    protected void addButtons(int y) {
        addRenderableWidget(Button.builder(yesButton, button -> callback.accept(true)).bounds(width / 2 - 155, y, 150, 20).build());
        addRenderableWidget(Button.builder(noButton, button -> callback.accept(false)).bounds(width / 2 - 155 + 160, y, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title, width / 2, titleTop(), 0xFFFFFF);
        int y = messageTop();
        for (FormattedCharSequence line : messageLines) {
            guiGraphics.drawCenteredString(font, line, width / 2, y, 0xFFFFFF);
            y += font.lineHeight;
        }
    }

    private int titleTop() {
        int top = (height - messageHeight()) / 2;
        return Mth.clamp(top - 20 - font.lineHeight, 10, 80);
    }

    private int messageTop() {
        return titleTop() + 20;
    }

    private int messageHeight() {
        return messageLines.size() * font.lineHeight;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            callback.accept(false);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
