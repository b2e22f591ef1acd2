package com.tellelor.ares_hud.client.gui.screen.config;

import java.util.Locale;
import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/**
 * Maps the slider position 0..1 linearly to scale 0.1 + value × 4.9 (0.1 to 5.0), labels it with
 * two decimals, and sends it to the callback when the value is applied; sync moves the slider
 * without invoking the callback.
 */
public final class CyberScaleSlider extends AbstractSliderButton {
    private final DoubleConsumer onScale;

    public CyberScaleSlider(DoubleConsumer onScale) {
        super(0, 0, 100, 12, Component.empty(), 0);
        this.onScale = onScale;
    }

    public void sync(float scale) {
        // Example: scale 1.0 gives (0.9) / 4.9 ≈ 0.184; values outside 0.1–5.0 are clamped to the
        // ends.
        value = Math.clamp((scale - 0.1) / 4.9, 0, 1);
        updateMessage();
    }

    @Override
    protected void updateMessage() {
        setMessage(Component.literal(String.format(Locale.ROOT, "%.2fx", 0.1 + value * 4.9)));
    }

    @Override
    protected void applyValue() {
        onScale.accept(0.1 + value * 4.9);
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = getY() + height / 2;
        // The thumb is inset 3 px from each end, so value 0 sits at x+3 and value 1 at x+width−3.
        int thumb = getX() + 3 + (int) (value * (width - 6));
        graphics.fill(getX(), y - 1, getX() + width, y + 2, 0xFF294454);
        graphics.fill(getX(), y - 1, thumb, y + 2, active ? 0xFF4FC3F7 : 0xFF667783);
        graphics.fill(thumb - 2, y - 4, thumb + 2, y + 5, active ? 0xFF4FC3F7 : 0xFF667783);
    }
}
