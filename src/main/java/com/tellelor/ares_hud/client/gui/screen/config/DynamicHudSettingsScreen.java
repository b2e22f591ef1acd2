/*
 * Builds the settings screen for the dynamic HUD, where each button, dropdown or slider writes its
 * value straight into HudConfig and then asks DynamicHudController to reveal or reset the HUD.
 * Toggles and dropdown choices save the config at once; sliders only set values and rely on the
 * save in onClose. Only one dropdown can be open at a time, held in a single field. The input
 * handlers send clicks to it first, block scrolling and close it on one key. Its option buttons
 * are not registered widgets, so render draws them itself above everything else. Resetting goes
 * through a ConfirmScreen that always returns here.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.tellelor.ares_hud.client.config.DynamicHudAnimation;
import com.tellelor.ares_hud.client.config.DynamicHudGrouping;
import com.tellelor.ares_hud.client.config.DynamicHudPolicy;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.DynamicHudController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the screen to return to on close and the one dropdown that may be open.
 */
public class DynamicHudSettingsScreen extends Screen {
    /**
     * Also the height of each dropdown row, used both to lay options out and to hit-test them in
     * mouseClicked.
     */
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Spacing between widgets, and also the margin a dropdown keeps from the top and bottom screen
     * edges.
     */
    private static final int GAP = 5;

    private final Screen parent;
    /**
     * Null whenever no dropdown is open. init runs again each time the screen is set or resized
     * and rebuilds every widget, so it clears this to drop a menu tied to a discarded anchor.
     */
    private DropdownMenu dropdownMenu;

    public DynamicHudSettingsScreen(Screen parent) {
        super(Component.translatable("gui.ares_hud.dynamic.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        dropdownMenu = null;
        // The column is capped at 420 wide and keeps 10 pixels on each side. For width 300 that
        // gives buttonWidth 280, startX 10 and halfWidth (280-5)/2 = 137 by integer division.
        int buttonWidth = Math.min(420, width - 20);
        int startX = (width - buttonWidth) / 2;
        int halfWidth = (buttonWidth - GAP) / 2;
        int topRowY = 26;

        addRenderableWidget(Button.builder(enabledText(), button -> {
            // Flips the flag, reveals everything, then relabels the button from the new config
            // value before saving.
            HudConfig.setDynamicHudEnabled(!HudConfig.isDynamicHudEnabled());
            DynamicHudController.revealAll();
            button.setMessage(enabledText());
            HudConfig.save();
        }).bounds(startX, topRowY, halfWidth, BUTTON_HEIGHT).build());

        Button autoHideButton = Button.builder(autoHideText(), button -> {
            HudConfig.setDynamicHudAutoHide(!HudConfig.isDynamicHudAutoHide());
            DynamicHudController.onAutoHideChanged();
            button.setMessage(autoHideText());
            HudConfig.save();
        }).bounds(startX + halfWidth + GAP, topRowY, halfWidth, BUTTON_HEIGHT).build();
        autoHideButton.setTooltip(Tooltip.create(Component.translatable("gui.ares_hud.dynamic.auto_hide.tooltip")));
        addRenderableWidget(autoHideButton);
        int animationRowY = topRowY + 25;
        // Passing null as the tooltip function gives the animation dropdown no tooltips at all.
        addDropdownButton(startX, animationRowY, halfWidth, expanded -> withArrow(animationText(), expanded),
                List.of(DynamicHudAnimation.values()), HudConfig::getDynamicHudAnimation,
                HudConfig::setDynamicHudAnimation, this::animationOptionText, null, DynamicHudController::revealAll);
        addDropdownButton(startX + halfWidth + GAP, animationRowY, halfWidth,
                expanded -> withArrow(groupingText(), expanded), List.of(DynamicHudGrouping.values()),
                HudConfig::getDynamicHudGrouping, HudConfig::setDynamicHudGrouping, this::groupingOptionText,
                this::groupingTooltipText, DynamicHudController::revealAll);
        int sliderY = animationRowY + 25;
        // Reveal time runs from 10 to 400 ticks in steps of 10 and is labelled in seconds.
        // Animation time runs from 0 to 40 in single ticks.
        addRenderableWidget(new TickSlider(startX, sliderY, halfWidth, HudConfig.getDynamicHudRevealTicks(), 10, 400, 10,
                HudConfig::setDynamicHudRevealTicks, this::revealTimeText));
        addRenderableWidget(new TickSlider(startX + halfWidth + GAP, sliderY, halfWidth,
                HudConfig.getDynamicHudAnimationTicks(), 0, 40, 1, HudConfig::setDynamicHudAnimationTicks,
                this::animationTimeText));
        int y = sliderY + 30;

        int policyLeft = startX;
        int policyRight = startX + halfWidth + GAP;
        int buttonGap = GAP;
        addPolicyDropdown(policyLeft, y, halfWidth, "health", HudConfig::getDynamicHealthPolicy, HudConfig::setDynamicHealthPolicy);
        addPolicyDropdown(policyRight, y, halfWidth, "food", HudConfig::getDynamicFoodPolicy, HudConfig::setDynamicFoodPolicy);
        y += BUTTON_HEIGHT + buttonGap;

        addPolicyDropdown(policyLeft, y, halfWidth, "armor", HudConfig::getDynamicArmorPolicy, HudConfig::setDynamicArmorPolicy);
        addPolicyDropdown(policyRight, y, halfWidth, "thirst", HudConfig::getDynamicThirstPolicy, HudConfig::setDynamicThirstPolicy);
        y += BUTTON_HEIGHT + buttonGap;

        addPolicyDropdown(policyLeft, y, halfWidth, "mana", HudConfig::getDynamicManaPolicy, HudConfig::setDynamicManaPolicy);
        addPolicyDropdown(policyRight, y, halfWidth, "stamina", HudConfig::getDynamicStaminaPolicy, HudConfig::setDynamicStaminaPolicy);
        y += BUTTON_HEIGHT + buttonGap;

        addPolicyDropdown(policyLeft, y, halfWidth, "air", HudConfig::getDynamicAirPolicy, HudConfig::setDynamicAirPolicy);
        // Experience offers FOLLOW_CENTER_HUD but not NOT_FULL or LOW, unlike the default list.
        addPolicyDropdown(policyRight, y, halfWidth, "experience", HudConfig::getDynamicExperiencePolicy, HudConfig::setDynamicExperiencePolicy, List.of(DynamicHudPolicy.ALWAYS,
                DynamicHudPolicy.DISABLED,
                DynamicHudPolicy.FOLLOW_CENTER_HUD,
                DynamicHudPolicy.CHANGING,
                DynamicHudPolicy.INCREASING,
                DynamicHudPolicy.DECREASING,
                DynamicHudPolicy.FORCE_ALWAYS));
        y += BUTTON_HEIGHT + buttonGap;

        addPolicyDropdown(policyLeft, y, halfWidth, "status_values", HudConfig::getDynamicStatusValuesPolicy, HudConfig::setDynamicStatusValuesPolicy);
        // The hotbar gets only three choices.
        addPolicyDropdown(policyRight, y, halfWidth, "hotbar", HudConfig::getDynamicHotbarPolicy, HudConfig::setDynamicHotbarPolicy, List.of(DynamicHudPolicy.ALWAYS,
                DynamicHudPolicy.CHANGING,
                DynamicHudPolicy.FORCE_ALWAYS));
        // The bottom row sits 26 pixels above the screen bottom. On a short screen it is pushed
        // below the last policy row, even if that puts it off screen.
        int bottomY = Math.max(y + BUTTON_HEIGHT + GAP, height - 26);
        addRenderableWidget(Button.builder(Component.translatable("gui.ares_hud.dynamic.reset_defaults"), button -> {
            openResetConfirmation();
        }).bounds(startX, bottomY, halfWidth, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> {
            onClose();
        }).bounds(startX + halfWidth + GAP, bottomY, halfWidth, BUTTON_HEIGHT).build());
    }

    private void openResetConfirmation() {
        // Closes any menu first. setScreen(this) in the callback runs init again, so every label
        // is rebuilt from the config whether or not it was reset.
        dropdownMenu = null;
        minecraft.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                HudConfig.resetDynamicHudSettingsToDefaults();
                DynamicHudController.reset();
                DynamicHudController.revealAll();
            }
            minecraft.setScreen(this);
        }, Component.translatable("gui.ares_hud.dynamic.reset_confirm.title"), Component.translatable("gui.ares_hud.dynamic.reset_confirm.message")));
    }

    /**
     * Uses the default set of eight policies for stats that need no custom list.
     */
    private void addPolicyDropdown(int x, int y, int width,
                                   String name,
                                   Supplier<DynamicHudPolicy> getter,
                                   Consumer<DynamicHudPolicy> setter) {
        addPolicyDropdown(x, y, width, name, getter, setter, List.of(DynamicHudPolicy.ALWAYS,
                DynamicHudPolicy.DISABLED,
                DynamicHudPolicy.CHANGING,
                DynamicHudPolicy.INCREASING,
                DynamicHudPolicy.DECREASING,
                DynamicHudPolicy.NOT_FULL,
                DynamicHudPolicy.LOW,
                DynamicHudPolicy.FORCE_ALWAYS));
    }

    private void addPolicyDropdown(int x, int y, int width,
                                   String name,
                                   Supplier<DynamicHudPolicy> getter,
                                   Consumer<DynamicHudPolicy> setter,
                                   List<DynamicHudPolicy> policies) {
        // The label calls getter each time it is built, so it always shows the policy currently
        // stored.
        addDropdownButton(x, y, width, expanded -> withArrow(policyText(name, getter.get()), expanded),
                policies, getter, setter, this::policyOptionText, this::policyTooltipText,
                DynamicHudController::revealAll);
    }

    /**
     * anchorText takes the expanded flag so the arrow can flip. optionTooltip may be null, and so
     * may the tooltip it returns; either means no tooltip. The anchor starts with the tooltip of
     * the current value.
     */
    private <T> void addDropdownButton(int x, int y, int width,
                                       Function<Boolean, Component> anchorText,
                                       List<T> values,
                                       Supplier<T> getter,
                                       Consumer<T> setter,
                                       Function<T, Component> optionText,
                                       Function<T, Component> optionTooltip,
                                       Runnable afterChange) {
        Button anchor = Button.builder(anchorText.apply(false), button -> {
            toggleDropdown(button, anchorText, values, getter, setter, optionText, optionTooltip, afterChange);
        }).bounds(x, y, width, BUTTON_HEIGHT).build();
        if (optionTooltip != null) {
            Component tooltip = optionTooltip.apply(getter.get());
            if (tooltip != null) {
                anchor.setTooltip(Tooltip.create(tooltip));
            }
        }
        addRenderableWidget(anchor);
    }

    private <T> void toggleDropdown(Button anchor, Function<Boolean, Component> anchorText,
                                    List<T> values, Supplier<T> getter, Consumer<T> setter,
                                    Function<T, Component> optionText, Function<T, Component> optionTooltip,
                                    Runnable afterChange) {
        // A second click on the same anchor only closes the menu. Otherwise any other open menu is
        // closed first, which restores its label, before this one opens.
        if (dropdownMenu != null && dropdownMenu.anchor() == anchor) {
            closeDropdown();
            return;
        }
        closeDropdown();
        // Placement example with screen height 240, an anchor at y 200 that is 20 tall, and 8
        // options. menuHeight is 160 and menuY starts at 220. 380 exceeds 235, so the menu flips
        // above to 40, and the clamp to 5..75 keeps 40. A menu taller than the screen starts at
        // GAP and runs past the bottom.
        int menuHeight = values.size() * BUTTON_HEIGHT;
        int menuY = anchor.getY() + anchor.getHeight();
        if (menuY + menuHeight > height - GAP) {
            menuY = anchor.getY() - menuHeight;
        }
        menuY = Math.max(GAP, Math.min(menuY, height - GAP - menuHeight));
        // The selection is read once, when the menu opens. Its option is made inactive below, so
        // the current value cannot be picked again.
        T selected = getter.get();
        List<Button> buttons = new ArrayList<>();
        for (int index = 0; index < values.size(); index++) {
            T value = values.get(index);
            // Stores the value and updates or clears the anchor tooltip to match it. It then runs
            // afterChange and saves. Closing last runs the close action, which rebuilds the anchor
            // label with the new value.
            Button option = Button.builder(optionText.apply(value), button -> {
                setter.accept(value);
                if (optionTooltip != null) {
                    Component tooltip = optionTooltip.apply(value);
                    anchor.setTooltip(tooltip != null ? Tooltip.create(tooltip) : null);
                }
                afterChange.run();
                HudConfig.save();
                closeDropdown();
            }).bounds(anchor.getX(), menuY + index * BUTTON_HEIGHT, anchor.getWidth(), BUTTON_HEIGHT).build();
            if (optionTooltip != null) {
                Component tooltip = optionTooltip.apply(value);
                if (tooltip != null) {
                    option.setTooltip(Tooltip.create(tooltip));
                }
            }
            // Relies on equals of the values, which are enum constants in every call here.
            option.active = !value.equals(selected);
            buttons.add(option);
        }
        // The anchor shows the up arrow while open. The close action reads the current value again
        // and restores the down arrow.
        anchor.setMessage(anchorText.apply(true));
        dropdownMenu = new DropdownMenu(anchor, menuY, List.copyOf(buttons), () -> {
            anchor.setMessage(anchorText.apply(false));
        });
    }

    private void closeDropdown() {
        if (dropdownMenu == null) {
            return;
        }
        // The field is cleared before the action runs, so the screen already counts as having no
        // menu by then.
        DropdownMenu menu = dropdownMenu;
        dropdownMenu = null;
        menu.closeAction().run();
    }

    private Component enabledText() {
        return Component.translatable("gui.ares_hud.dynamic.enabled", Component.translatable(
                HudConfig.isDynamicHudEnabled() ? "options.on" : "options.off"));
    }

    private Component animationText() {
        return Component.translatable("gui.ares_hud.dynamic.animation", animationOptionText(
                HudConfig.getDynamicHudAnimation()));
    }

    private Component animationOptionText(DynamicHudAnimation value) {
        // Locale.ROOT keeps the lowercased key the same whatever the system locale is.
        return Component.translatable("gui.ares_hud.dynamic.animation." + value.name().toLowerCase(Locale.ROOT));
    }

    private Component groupingText() {
        return Component.translatable("gui.ares_hud.dynamic.grouping", groupingOptionText(
                HudConfig.getDynamicHudGrouping()));
    }

    private Component groupingOptionText(DynamicHudGrouping value) {
        return Component.translatable("gui.ares_hud.dynamic.grouping." + value.name().toLowerCase(Locale.ROOT));
    }

    private Component groupingTooltipText(DynamicHudGrouping value) {
        return Component.translatable("gui.ares_hud.dynamic.grouping.tooltip."
                + value.name().toLowerCase(Locale.ROOT));
    }

    private Component revealTimeText(int value) {
        // Ticks are divided by 20 to get seconds, so 60 ticks shows as 3.0.
        return Component.translatable("gui.ares_hud.dynamic.reveal_time", value / 20.0F);
    }

    private Component animationTimeText(int value) {
        return Component.translatable("gui.ares_hud.dynamic.animation_time", value);
    }

    private Component autoHideText() {
        return Component.translatable("gui.ares_hud.dynamic.auto_hide", Component.translatable(
                HudConfig.isDynamicHudAutoHide() ? "options.on" : "options.off"));
    }

    private Component policyText(String name, DynamicHudPolicy policy) {
        return Component.translatable("gui.ares_hud.dynamic.policy." + name, policyOptionText(policy));
    }

    private Component policyOptionText(DynamicHudPolicy policy) {
        return Component.translatable("gui.ares_hud.dynamic.policy.value." + policy.name().toLowerCase(Locale.ROOT));
    }

    private Component policyTooltipText(DynamicHudPolicy policy) {
        // Only FORCE_ALWAYS has a tooltip. Null tells the callers to show none.
        return policy == DynamicHudPolicy.FORCE_ALWAYS
                ? Component.translatable("gui.ares_hud.dynamic.policy.value.force_always.tooltip") : null;
    }

    private Component withArrow(Component text, boolean expanded) {
        return Component.empty().append(text).append(expanded ? " ▲" : " ▼");
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The option buttons are not registered widgets, so clicks must be passed to them here.
        // Any click inside the menu area is consumed, even on an inactive option, so widgets
        // underneath never get it.
        if (dropdownMenu != null) {
            DropdownMenu menu = dropdownMenu;
            int menuX = menu.anchor().getX();
            int menuWidth = menu.anchor().getWidth();
            int menuHeight = menu.optionButtons().size() * BUTTON_HEIGHT;
            boolean insideMenu = mouseX >= menuX && mouseX < menuX + menuWidth
                    && mouseY >= menu.menuY() && mouseY < menu.menuY() + menuHeight;
            if (insideMenu) {
                for (Button option : menu.optionButtons()) {
                    if (option.mouseClicked(mouseX, mouseY, button)) {
                        return true;
                    }
                }
                return true;
            }
            // A click on the anchor falls through to super, where the anchor's own handler toggles
            // the menu closed. A click anywhere else closes the menu and still reaches the widget
            // under it.
            if (!menu.anchor().isMouseOver(mouseX, mouseY)) {
                closeDropdown();
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is swallowed while a menu is open.
        if (dropdownMenu != null) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Key code 256 with a menu open closes only the menu and is consumed. Every other key gets
        // the default handling.
        if (dropdownMenu != null && keyCode == 256) {
            closeDropdown();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // This save also stores slider changes, which are never saved elsewhere.
        HudConfig.save();
        minecraft.setScreen(parent);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title, width / 2, 10, 0xFFFFFF);
        // The menu is drawn after super.render so it lies over the regular widgets.
        renderDropdown(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderDropdown(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (dropdownMenu == null) {
            return;
        }
        guiGraphics.pose().pushPose();
        // Raising z by 300 inside a push and pop lifts only the options above widgets drawn
        // earlier, without shifting anything drawn later.
        guiGraphics.pose().translate(0.0F, 0.0F, 300.0F);
        for (Button option : dropdownMenu.optionButtons()) {
            option.render(guiGraphics, mouseX, mouseY, partialTick);
        }
        guiGraphics.pose().popPose();
    }

    /**
     * anchor tells which dropdown is open, menuY is its top edge, and closeAction restores the
     * anchor label.
     */
    private record DropdownMenu(Button anchor, int menuY, List<Button> optionButtons, Runnable closeAction) {
    }

    /**
     * Turns the slider's 0..1 fraction into a whole tick count between minimum and maximum,
     * snapped to step.
     */
    private final class TickSlider extends AbstractSliderButton {
        private final int minimum;
        private final int maximum;
        private final int step;
        private final IntConsumer setter;
        private final Function<Integer, Component> text;
        private int currentValue;

        private TickSlider(int x, int y, int width, int value, int minimum, int maximum, int step,
                           IntConsumer setter, Function<Integer, Component> text) {
            // normalize is static and takes its bounds as arguments because the fields are not yet
            // assigned when super runs.
            super(x, y, width, BUTTON_HEIGHT, Component.empty(), normalize(value, minimum, maximum));
            this.minimum = minimum;
            this.maximum = maximum;
            this.step = step;
            this.setter = setter;
            this.text = text;
            // Holds the configured value as given until the first drag snaps it.
            this.currentValue = value;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(text.apply(currentValue));
        }

        @Override
        protected void applyValue() {
            // Example with range 10..400 and step 10 at fraction 0.5. Raw is 10 + round(195) =
            // 205. (205-10)/10 is 19.5, which rounds to 20, so the snapped value is 210. The
            // fraction is then reset to 200/390, so the knob jumps to the snapped spot.
            int rawValue = minimum + (int) Math.round(value * (maximum - minimum));
            int snappedValue = minimum + Math.round((rawValue - minimum) / (float) step) * step;
            currentValue = Math.max(minimum, Math.min(maximum, snappedValue));
            value = normalize(currentValue, minimum, maximum);
            setter.accept(currentValue);
            // Reveals the HUD so the effect of the new timing can be seen.
            DynamicHudController.revealAll();
            updateMessage();
        }

        private static double normalize(int value, int minimum, int maximum) {
            // Gives the value's position within the range, so 20 in 0..40 is 0.5.
            return (double) (value - minimum) / (maximum - minimum);
        }
    }
}
