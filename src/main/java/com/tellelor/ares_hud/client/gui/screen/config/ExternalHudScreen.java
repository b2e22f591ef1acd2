/*
 * Lets the user move, scale, hide and calibrate captured external HUD layers over the live game
 * view. init starts an ExternalHudEditor session for the current hotbar preset and screen size. It
 * wraps each editor state that has a snapshot in an ExternalComponent and builds a searchable,
 * paged layer list on the left and a property panel on the right. Buttons, number fields, drags,
 * scrolls and arrow keys write into the selected state's entry and then call
 * ExternalHudEditor.commit. Each frame render pulls every component, except the one being dragged,
 * back from its entry. Closing saves the config, and removed saves again and ends editing.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.gui.ExternalHudCapture;
import com.tellelor.ares_hud.client.gui.ExternalHudEditor;
import com.tellelor.ares_hud.client.gui.ExternalHudManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

public final class ExternalHudScreen extends Screen implements AresUIComponent.EditorHost {
    private final Screen parent;
    private final HotbarType preset;
    private final List<ExternalComponent> components = new ArrayList<>();
    private final List<AbstractWidget> listWidgets = new ArrayList<>();
    private final List<AbstractWidget> propertyWidgets = new ArrayList<>();
    private final List<Button> layerButtons = new ArrayList<>();
    private final List<Button> transformButtons = new ArrayList<>();
    /**
     * Search results over components; the layer buttons index into this list by page, so it must
     * be rebuilt (refreshList) whenever components or the query change.
     */
    private List<ExternalComponent> filtered = List.of();
    /**
     * The component whose entry the right panel edits, or null; entry() and editable() both read
     * through it.
     */
    private ExternalComponent selected;
    /**
     * Set by beginToDrag; render skips sync() for this component so the position being dragged is
     * not reset from the entry mid-drag.
     */
    private ExternalComponent dragging;
    private EditBox search;
    private EditBox xField;
    private EditBox yField;
    private EditBox scaleField;
    private Button visibilityButton;
    /**
     * Zero-based list page, clamped in refreshList and by the next button so it never points past
     * the last filtered row.
     */
    private int page;
    private int listWidth;
    private int controlsX;
    private boolean panelsHidden;
    private boolean listOpen;
    /**
     * True only while syncFields writes field text, so the field responders ignore those writes
     * instead of committing them back as edits.
     */
    private boolean syncing;
    /**
     * Calibrating means the next left click outside the panels starts a box; drawingBox stays true
     * until that button is released.
     */
    private boolean calibrating;
    private boolean drawingBox;
    private boolean saveFailed;
    /**
     * Anchor corner of the calibration box, recorded on mouse down.
     */
    private double startMouseX;
    private double startMouseY;

    public ExternalHudScreen(Screen parent) {
        super(text("title"));
        this.parent = parent;
        this.preset = HudConfig.getHotbarType();
    }

    private static Component text(String key, Object... arguments) {
        return Component.translatable("gui.ares_hud.external." + key, arguments);
    }

    @Override
    protected void init() {
        // init also runs again after a resize, so the editor restarts with the new size and every
        // widget list is cleared before it is rebuilt; otherwise stale widgets would stay in the
        // lists.
        ExternalHudEditor.begin(preset, width, height);
        selected = null;
        dragging = null;
        calibrating = false;
        drawingBox = false;
        clearWidgets();
        components.clear();
        listWidgets.clear();
        propertyWidgets.clear();
        layerButtons.clear();
        transformButtons.clear();

        // Only layers with a captured snapshot get a component here; render adds the rest once
        // their snapshot appears.
        for (ExternalHudEditor.State state : ExternalHudEditor.states()) {
            if (ExternalHudCapture.hasSnapshot(state.layer.id)) {
                components.add(new ExternalComponent(state));
            }
        }

        // A third of the width, clamped to 110..190; e.g. width 480 gives 160 and width 900 gives
        // 300, which is cut to 190.
        listWidth = Math.min(190, Math.max(110, width / 3));
        controlsX = width - 142;
        search = new EditBox(font, 6, 26, listWidth - 12, 20, text("search"));
        search.setMaxLength(128);
        search.setHint(text("search"));
        addRenderableWidget(search);
        listWidgets.add(search);
        search.setResponder(value -> {
            page = 0;
            refreshList();
        });

        // Rows of 22 pixels fit between the first row at y 50 and the bottom bar, with at least
        // one row; e.g. height 240 gives 132 / 22 = 6 rows.
        int rows = Math.max(1, (height - 108) / 22);
        for (int i = 0; i < rows; i++) {
            int row = i;
            var button = button(6, 50 + i * 22, listWidth - 12, Component.empty(), () -> {
                // Maps the row to a filtered index; e.g. page 2, 6 rows and row 1 give index 13.
                // Rows past the end of the results do nothing.
                int index = page * rows + row;
                if (index < filtered.size()) {
                    select(filtered.get(index));
                }
            });
            layerButtons.add(button);
            listWidgets.add(button);
        }
        listWidgets.add(button(6, height - 50, (listWidth - 16) / 2, text("previous"),
                () -> {
                    page = Math.max(0, page - 1);
                    refreshList();
                }));
        listWidgets.add(button(listWidth / 2 + 2, height - 50, (listWidth - 16) / 2, text("next"),
                () -> {
                    // The last page is (size - 1) / rows; e.g. 13 results over 6 rows give last
                    // page 2. With no results, -1 / 6 truncates to 0.
                    page = Math.min(Math.max(0, (filtered.size() - 1) / rows), page + 1);
                    refreshList();
                }));

        // Listed in propertyWidgets but not in transformButtons, so hiding stays possible whenever
        // the config can save, even if the layer cannot be transformed.
        visibilityButton = button(controlsX, 27, 136, text("visible"), () -> {
            entry().hidden = !entry().hidden;
            ExternalHudEditor.commit(selected.state);
            refreshControls();
        });
        visibilityButton.setTooltip(Tooltip.create(text("editor_visibility")));
        propertyWidgets.add(visibilityButton);

        // Type codes shared with adjust and the field responders: 0 is offsetX, 1 is offsetY, 2 is
        // scale.
        scaleField = numberRow(51, "scale", 2);
        xField = numberRow(81, "x", 0);
        yField = numberRow(111, "y", 1);

        var measure = button(controlsX, 148, 136, text("measure"),
                () -> ExternalHudEditor.remeasure(selected.state.layer.id));
        propertyWidgets.add(measure);
        transformButtons.add(measure);
        // Hides the panels and drops focus so the next click anywhere on screen starts the
        // calibration box.
        var calibrate = button(controlsX, 170, 136, text("calibrate"), () -> {
            calibrating = true;
            drawingBox = false;
            panelsHidden = true;
            setFocused(null);
            refreshControls();
        });
        propertyWidgets.add(calibrate);
        transformButtons.add(calibrate);
        // Resets the entry through the editor, then pulls the component and forces the fields so
        // they show the new values.
        propertyWidgets.add(button(controlsX, 192, 136, text("reset"), () -> {
            ExternalHudEditor.reset(selected.state, width, height);
            selected.sync();
            syncFields(true);
        }));

        // Kept out of listWidgets so it stays visible while the list it toggles is closed.
        button(6, height - 24, 102, text("layers"), () -> {
            listOpen = !listOpen;
            panelsHidden = false;
            refreshControls();
        });
        // The x is held at 112 or more so this button never overlaps the layers button, which
        // spans 6..108.
        var toggle = button(Math.max(112, width / 2 - 46), height - 24, 92, text("panels"), () -> {
            panelsHidden = !panelsHidden;
            calibrating = false;
            drawingBox = false;
            refreshControls();
        });
        toggle.setTooltip(Tooltip.create(text("direct_help")));
        button(width - 110, height - 24, 104, text("done"), this::onClose);

        refreshList();
        refreshControls();
    }

    private net.minecraft.client.gui.components.Button button(int x, int y, int buttonWidth, Component label,
                                                               Runnable action) {
        return addRenderableWidget(Button.builder(label, button -> action.run())
                .bounds(x, y, buttonWidth, 20).build());
    }

    /**
     * render draws the row label at y; the minus button, field and plus button sit 10 pixels lower
     * across the 136-pixel panel.
     */
    private EditBox numberRow(int y, String name, int type) {
        Button down = button(controlsX, y + 10, 20, Component.literal("-"), () -> adjust(type, -1));
        Button up = button(controlsX + 116, y + 10, 20, Component.literal("+"), () -> adjust(type, 1));
        transformButtons.add(down);
        transformButtons.add(up);
        propertyWidgets.add(down);
        propertyWidgets.add(up);

        EditBox field = addRenderableWidget(new EditBox(font, controlsX + 23, y + 10, 90, 20, text(name)));
        propertyWidgets.add(field);
        field.setMaxLength(12);
        field.setResponder(value -> {
            // Ignores text written by syncFields and any edit while the layer cannot be changed.
            if (syncing || !editable()) return;
            try {
                float parsed = Float.parseFloat(value);
                // Float.parseFloat accepts "NaN" and "Infinity". Those are rejected here, as is a
                // scale of zero or below, so only finite values and positive scales reach the
                // entry; bad input turns the field red.
                if (!Float.isFinite(parsed) || (type == 2 && parsed <= 0f)) throw new NumberFormatException();
                // A valid value is committed and the component re-synced at once, so the preview
                // follows the typed value.
                if (type == 0) entry().offsetX = parsed;
                else if (type == 1) entry().offsetY = parsed;
                else entry().scale = parsed;
                ExternalHudEditor.commit(selected.state);
                selected.sync();
                field.setTextColor(0xFFFFFF);
            } catch (NumberFormatException ignored) {
                field.setTextColor(0xFF7777);
            }
        });
        return field;
    }

    /**
     * Scale moves in steps of 0.1 through setScaleKeepingCenter; offsets move 1 pixel, or 10 with
     * Shift held, and are committed here. The fields are always forced afterwards.
     */
    private void adjust(int type, int direction) {
        if (!editable()) return;
        if (type == 2) {
            selected.setScaleKeepingCenter(selected.getCurrentScale() + direction * 0.1f);
        } else {
            float step = hasShiftDown() ? 10f : 1f;
            if (type == 0) entry().offsetX += direction * step;
            else entry().offsetY += direction * step;
            ExternalHudEditor.commit(selected.state);
            selected.sync();
        }
        syncFields(true);
    }

    /**
     * Null when nothing is selected; callers that dereference it first check selected or
     * editable().
     */
    private ExternalHudConfig.Entry entry() {
        return selected == null ? null : selected.state.entry;
    }

    /**
     * Editing needs a selection, a config that can be saved, and the manager's permission to
     * transform this layer; all three are checked again on every call.
     */
    private boolean editable() {
        return selected != null && ExternalHudConfig.canSave()
                && ExternalHudManager.canTransform(selected.state.layer.id);
    }

    /**
     * Also takes null to clear the selection; the forced field sync then shows the defaults 0, 0
     * and 1.
     */
    private void select(ExternalComponent component) {
        selected = component;
        dragging = null;
        calibrating = false;
        setFocused(null);
        syncFields(true);
        refreshList();
        refreshControls();
    }

    private void refreshList() {
        // Matches the lowercased query against the layer id or the lowercased label.
        String query = search.getValue().toLowerCase(java.util.Locale.ROOT);
        filtered = components.stream()
                .filter(component -> component.state.layer.id.toString().contains(query)
                        || component.label().getString().toLowerCase(java.util.Locale.ROOT).contains(query))
                .toList();
        // Pulls the page back if the results shrank; e.g. 5 results over 6 rows force page 0.
        page = Math.min(page, Math.max(0, (filtered.size() - 1) / Math.max(1, layerButtons.size())));
        for (int i = 0; i < layerButtons.size(); i++) {
            var button = layerButtons.get(i);
            int index = page * layerButtons.size() + i;
            button.active = index < filtered.size();
            if (button.active) {
                var component = filtered.get(index);
                // The selected layer is marked with "> ", and the text is cut to the button's
                // inner width.
                button.setMessage(Component.literal(font.plainSubstrByWidth(
                        (component == selected ? "> " : "") + component.label().getString(),
                        listWidth - 22)));
                button.setTooltip(Tooltip.create(Component.literal(component.state.layer.id.toString())));
            } else {
                button.setMessage(Component.empty());
                button.setTooltip(null);
            }
        }
    }

    private void refreshControls() {
        // The list shows only while opened and panels are not hidden; property widgets show only
        // with a selection.
        for (var widget : listWidgets) widget.visible = listOpen && !panelsHidden;
        for (var widget : propertyWidgets) {
            widget.visible = selected != null && !panelsHidden;
            // Property widgets are active whenever the config can save; transform buttons and
            // number fields are then narrowed to editable().
            widget.active = selected != null && ExternalHudConfig.canSave();
        }
        for (var widget : transformButtons) widget.active = editable();
        xField.active = editable();
        yField.active = editable();
        scaleField.active = editable();
        visibilityButton.setMessage(text(entry() != null && entry().hidden ? "hidden" : "visible"));
        // Drops focus from a widget that just became hidden so keys do not go to an invisible
        // field.
        if (getFocused() instanceof net.minecraft.client.gui.components.AbstractWidget widget && !widget.visible) {
            setFocused(null);
        }
        // The unforced sync skips a focused field, so per-frame refreshes do not overwrite text
        // the user is typing.
        syncFields(false);
    }

    private void syncFields(boolean force) {
        // Guards calls made before init has created the fields.
        if (xField == null) return;
        syncing = true;
        try {
            sync(xField, entry() == null ? 0f : entry().offsetX, force);
            sync(yField, entry() == null ? 0f : entry().offsetY, force);
            sync(scaleField, entry() == null ? 1f : entry().scale, force);
        } finally {
            syncing = false;
        }
    }

    private void sync(EditBox field, float value, boolean force) {
        if (!force && field.isFocused()) return;
        // Root locale always writes '.' as the decimal point, which Float.parseFloat reads back.
        field.setValue(String.format(java.util.Locale.ROOT, "%.2f", value));
        field.setTextColor(0xFFFFFF);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // New states may show up at any frame; each one with a snapshot gets a component and the
        // list is rebuilt.
        ExternalHudEditor.discover(width, height);
        boolean added = false;
        for (ExternalHudEditor.State state : ExternalHudEditor.states()) {
            if (ExternalHudCapture.hasSnapshot(state.layer.id)
                    && components.stream().noneMatch(component -> component.state == state)) {
                components.add(new ExternalComponent(state));
                added = true;
            }
        }
        if (added) refreshList();

        for (var component : components) {
            // A component is visible only while its snapshot exists, and each frame it re-reads
            // its entry unless it is being dragged.
            component.visible = ExternalHudCapture.hasSnapshot(component.state.layer.id);
            if (component != dragging) component.sync();
            component.render(graphics, mouseX, mouseY, partialTick);
        }
        if (drawingBox) {
            // Outline from the anchor to the cursor, at least 1 pixel each way so a zero-size box
            // still shows.
            graphics.renderOutline(
                    (int) Math.min(startMouseX, mouseX),
                    (int) Math.min(startMouseY, mouseY),
                    Math.max(1, (int) Math.abs(mouseX - startMouseX)),
                    Math.max(1, (int) Math.abs(mouseY - startMouseY)),
                    0xFF66FF99
            );
        }

        // Flushing and moving to depth 300 puts the panels, hints and widgets above the layer
        // previews drawn before.
        graphics.flush();
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 300);
        if (!panelsHidden && listOpen) {
            graphics.fill(0, 0, listWidth, height - 26, 0xDD151820);
            graphics.drawString(font, text("count", components.size(), page + 1), 6, 8, 0xFFFFFF);
        }
        if (!panelsHidden && selected != null) {
            graphics.fill(controlsX - 6, 0, width, height - 26, 0xDD151820);
            graphics.drawString(font, font.plainSubstrByWidth(selected.label().getString(), 136),
                    controlsX, 6, 0xFFFFFF);
            graphics.drawString(font, text("scale"), controlsX, 51, 0xFFFFFF);
            graphics.drawString(font, text("x"), controlsX, 81, 0xFFFFFF);
            graphics.drawString(font, text("y"), controlsX, 111, 0xFFFFFF);
        }
        // The hint bar shows when no panel covers the screen: with no selection, or with the
        // panels hidden.
        if (selected == null || panelsHidden) {
            graphics.fill(0, height - 39, width, height - 27, 0xCC151820);
            graphics.drawCenteredString(font, text(calibrating ? "calibrate_help" : "direct_hint"),
                    width / 2, height - 37, 0xFFFFFF);
        }
        if (saveFailed || !ExternalHudConfig.canSave()) {
            graphics.drawCenteredString(font, text("save_failed"), width / 2, height - 38, 0xFF7777);
        }
        // Runs every frame so widget state follows changes in canSave and canTransform.
        refreshControls();
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.flush();
        graphics.pose().popPose();
        // Tells the editor whether the user is dragging or calibrating this frame.
        ExternalHudEditor.nextFrame(dragging != null || calibrating);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first; a left click over a visible panel is then passed on without
        // touching the layers.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        if (!panelsHidden && ((listOpen && mouseX < listWidth)
                || (selected != null && mouseX >= controlsX - 6))) return false;
        setFocused(null);
        if (calibrating && editable()) {
            startMouseX = mouseX;
            startMouseY = mouseY;
            drawingBox = true;
            return true;
        }

        List<ExternalComponent> hits = new ArrayList<>();
        // Walks from the end so the layers added last, drawn on top, come first in hits.
        for (int i = components.size() - 1; i >= 0; i--) {
            if (components.get(i).isMouseOver(mouseX, mouseY)) hits.add(components.get(i));
        }
        if (hits.isEmpty()) {
            select(null);
            return false;
        }
        // Alt cycles through overlapping layers: e.g. 3 hits with the selected one at 1 picks 2,
        // at 2 wraps to 0; if the selection is not among the hits, indexOf gives -1 and the top
        // hit, 0, is picked.
        ExternalComponent target = hits.get(hasAltDown() ? (hits.indexOf(selected) + 1) % hits.size() : 0);
        select(target);
        // A layer that cannot be edited is still selected but does not start a drag.
        if (!editable()) return true;
        return target.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void beginToDrag(AresUIComponent component) {
        // Called by a component when its drag begins; only ExternalComponents are hosted here, so
        // the cast holds.
        dragging = (ExternalComponent) component;
        selected = dragging;
    }

    @Override
    public boolean isSelected(AresUIComponent component) {
        return selected == component;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While a calibration box is drawn, drags are consumed; render draws the box from the
        // current mouse position.
        if (button == 0 && drawingBox) return true;
        if (button == 0 && dragging != null && editable()) {
            dragging.onDrag(mouseX, mouseY, dragX, dragY);
            // Every drag step commits and forces the fields, so the panel follows the drag live.
            dragging.commitChanges();
            syncFields(true);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && drawingBox && editable()) {
            var entry = entry();
            float boxWidth = (float) Math.abs(mouseX - startMouseX);
            float boxHeight = (float) Math.abs(mouseY - startMouseY);
            // Boxes under 2 pixels on either side are dropped, but calibration still ends below.
            if (boxWidth >= 2 && boxHeight >= 2) {
                // Undo the entry's offset and scale to get the box in unscaled screen coordinates.
                float centerX = entry.bounds.x() * width;
                float centerY = entry.bounds.y() * height;
                float left = ((float) Math.min(startMouseX, mouseX) - entry.offsetX - centerX)
                        / entry.scale + centerX;
                float top = ((float) Math.min(startMouseY, mouseY) - entry.offsetY - centerY)
                        / entry.scale + centerY;
                ExternalHudManager.updateBounds(entry, new ExternalHudConfig.Bounds(
                        left / width,
                        top / height,
                        boxWidth / entry.scale / width,
                        boxHeight / entry.scale / height
                ), width, height);
                ExternalHudEditor.commit(selected.state);
                // Records the layer's measurement as "manual" after the box replaces its bounds.
                selected.state.layer.measurement = "manual";
            }
            drawingBox = false;
            calibrating = false;
            panelsHidden = false;
            refreshControls();
            return true;
        }
        if (button == 0 && dragging != null) {
            // A final commit at release, then the drag ends.
            dragging.commitChanges();
            dragging = null;
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scales the selection in steps of 0.05, except while an edit box has focus,
        // when scrolling goes to the widgets instead.
        if (editable() && !(getFocused() instanceof EditBox)) {
            selected.setScaleKeepingCenter(selected.getCurrentScale() + (float) scrollY * 0.05f);
            syncFields(true);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (getFocused() instanceof EditBox) {
            // Enter or keypad Enter in a field reformats every field from the entry, dropping
            // invalid text, and releases focus.
            if (key == 257 || key == 335) {
                syncFields(true);
                setFocused(null);
                return true;
            }
            return super.keyPressed(key, scanCode, modifiers);
        }
        // H toggles the panels; Escape does so only while panels are hidden or calibrating, and
        // otherwise reaches super and closes the screen. Either way any drag or calibration is
        // cancelled.
        if (key == 72 || (key == 256 && (panelsHidden || calibrating))) {
            panelsHidden = !panelsHidden;
            calibrating = false;
            drawingBox = false;
            dragging = null;
            refreshControls();
            return true;
        }
        if (editable()) {
            // The left and right arrows move offsetX; the up and down arrows below move offsetY.
            if (key == 263 || key == 262) {
                adjust(0, key == 263 ? -1 : 1);
                return true;
            }
            if (key == 265 || key == 264) {
                adjust(1, key == 265 ? -1 : 1);
                return true;
            }
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void onClose() {
        // If saving fails, the screen stays open and render shows the save_failed line instead of
        // returning to the parent.
        if (ExternalHudConfig.canSave() && !ExternalHudConfig.save()) {
            saveFailed = true;
            return;
        }
        minecraft.setScreen(parent);
    }

    @Override
    public void removed() {
        // Runs whenever the screen is replaced, so the edit session always ends here.
        ExternalHudConfig.save();
        ExternalHudManager.endEditing();
    }

    /**
     * Preview and drag handle for one editor state; its position callback turns the component's
     * pixel position back into entry offsets.
     */
    private final class ExternalComponent extends AresUIComponent {
        private final ExternalHudEditor.State state;

        private ExternalComponent(ExternalHudEditor.State state) {
            super(0, 0, 1, 1, state.entry.scale, ExternalHudScreen.this, (x, y, scale) -> {
                var entry = state.entry;
                float centerX = entry.bounds.x() * ExternalHudScreen.this.width;
                float centerY = entry.bounds.y() * ExternalHudScreen.this.height;
                // Nothing is committed when the rounded position and the scale are unchanged.
                if (x == Math.round(centerX + entry.offsetX)
                        && y == Math.round(centerY + entry.offsetY)
                        && Math.abs(scale - entry.scale) < 0.001f) return;
                // Only the pixel difference is added, so a fractional offset keeps its fraction;
                // e.g. anchor 200.4 and offset 3.3 round to 204, and a move to 210 makes the
                // offset 9.3.
                entry.offsetX += x - Math.round(centerX + entry.offsetX);
                entry.offsetY += y - Math.round(centerY + entry.offsetY);
                entry.scale = scale;
                ExternalHudEditor.commit(state);
            });
            this.state = state;
            sync();
        }

        private void sync() {
            var entry = state.entry;
            setX(Math.round(entry.bounds.x() * ExternalHudScreen.this.width + entry.offsetX));
            setY(Math.round(entry.bounds.y() * ExternalHudScreen.this.height + entry.offsetY));
            // Width and height are at least 1 pixel even for zero-size bounds.
            unscaledWidth = Math.max(1, Math.round(entry.bounds.width() * ExternalHudScreen.this.width));
            unscaledHeight = Math.max(1, Math.round(entry.bounds.height() * ExternalHudScreen.this.height));
            currentScale = entry.scale;
            updateScaledDimensions();
        }

        private Component label() {
            String key = "gui.ares_hud.external.layer."
                    + state.layer.id.getNamespace() + "." + state.layer.id.getPath();
            // Falls back to the raw id when no translation exists.
            return I18n.exists(key) ? Component.translatable(key)
                    : Component.literal(state.layer.id.toString());
        }

        @Override
        protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Draws nothing without a snapshot; a hidden layer is drawn at 0.35 alpha with an
            // orange outline.
            if (!ExternalHudCapture.hasSnapshot(state.layer.id)) return;
            ExternalHudCapture.drawSnapshot(graphics,
                    state.layer.id, unscaledWidth, unscaledHeight, state.entry.hidden ? 0.35f : 1f);
            graphics.renderOutline(0, 0, Math.max(2, unscaledWidth), Math.max(2, unscaledHeight),
                    state.entry.hidden ? 0xFFFFAA44 : 0x6645A6F4);
        }
    }
}
