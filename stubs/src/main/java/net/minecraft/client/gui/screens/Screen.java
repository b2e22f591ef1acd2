// Stand-in for Minecraft 1.21.1's Screen (not served here; with NeoForge's ScreenEvent.Init hooks): widgets, focus, input routing, background, deferred tooltip; only members the mod calls.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    public static final ResourceLocation MENU_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/menu_background.png");
    public static final ResourceLocation INWORLD_MENU_BACKGROUND = ResourceLocation.withDefaultNamespace("textures/gui/inworld_menu_background.png");
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<NarratableEntry> narratables = new ArrayList<>();
    @Nullable
    protected Minecraft minecraft;
    private boolean initialized;
    public int width;
    public int height;
    public final List<Renderable> renderables = new ArrayList<>();
    protected Font font;
    @Nullable
    private List<FormattedCharSequence> deferredTooltip;
    @Nullable
    private ClientTooltipPositioner deferredTooltipPositioner;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public Component getNarrationMessage() {
        return getTitle();
    }

    public final void renderWithTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        render(guiGraphics, mouseX, mouseY, partialTick);
        if (deferredTooltip != null) {
            guiGraphics.renderTooltip(font, deferredTooltip, deferredTooltipPositioner, mouseX, mouseY);
            deferredTooltip = null;
            deferredTooltipPositioner = null;
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Only Escape is checked before the children get the key; unlike Minecraft, a key no child
     * takes does not move focus with Tab or the arrow keys.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T listener) {
        children.add(listener);
        narratables.add(listener);
        return listener;
    }

    protected void removeWidget(GuiEventListener listener) {
        if (listener instanceof Renderable) {
            renderables.remove(listener);
        }
        if (listener instanceof NarratableEntry) {
            narratables.remove(listener);
        }
        children.remove(listener);
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
        narratables.clear();
    }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable renderable) {
            renderables.add(renderable);
        }
        if (listener instanceof NarratableEntry entry) {
            narratables.add(entry);
        }
        children.add(listener);
    }

    /**
     * Unlike Minecraft, no narration is triggered once the screen is set up or repositioned.
     */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        if (!initialized) {
            initWithEvents();
        } else {
            repositionElements();
        }
        initialized = true;
    }

    private void initWithEvents() {
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this, children, this::addEventWidget, this::removeWidget)).isCanceled()) {
            init();
            setInitialFocus();
        }
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::removeWidget));
    }

    protected void rebuildWidgets() {
        clearWidgets();
        clearFocus();
        initWithEvents();
    }

    protected void repositionElements() {
        rebuildWidgets();
    }

    public void clearFocus() {
        setFocused(null);
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return children;
    }

    protected void init() {
    }

    /**
     * This is empty here, so no widget gets focus when the screen opens; Minecraft focuses the
     * first one when the last input came from the keyboard.
     */
    protected void setInitialFocus() {
    }

    protected void setInitialFocus(GuiEventListener listener) {
        setFocused(listener);
    }

    public void tick() {
    }

    public void removed() {
    }

    public void added() {
    }

    /**
     * Only the menu texture is painted: Minecraft also draws the title panorama when no level is
     * loaded and blurs what lies behind the screen.
     */
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderMenuBackground(guiGraphics);
    }

    protected void renderMenuBackground(GuiGraphics guiGraphics) {
        renderMenuBackground(guiGraphics, 0, 0, width, height);
    }

    protected void renderMenuBackground(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        boolean inWorld = minecraft != null && minecraft.level != null;
        renderMenuBackgroundTexture(guiGraphics, inWorld ? INWORLD_MENU_BACKGROUND : MENU_BACKGROUND, x, y, 0.0F, 0.0F, width, height);
    }

    /**
     * Blits the tiled menu background. Nothing loads textures, so the shader colour is scaled by
     * the texture's average colour for the painting (dark and half see-through in a world, dark
     * and opaque on the title screen).
     */
    public static void renderMenuBackgroundTexture(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height) {
        float[] color = RenderSystem.getShaderColor().clone();
        float shade = texture.equals(INWORLD_MENU_BACKGROUND) ? 0.08F : 0.15F;
        float alpha = texture.equals(INWORLD_MENU_BACKGROUND) ? 0.6F : 1.0F;
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(color[0] * shade, color[1] * shade, color[2] * shade, color[3] * alpha);
        try {
            guiGraphics.blit(texture, x, y, 0, uOffset, vOffset, width, height, 32, 32);
        } finally {
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
            RenderSystem.disableBlend();
        }
    }

    public void renderTransparentBackground(GuiGraphics guiGraphics) {
        guiGraphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void resize(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        repositionElements();
    }

    public static boolean hasControlDown() {
        long window = windowHandle();
        return Minecraft.ON_OSX
                ? InputConstants.isKeyDown(window, 343) || InputConstants.isKeyDown(window, 347)
                : InputConstants.isKeyDown(window, InputConstants.KEY_LCONTROL) || InputConstants.isKeyDown(window, InputConstants.KEY_RCONTROL);
    }

    public static boolean hasShiftDown() {
        long window = windowHandle();
        return InputConstants.isKeyDown(window, InputConstants.KEY_LSHIFT) || InputConstants.isKeyDown(window, InputConstants.KEY_RSHIFT);
    }

    public static boolean hasAltDown() {
        long window = windowHandle();
        return InputConstants.isKeyDown(window, InputConstants.KEY_LALT) || InputConstants.isKeyDown(window, InputConstants.KEY_RALT);
    }

    private static long windowHandle() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft == null || minecraft.getWindow() == null ? 0L : minecraft.getWindow().getWindow();
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return true;
    }

    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip) {
        setTooltipForNextRenderPass(tooltip, DefaultTooltipPositioner.INSTANCE, true);
    }

    public void setTooltipForNextRenderPass(Tooltip tooltip, ClientTooltipPositioner positioner, boolean override) {
        setTooltipForNextRenderPass(tooltip.toCharSequence(minecraft), positioner, override);
    }

    public void setTooltipForNextRenderPass(Component tooltip) {
        setTooltipForNextRenderPass(Tooltip.splitTooltip(minecraft, tooltip));
    }

    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltip, ClientTooltipPositioner positioner, boolean override) {
        if (deferredTooltip == null || override) {
            deferredTooltip = tooltip;
            deferredTooltipPositioner = positioner;
        }
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }
}
