/*
 * Runs the full-screen HUD layout editor. It builds one draggable preview component for each HUD
 * element from HudConfig, and adds external layers it discovers each frame. The user can select,
 * drag, nudge, scale and reset these elements, and each change is written back through the
 * component's setter lambda and HudConfig.save. A left drawer lists the layers. A right drawer
 * shows layout actions, the selection's property pages, and a shared choice menu. init rebuilds
 * everything from config and restores the selection by key. render and mouseClicked draw and
 * hit-test widgets by hand instead of leaving that to the base Screen.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import com.mojang.blaze3d.platform.InputConstants;
import com.tellelor.ares_hud.client.config.AuxiliaryHudGroup;
import com.tellelor.ares_hud.client.config.BarSlot;
import com.tellelor.ares_hud.client.config.BarType;
import com.tellelor.ares_hud.client.config.CenterHudLayoutMode;
import com.tellelor.ares_hud.client.config.DynamicHudAnimation;
import com.tellelor.ares_hud.client.config.DynamicHudGrouping;
import com.tellelor.ares_hud.client.config.DynamicStatusBar;
import com.tellelor.ares_hud.client.config.ExternalHudConfig;
import com.tellelor.ares_hud.client.config.FinalityHotbarLayout;
import com.tellelor.ares_hud.client.config.FoodSlotContent;
import com.tellelor.ares_hud.client.config.HotbarAppearance;
import com.tellelor.ares_hud.client.config.HotbarType;
import com.tellelor.ares_hud.client.config.HudConfig;
import com.tellelor.ares_hud.client.config.HudDisplaySettings;
import com.tellelor.ares_hud.client.config.HudPresetManager;
import com.tellelor.ares_hud.client.config.HudProperties;
import com.tellelor.ares_hud.client.config.HudRelativeBounds;
import com.tellelor.ares_hud.client.config.ThirstBarMode;
import com.tellelor.ares_hud.client.config.ValheimFoodHudMode;
import com.tellelor.ares_hud.client.gui.BuffHudLayer;
import com.tellelor.ares_hud.client.gui.DynamicHudController;
import com.tellelor.ares_hud.client.gui.DynamicHudElement;
import com.tellelor.ares_hud.client.gui.ExternalHudCapture;
import com.tellelor.ares_hud.client.gui.ExternalHudEditor;
import com.tellelor.ares_hud.client.gui.ExternalHudManager;
import com.tellelor.ares_hud.client.gui.HudDisplayController;
import com.tellelor.ares_hud.client.gui.HudDisplayRegistry;
import com.tellelor.ares_hud.client.gui.HudState;
import com.tellelor.ares_hud.client.gui.SelectedItemNameHud;
import com.tellelor.ares_hud.client.gui.screen.config.components.AuxiliaryHudGroupUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.BodyDamageUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.BossBarUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.CenterHudSlotUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.CenterHudUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.DynamicStatusBarUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.ExperienceUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.FlaskUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.MainHotbarUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.OffhandUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.StatusValueBarUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.TemperatureUIComponent;
import com.tellelor.ares_hud.client.gui.screen.config.components.WetnessUIComponent;
import com.tellelor.ares_hud.compat.AresHudCompatManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class AresUISetupScreen extends Screen implements AresUIComponent.EditorHost {
    /**
     * Sets the cycle order for the visibility button and the order of the three mode buttons. A
     * mode missing from this list gives indexOf -1, so the next index is (-1 + 1) % 3 = 0, which
     * is SHOW.
     */
    private static final List<HudDisplaySettings.Mode> DISPLAY_MODE_ORDER = List.of(
            HudDisplaySettings.Mode.SHOW,
            HudDisplaySettings.Mode.DYNAMIC,
            HudDisplaySettings.Mode.HIDE
    );
    protected final Screen parentScreen;
    /**
     * Holds every button made through addButton, in insertion order. render draws the visible ones
     * itself, and mouseClicked hit-tests them itself, because render never calls super.render and
     * panel clicks never reach super.mouseClicked.
     */
    private final Set<Button> controlButtons = new LinkedHashSet<>();
    /**
     * Holds preview components in registration order. Later entries are drawn later, so click and
     * scroll handling walk the list backwards to hit the topmost one first. External layer
     * components are appended to this list during render.
     */
    private final List<AresUIComponent> uiComponents = new ArrayList<>();
    private final int buttonWidth = 70;
    private final int buttonHeight = 20;
    private final int padding = 5;
    private final int wideButtonWidth = 110;
    private final int slotButtonTextPadding = 12;
    /**
     * Package-private, so classes in this package can read it. init clears it to null and then
     * lets restoreSelection pick a component again by key.
     */
    AresUIComponent selectedComponent;
    /**
     * Set by beginToDrag when a component is pressed. It stays set even while hudDragging is
     * false, so a press that has not moved past the threshold still blocks clicks, scrolling and
     * WASD nudges.
     */
    private AresUIComponent draggingComponent;
    private boolean hudDragging;
    /**
     * Mouse movement summed since the press. mouseDragged starts a real drag only when the squared
     * length reaches 9, which is 3 GUI pixels. For example, deltas (2,2) give 8 and keep waiting;
     * a further (1,0) gives 13 and starts the drag.
     */
    private double pendingDragX;
    private double pendingDragY;
    /**
     * Null when the center HUD is split into per-slot components. The padding handlers,
     * hasCenterSpacing and updateCenterHudSizes all check for this before use.
     */
    private CenterHudUIComponent centerHudUIComponent;
    private MainHotbarUIComponent hotbarUIComponent;
    private Button scaleDownButton;
    private Button scaleUpButton;
    private Button resetComponentButton;
    private Button selectedVisibilityButton;
    /**
     * Appearance buttons keyed by enum value in declaration order. initMiddleControlButtons clears
     * and refills this map, and propertyOptions shows the buttons only on the Special page of the
     * main hotbar.
     */
    private final Map<HotbarAppearance, Button> hotbarAppearanceButtons = new LinkedHashMap<>();
    private Button horizontalPaddingDownButton;
    private Button horizontalPaddingUpButton;
    private Button verticalSpacingDownButton;
    private Button verticalSpacingUpButton;
    private Button positionXDownButton;
    private Button positionXUpButton;
    private Button positionYDownButton;
    private Button positionYUpButton;
    private EditBox positionXField;
    private EditBox positionYField;
    /**
     * The component whose values the X/Y fields last showed. syncPositionFields compares it with
     * the selection, so a new selection overwrites even a focused field.
     */
    private AresUIComponent positionEditorComponent;
    /**
     * Raised while syncPositionFields writes into the fields. Without it, the field responders
     * would feed the written text straight back into setX/setY.
     */
    private boolean syncingPositionFields;
    private int positionLabelX;
    private int positionXControlY;
    private int positionYControlY;
    /**
     * The choice menu currently open in the right drawer, or null. Besides bar slots, it also
     * backs the condition, link, animation, direction and preset menus. Its slot field is non-null
     * only for bar-slot menus, and closeSlotDropdown relies on that difference.
     */
    private SlotDropdownMenu slotDropdownMenu;
    /**
     * Run by Back or Escape inside a nested menu, for example to go from one condition group back
     * to the group list. When it is null, Back simply closes the menu.
     */
    private Runnable choiceBackAction;
    /**
     * Replaces the Back button's caption in positionChoiceMenu. When null, the caption falls back
     * to the anchor's dynamic label or message.
     */
    private Component choiceTitle;
    private boolean layerListOpen = true;
    private boolean showGrid;
    private boolean snapToGrid;
    /**
     * True when the right drawer shows the Layout tab and false for the property pages.
     * selectComponent sets it to true exactly when the selection is cleared.
     */
    private boolean layoutTab = true;
    /**
     * Records the horizontal shift each widget got from a drawer slide in the last layout pass.
     * positionCyberControls subtracts these shifts before laying out again, so the slide offsets
     * never stack up over frames.
     */
    private final Map<AbstractWidget, Integer> drawerOffsets = new IdentityHashMap<>();
    private final EditorDrawerState leftDrawer = new EditorDrawerState();
    private final EditorDrawerState rightDrawer = new EditorDrawerState();
    /**
     * sliderDragging is true while the scale slider is held. panelEditing marks work inside the
     * right panel and keeps that drawer from retracting. movementPending asks the next
     * updateDrawers to check drawer avoidance against the selection's new geometry.
     */
    private boolean sliderDragging;
    private boolean panelEditing;
    private boolean movementPending;
    /**
     * The preset id seen at the last init. When the active preset changes, the selection, the
     * remembered page scrolls and the chosen property page are dropped.
     */
    private String initializedPreset;
    /**
     * Holds a selection key from componentKey and the tab it was on. restoreSelection retries them
     * every frame until a matching component exists, which covers external layers that only appear
     * in a later render.
     */
    private String pendingSelectionKey;
    private boolean pendingSelectionLayoutTab;
    /**
     * The selection's render bounds from the previous frame. render compares them with the current
     * bounds to catch moves from any source (drag, slider, fields, keys, scale buttons).
     */
    private SelectedGeometry lastGeometry;
    /**
     * Where the user pressed the selected component. Until movement starts, a drawer yields only
     * if this point lies under it, not whenever any part of the component does.
     */
    private SelectionPoint selectionPoint;
    /**
     * Switches resolveDrawerAvoidance from checking the press point to checking the whole bounds.
     * beginSelectedMovement sets it, and every new selection clears it.
     */
    private boolean avoidSelectedBounds;
    /**
     * Layer list filter: 0 lists all layers, 1 only shown ones, 2 only hidden ones. It is set by
     * the three filter buttons.
     */
    private int layerFilter;
    /**
     * sideWidth is the left drawer width, set in initCyberLayout. rightPanelWidth comes from
     * CompactSidebarLayout. rightColumnWidth is that width minus 20, leaving room for margins and
     * the scrollbar.
     */
    private int sideWidth;
    private int rightPanelWidth;
    private int rightColumnWidth;
    /**
     * Pixel scroll of the property body. positionCyberControls clamps it to propertyScrollMax on
     * every pass.
     */
    private int propertyScroll;

    private record SelectedGeometry(AresUIComponent component, int x, int y, int width, int height) {}
    private record SelectionPoint(double x, double y) {}

    private enum PropertyPage { POSITION, DISPLAY, SPECIAL }
    private final HudEditorTips editorTips = new HudEditorTips();
    public String currentEditorTip() { return editorTips.current(); }
    public String currentLongEditorTip() { return editorTips.currentLong(); }
    /**
     * Places the tip text 8 pixels clear of the left drawer while that drawer is visible, and 8
     * pixels from the screen edge otherwise.
     */
    public int editorTipLeftEdge() { return leftOpen() ? sideWidth + 8 : 8; }
    /**
     * Mirrors editorTipLeftEdge for the right drawer, using the full rightPanelWidth.
     */
    public int editorTipRightEdge() { return rightOpen() ? width - rightPanelWidth - 8 : width - 8; }
    /**
     * Picks which tip context HudEditorTips shows and whether tips pause. Tips pause during a
     * drag, while the slider is held, while an EditBox has focus, while a choice menu is open, or
     * when the layer with id minecraft:title is selected. The context is GENERAL with no selection
     * and LAYOUT on the layout tab; otherwise it follows the property page. The Display page
     * splits into DISPLAY for DYNAMIC mode and DISPLAY_MODE for the other modes.
     */
    private void updateEditorTip() {
        boolean titleSelected = selectedComponent instanceof ExternalLayerUIComponent external
                && external.state.layer.id.toString().equals("minecraft:title");
        boolean paused = draggingComponent != null || sliderDragging || titleSelected
                || getFocused() instanceof EditBox || slotDropdownMenu != null;
        var context = selectedComponent == null ? HudEditorTips.Context.GENERAL
                : layoutTab ? HudEditorTips.Context.LAYOUT
                : switch (propertyPage) {
                    case POSITION -> HudEditorTips.Context.POSITION;
                    case DISPLAY -> displayMode(selectedComponent) == HudDisplaySettings.Mode.DYNAMIC
                            ? HudEditorTips.Context.DISPLAY : HudEditorTips.Context.DISPLAY_MODE;
                    case SPECIAL -> HudEditorTips.Context.SPECIAL;
                };
        editorTips.update(context, paused, System.nanoTime());
    }
    private PropertyPage propertyPage = PropertyPage.POSITION;
    /**
     * Remembers scroll positions keyed by scrollKey ("layout" or a page name). changePage saves
     * and restores them; a new selection or a preset change empties the map.
     */
    private final Map<String, Integer> pageScrolls = new HashMap<>();
    private final List<Button> propertyPageButtons = new ArrayList<>();
    private final List<Button> modeButtons = new ArrayList<>();
    /**
     * Rebuilt on every layout pass. Each body widget listed here is shifted by propertyScroll and
     * hidden when its row falls outside the body area.
     */
    private final List<AbstractWidget> sidebarBodyWidgets = new ArrayList<>();
    /**
     * Text rows drawn by renderCyberPanels rather than by widgets. Their y values are unscrolled,
     * and propertyScroll is subtracted when they are drawn.
     */
    private final List<SidebarLabel> sidebarLabels = new ArrayList<>();
    /**
     * Caption shown beside a choice-style button, such as auto-hide, animation, conditions or
     * links. placeChoiceRow uses it as the row title, and positionChoiceMenu uses it as the Back
     * caption.
     */
    private final Map<Button, Component> dynamicLabels = new IdentityHashMap<>();
    /**
     * Maps each slot dropdown button to its slot, so the Special page can relabel it with the
     * current bar type and a title cut from the slot text.
     */
    private final Map<Button, BarSlot> slotButtons = new IdentityHashMap<>();
    /**
     * Height of the body content from the last layout pass made without an open menu.
     * propertyScrollMax uses it to cap scrolling.
     */
    private int sidebarContentHeight;
    private int menuScroll;
    private EditBox menuSearch;
    private Button menuBack;
    private record SidebarLabel(Component text, int x, int y, int width) {}
    /**
     * Holds the slot dropdowns, the center layout mode button and the merged thirst toggle. They
     * are taken out of the layout list and shown on the Special page only for center HUD
     * selections.
     */
    private final List<Button> centerPropertyControls = new ArrayList<>();
    private final List<Button> dynamicPropertyControls = new ArrayList<>();
    /**
     * Maps each numeric setting's label button to its field and +/- buttons. The label button sits
     * in dynamicPropertyControls to keep the row order, while positionCyberControls draws the
     * number row in its place.
     */
    private final Map<Button, DynamicNumberProperty> dynamicNumbers = new LinkedHashMap<>();
    /**
     * A tooltip collected during the frame and drawn last at Z 2000, so it sits above the panels
     * drawn at Z 1000.
     */
    private List<FormattedCharSequence> pendingTooltip;
    private ClientTooltipPositioner pendingTooltipPositioner;
    private final List<Button> layoutControls = new ArrayList<>();
    /**
     * Fixed-index header list that positionCyberControls reads by position: 0 Done, 1 preset
     * switch, 2 grid, 3 snap, 4 H, 5 Properties tab, 6 Layout tab. Reordering the adds in
     * initCyberLayout would break those lookups.
     */
    private final List<Button> headerControls = new ArrayList<>();
    private final List<Button> filterControls = new ArrayList<>();
    private EditBox scaleField;
    private CyberScaleSlider scaleSlider;
    /**
     * Raised while positionCyberControls writes the current scale into scaleField, so its
     * responder does not re-apply the rounded text as a scale change.
     */
    private boolean syncingScale;
    private int layerPage;
    private EditBox layerSearch;
    /**
     * Rebuilt by refreshUnifiedLayers: one row button per layer on the current page, then the
     * previous and next buttons. They are not registered as screen widgets, so render draws them
     * and mouseClicked tests them directly.
     */
    private final List<Button> unifiedLayerButtons = new ArrayList<>();

    public AresUISetupScreen(Screen parentScreen) {
        super(Component.translatable("gui.ares_hud.setup.title"));
        this.parentScreen = parentScreen;
    }

    /**
     * Rebuilds every widget and preview component from current config. It runs when the screen
     * opens and again after structural changes such as toggles, slot changes, resets and preset
     * switches. Before tearing down, it records the selection key, the tab, the panel-editing flag
     * and the scroll, and reapplies them only when the active preset is the same.
     */
    @Override
    public void init() {
        boolean wasPanelEditing = panelEditing;
        int previousScroll = propertyScroll;
        // Commits any focused field or live drag while the old widgets still exist; clearing them
        // first would lose the typed or dragged value.
        finishActiveEditing();
        boolean samePreset = Objects.equals(initializedPreset, HudPresetManager.activeId());
        // The key must be read before selectedComponent is nulled below. After a preset switch it
        // is null, so nothing is reselected.
        String selectedKey = samePreset ? componentKey(selectedComponent) : null;
        boolean previousLayoutTab = layoutTab;
        initializedPreset = HudPresetManager.activeId();
        leftDrawer.rebase();
        rightDrawer.rebase();
        // Saves external layer settings, then starts an ExternalHudEditor session for the current
        // hotbar type and screen size before the components are rebuilt.
        ExternalHudConfig.save();
        ExternalHudEditor.begin(HudConfig.getHotbarType(), this.width, this.height);

        this.layerListOpen = true;
        layoutControls.clear();
        headerControls.clear();
        filterControls.clear();
        propertyPageButtons.clear();
        modeButtons.clear();
        slotButtons.clear();
        if (!samePreset) {
            pageScrolls.clear();
            propertyPage = PropertyPage.POSITION;
        }
        centerPropertyControls.clear();
        dynamicPropertyControls.clear();
        dynamicNumbers.clear();
        layerPage = 0;
        propertyScroll = 0;
        unifiedLayerButtons.clear();
        slotDropdownMenu = null;
        choiceBackAction = null;
        choiceTitle = null;
        this.clearWidgets();
        this.controlButtons.clear();
        this.uiComponents.clear();
        this.selectedComponent = null;
        selectionPoint = null;
        avoidSelectedBounds = false;
        layoutTab = true;
        draggingComponent = null;
        hudDragging = false;
        sliderDragging = false;
        panelEditing = false;
        movementPending = false;
        lastGeometry = null;
        drawerOffsets.clear();

        // Config conversions use the window's GUI-scaled size. The setter lambdas built in
        // initComponents capture these values, so a size change needs a fresh init to rebind them.
        Minecraft mc = Minecraft.getInstance();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        HotbarType curType = HudConfig.getHotbarType();

        this.initComponents(screenW, screenH, curType);
        initLeftToggleButtons(curType);
        initMiddleControlButtons(curType);
        // The layout tab receives every control created so far except the spacing buttons, the
        // center property controls and the appearance buttons, which belong on the Special page
        // instead.
        layoutControls.addAll(controlButtons);
        layoutControls.removeAll(List.of(horizontalPaddingDownButton, horizontalPaddingUpButton,
                verticalSpacingDownButton, verticalSpacingUpButton));
        layoutControls.removeAll(centerPropertyControls);
        layoutControls.removeAll(hotbarAppearanceButtons.values());
        initRightActionButtons(screenW, screenH, curType);
        // Finds the reset-layout button by comparing each message with a fresh translatable
        // Component of the same key. The other right-column action buttons are not added to the
        // layout list.
        controlButtons.stream()
                .filter(button -> button.getMessage()
                        .equals(Component.translatable("gui.ares_hud.setup.reset_current_layout")))
                .forEach(layoutControls::add);
        // Create-preset flushes edits and materializes display settings so that each available id
        // gets an entry. It then saves and opens the naming screen with this screen as its parent.
        layoutControls.add(addButton(0, 0, 120, presetText("create"), button -> {
            finishActiveEditing();
            materializeDisplaySettings();
            HudConfig.save();
            HudPresetManager.choices();
            minecraft.setScreen(new PresetNameScreen(this));
        }));
        layoutControls.add(addButton(0, 0, 120, presetText("folder"),
                button -> Util.getPlatform().openFile(HudPresetManager.directory().toFile())));
        layerSearch = new EditBox(font, width / 2 - 100, 35, 200, 20,
                Component.translatable("gui.ares_hud.external.search"));
        layerSearch.setHint(Component.translatable("gui.ares_hud.external.search"));
        // Any edit to the search text returns the layer list to its first page before it is
        // rebuilt.
        layerSearch.setResponder(value -> {
            layerPage = 0;
            refreshUnifiedLayers();
        });
        layerSearch.visible = false;
        this.addWidget(layerSearch);
        // initCyberLayout must run after the left, middle and right controls exist. It colors the
        // position fields, builds the header, page and mode buttons, and relies on controlButtons
        // being filled.
        initCyberLayout();
        pendingSelectionKey = selectedKey;
        pendingSelectionLayoutTab = previousLayoutTab;
        // If the previous selection has no component yet, for example an external layer not yet
        // rediscovered, pendingSelectionKey stays set and render keeps retrying.
        restoreSelection();
        // Falls back to the layout tab whenever nothing was reselected or the preset changed;
        // otherwise it keeps the tab the user was on.
        layoutTab = samePreset && selectedComponent != null ? previousLayoutTab : true;
        panelEditing = samePreset && wasPanelEditing;
        updateButtonStates();
        if (samePreset) {
            // The old scroll is reapplied only for the same preset. positionCyberControls then
            // clamps it to the new content height.
            propertyScroll = previousScroll;
        }
        positionCyberControls();
        resolveDrawerAvoidance(true);
    }

    /**
     * Builds a key that survives rebuilds. External layers use their layer id, split center slots
     * their slot, dynamic bars their bar, and auxiliary groups their group. Any other component
     * uses its class name, which is unambiguous because initComponents registers each remaining
     * type at most once.
     */
    private String componentKey(AresUIComponent component) {
        if (component == null) {
            return null;
        }
        if (component instanceof ExternalLayerUIComponent external) {
            return "external:" + external.state.layer.id;
        }
        if (component instanceof CenterHudSlotUIComponent slot) {
            return "slot:" + slot.getSlot();
        }
        if (component instanceof DynamicStatusBarUIComponent bar) {
            return "dynamic:" + bar.getBar();
        }
        if (component instanceof AuxiliaryHudGroupUIComponent group) {
            return "auxiliary:" + group.getGroup();
        }
        return component.getClass().getName();
    }

    /**
     * Scans the components for the pending key. On a match it restores the tab, rebuilds the
     * dynamic property controls for the new selection, and clears the key so later frames do not
     * reselect.
     */
    private void restoreSelection() {
        if (pendingSelectionKey == null) {
            return;
        }
        for (AresUIComponent component : uiComponents) {
            if (pendingSelectionKey.equals(componentKey(component))) {
                selectedComponent = component;
                layoutTab = pendingSelectionLayoutTab;
                pendingSelectionKey = null;
                rebuildDynamicProperties();
                return;
            }
        }
    }

    /**
     * Commits focused numeric and position fields and any real HUD drag. It saves HudConfig if a
     * slider, panel or drag edit was running, then clears every interaction flag and the focus.
     * Call it before anything that rebuilds widgets, opens another screen or switches pages.
     */
    private void finishActiveEditing() {
        for (DynamicNumberProperty number : dynamicNumbers.values()) {
            if (number.field.isFocused()) {
                number.commit();
            }
        }
        if (positionXField != null && positionXField.isFocused()) {
            finishPositionEditing(positionXField, true);
        }
        if (positionYField != null && positionYField.isFocused()) {
            finishPositionEditing(positionYField, false);
        }
        // Only a drag that passed the 3-pixel threshold commits. A press that never moved leaves
        // config untouched.
        if (draggingComponent != null && hudDragging) {
            draggingComponent.commitChanges();
        }
        if (sliderDragging || panelEditing || hudDragging) {
            HudConfig.save();
        }
        draggingComponent = null;
        hudDragging = false;
        sliderDragging = false;
        panelEditing = false;
        setFocused(null);
    }

    private void selectComponent(AresUIComponent component) { selectComponent(component, null); }
    /**
     * Makes component the selection and resets the panel around it; point is where it was pressed,
     * if known. Focused numeric fields are committed first, because rebuildDynamicProperties
     * removes them. A different selection drops remembered scrolls. The right drawer is told to
     * open for a real selection and whether the press point lies under it. lastGeometry is seeded
     * so the next render does not read the new selection as movement.
     */
    private void selectComponent(AresUIComponent component, SelectionPoint point) {
        for (DynamicNumberProperty number : dynamicNumbers.values()) {
            if (number.field.isFocused()) {
                number.commit();
            }
        }
        boolean changed = selectedComponent != component;
        if (changed) {
            pageScrolls.clear();
            propertyScroll = 0;
        }
        selectedComponent = component;
        // The Special page exists only for center HUD components and the main hotbar, so any other
        // selection falls back to Position.
        if (propertyPage == PropertyPage.SPECIAL && !hasCenterProperties()
                && !(selectedComponent instanceof MainHotbarUIComponent)) {
            propertyPage = PropertyPage.POSITION;
        }
        selectionPoint = component == null ? null : point;
        avoidSelectedBounds = false;
        pendingSelectionKey = null;
        layoutTab = component == null;
        closeSlotDropdown();
        // Ends any running dynamic-display preview started from the previous selection's Preview
        // button.
        HudDisplayController.endPreview();
        rebuildDynamicProperties();
        updateButtonStates();
        updateRightPanelLayout();
        leftDrawer.select(false, selectionPointOverlapsPanel(0, sideWidth));
        rightDrawer.select(component != null,
                selectionPointOverlapsPanel(width - rightPanelWidth, width));
        positionCyberControls();
        lastGeometry = component == null ? null
                : new SelectedGeometry(component, component.getRenderX(), component.getRenderY(),
                component.getWidth(), component.getHeight());
        refreshUnifiedLayers();
    }

    /**
     * Registers one preview component for each HUD element that the hotbar type and compat flags
     * allow. Each component reads absolute properties from HudConfig and receives a lambda that
     * writes x, y and scale back for the same screen size and type. Registration order is draw
     * order, so later components appear on top and are hit first.
     */
    private void initComponents(int screenW, int screenH, HotbarType curType) {
        // 注册主要的组件
        HudProperties hbProp = HudConfig.getHotbarProperties(screenW, screenH, curType);
        this.hotbarUIComponent = registerComponent(new MainHotbarUIComponent(
                hbProp.x,
                hbProp.y,
                hbProp.scale,
                this,
                (x, y, s) -> HudConfig.setHotbarProperties(x, y, s, screenW, screenH, curType)
        ), HudConfig.isHotbarEnabled(curType));

        // Finality hotbar types get no XP bar component.
        if (!curType.isFinality()) {
            HudProperties xpProp = HudConfig.getXpBarProperties(screenW, screenH, curType);

            registerComponent(new ExperienceUIComponent(
                    xpProp.x,
                    xpProp.y,
                    xpProp.scale,
                    this,
                    (x, y, s) -> HudConfig.setXpBarProperties(x, y, s, screenW, screenH, curType)
            ), HudConfig.isXpBarEnabled(curType));
        }

        HudProperties bossBarProp = HudConfig.getBossBarProperties(screenW, screenH, curType);
        registerComponent(new BossBarUIComponent(
                bossBarProp.x,
                bossBarProp.y,
                bossBarProp.scale,
                this,
                (x, y, s) -> HudConfig.setBossBarProperties(x, y, s, screenW, screenH, curType)
        ), true);

        // In separate mode the center HUD becomes one component per bar slot, per dynamic bar and
        // per auxiliary group, all sharing the center HUD enabled flag. Auxiliary bounds are
        // initialized before any group properties are read.
        if (HudConfig.isCenterHudSeparate(curType)) {
            centerHudUIComponent = null;
            HudConfig.ensureAuxiliaryHudBoundsInitialized(curType, screenW, screenH);
            for (BarSlot slot : BarSlot.values()) {
                HudProperties properties = HudConfig.getCenterSlotProperties(screenW, screenH, curType, slot);
                registerComponent(new CenterHudSlotUIComponent(properties.x, properties.y, properties.scale, slot,
                        this, (x, y, s) -> HudConfig.setCenterSlotProperties(x, y, s, screenW, screenH,
                        curType, slot)), HudConfig.isCenterHudEnabled(curType));
            }
            for (DynamicStatusBar bar : DynamicStatusBar.values()) {
                HudProperties properties = HudConfig.getDynamicBarProperties(screenW, screenH, curType, bar);
                registerComponent(new DynamicStatusBarUIComponent(properties.x, properties.y, properties.scale,
                        bar, this, (x, y, s) -> HudConfig.setDynamicBarProperties(x, y, s, screenW, screenH,
                        curType, bar)), HudConfig.isCenterHudEnabled(curType));
            }
            for (AuxiliaryHudGroup group : AuxiliaryHudGroup.values()) {
                // The food auxiliary group is registered only when its compat flag is set and the
                // food HUD mode is ARES.
                if (group == AuxiliaryHudGroup.VALHEIM_FOOD && (!AresHudCompatManager.isSolValheimReforgedLoaded
                        || HudConfig.getValheimFoodHudMode() != ValheimFoodHudMode.ARES)) {
                    continue;
                }
                HudProperties properties = HudConfig.getAuxiliaryGroupProperties(screenW, screenH, curType, group);
                registerComponent(new AuxiliaryHudGroupUIComponent(properties.x, properties.y, properties.scale,
                        group, this, (x, y, s) -> HudConfig.setAuxiliaryGroupProperties(x, y, s, screenW, screenH,
                        curType, group)), HudConfig.isCenterHudEnabled(curType));
            }
        } else {
            HudProperties chProp = HudConfig.getCenterHudProperties(screenW, screenH, curType);
            // The component is placed at its top edge, while config stores a point lower by the
            // scaled top offset. For example, an unscaled offset of 10 at scale 1.5 gives 15, so a
            // stored y of 200 shows at 185. The setter adds the offset back using the new scale.
            int centerHudTopOffset = Math.round(HudConfig.getCenterHudTopOffsetUnscaled(curType) * chProp.scale);

            centerHudUIComponent = registerComponent(new CenterHudUIComponent(
                    chProp.x, chProp.y - centerHudTopOffset, chProp.scale,
                    this,
                    (x, y, s) -> HudConfig.setCenterHudProperties(
                            x, y + Math.round(HudConfig.getCenterHudTopOffsetUnscaled(curType) * s), s, screenW, screenH, curType
                    )
            ), HudConfig.isCenterHudEnabled(curType));
        }

        // An offhand component exists only when the type renders the offhand separately.
        if (HudConfig.shouldRenderSeparateOffhand(curType)) {
            HudProperties ohProp = HudConfig.getOffhandProperties(screenW, screenH, curType);
            registerComponent(new OffhandUIComponent(
                    ohProp.x,
                    ohProp.y,
                    ohProp.scale,
                    this,
                    (x, y, s) -> HudConfig.setOffhandProperties(x, y, s, screenW, screenH, curType)
            ), HudConfig.isOffhandEnabled(curType));
        }

        HudProperties svbProp = HudConfig.getStatusValueBarProperties(screenW, screenH, curType);
        this.registerComponent(new StatusValueBarUIComponent(
                svbProp.x,
                svbProp.y,
                svbProp.scale,
                this,
                (x, y, s) -> HudConfig.setStatusValueBarProperties(x, y, s, screenW, screenH, curType)
        ), HudConfig.isStatusValueBarEnabled(curType));

        // Flask, temperature, body damage and wetness components depend on compat flags. The last
        // three are always registered as enabled.
        if (AresHudCompatManager.isDuelcraftLoaded) {
            HudProperties flaskProp = HudConfig.getFlaskProperties(screenW, screenH, curType);
            this.registerComponent(new FlaskUIComponent(flaskProp.x, flaskProp.y, flaskProp.scale, this,
                    (x, y, s) -> HudConfig.setFlaskProperties(x, y, s, screenW, screenH, curType)), HudConfig.isFlaskEnabled(curType));
        }


        if (AresHudCompatManager.hasTemperatureSource()) {
            HudProperties temperatureProp = HudConfig.getTemperatureProperties(screenW, screenH, curType);
            this.registerComponent(new TemperatureUIComponent(
                    temperatureProp.x,
                    temperatureProp.y,
                    temperatureProp.scale,
                    this,
                    (x, y, s) -> HudConfig.setTemperatureProperties(x, y, s, screenW, screenH, curType)
            ), true);
        }

        if (AresHudCompatManager.isLsoLoaded) {
            HudProperties bodyDamageProp = HudConfig.getBodyDamageProperties(screenW, screenH, curType);
            this.registerComponent(new BodyDamageUIComponent(
                    bodyDamageProp.x,
                    bodyDamageProp.y,
                    bodyDamageProp.scale,
                    this,
                    (x, y, s) -> HudConfig.setBodyDamageProperties(x, y, s, screenW, screenH, curType)
            ), true);

            HudProperties wetnessProp = HudConfig.getWetnessProperties(screenW, screenH, curType);
            this.registerComponent(new WetnessUIComponent(
                    wetnessProp.x,
                    wetnessProp.y,
                    wetnessProp.scale,
                    this,
                    (x, y, s) -> HudConfig.setWetnessProperties(x, y, s, screenW, screenH, curType)
            ), true);
        }
    }

    /**
     * 左侧开关按钮。
     */
    private void initLeftToggleButtons(HotbarType curType) {
        int lx = padding;
        int ly = padding;
        int leftButtonWidth = getLeftButtonWidth(curType);

        addButton(lx, ly, leftButtonWidth, getToggleText(HudConfig.isHotbarEnabled(curType), "hotbar"),
                btn -> toggleAndReload(() -> HudConfig.setHotbarEnabled(curType, !HudConfig.isHotbarEnabled(curType))));
        ly += 25;
        if (curType.isFinality()) {
            // Cycles the finality layout to next(), saves and re-inits. The button is inactive
            // while the hotbar is disabled.
            Button finalityHotbarLayoutButton = addButton(lx, ly, leftButtonWidth, getFinalityHotbarLayoutText(curType), btn -> {
                HudConfig.setFinalityHotbarLayout(curType, HudConfig.getFinalityHotbarLayout(curType).next());
                HudConfig.save();
                init();
            });
            finalityHotbarLayoutButton.active = HudConfig.isHotbarEnabled(curType);
            ly += 25;
        }

        Button offBtn = addButton(lx, ly, leftButtonWidth, getToggleText(HudConfig.isOffhandEnabled(curType), "offhand"),
                btn -> toggleAndReload(() -> HudConfig.setOffhandEnabled(curType, !HudConfig.isOffhandEnabled(curType))));
        offBtn.active = HudConfig.shouldRenderSeparateOffhand(curType);
        ly += 25;

        addButton(lx, ly, leftButtonWidth, getToggleText(HudConfig.isCenterHudEnabled(curType), "center_hud"),
                btn -> toggleAndReload(() -> HudConfig.setCenterHudEnabled(curType, !HudConfig.isCenterHudEnabled(curType))));
        ly += 25;

        // The layout mode button is inactive for finality types or with the center HUD off. Being
        // in centerPropertyControls moves it from the layout list to the Special page.
        Button centerLayoutButton = addButton(lx, ly, leftButtonWidth, getCenterHudLayoutModeText(curType),
                btn -> toggleAndReload(() -> HudConfig.setCenterHudLayoutMode(curType,
                        HudConfig.getCenterHudLayoutMode(curType).next(), width, height)));
        centerLayoutButton.active = HudConfig.isCenterHudEnabled(curType) && !curType.isFinality();
        centerPropertyControls.add(centerLayoutButton);
        ly += 25;

        addButton(lx, ly, leftButtonWidth, getToggleText(HudConfig.isXpBarEnabled(curType), "xp_bar"),
                btn -> toggleAndReload(() -> HudConfig.setXpBarEnabled(curType, !HudConfig.isXpBarEnabled(curType))));
        ly += 25;

        addButton(lx, ly, leftButtonWidth, getToggleText(HudConfig.isStatusValueBarEnabled(curType), "status_value_bar"),
                btn -> toggleAndReload(() -> HudConfig.setStatusValueBarEnabled(curType, !HudConfig.isStatusValueBarEnabled(curType))));
        ly += 25;

        // Cycles the food HUD mode through toggleAndReload. init re-checks that mode to decide
        // whether the food group component exists.
        if (AresHudCompatManager.isSolValheimReforgedLoaded) {
            addButton(lx, ly, leftButtonWidth, getValheimFoodHudModeText(),
                    btn -> toggleAndReload(() -> HudConfig.setValheimFoodHudMode(HudConfig.getValheimFoodHudMode().next())));
        }
    }

    /**
     * 中间栏：快捷栏外观、中心 HUD 间距与槽位选择按钮。
     */
    private void initMiddleControlButtons(HotbarType curType) {
        hotbarAppearanceButtons.clear();
        for (HotbarAppearance appearance : HotbarAppearance.values()) {
            hotbarAppearanceButtons.put(appearance, addButton(0, 0, wideButtonWidth,
                    hotbarAppearanceName(appearance), button -> {
                        // Edits are committed before leaving for the scope screen, which returns
                        // to this screen as its parent.
                        finishActiveEditing();
                        minecraft.setScreen(new HotbarAppearanceScopeScreen(this, appearance));
                    }));
        }
        int lx = padding + getLeftButtonWidth(curType) + 15;
        int ly = padding;

        horizontalPaddingDownButton = addButton(lx, ly, buttonWidth,
                Component.translatable("gui.ares_hud.setup.h_pad_minus"),
                btn -> adjustCenterHorizontalPadding(curType, -1));
        horizontalPaddingUpButton = addButton(lx + buttonWidth + padding, ly, buttonWidth,
                Component.translatable("gui.ares_hud.setup.h_pad_plus"),
                btn -> adjustCenterHorizontalPadding(curType, 1));
        ly += 25;
        verticalSpacingDownButton = addButton(lx, ly, buttonWidth,
                Component.translatable("gui.ares_hud.setup.v_space_minus"),
                btn -> {
                    // Vertical spacing stops at 0: a value of 0 minus 1 stays 0.
                    HudConfig.setStatusBarVerticalSpacingUnscaled(curType,
                            Math.max(0, HudConfig.getStatusBarVerticalSpacingUnscaled(curType) - 1));
                    HudConfig.save();
                    updateCenterHudSizes();
                });
        verticalSpacingUpButton = addButton(lx + buttonWidth + padding, ly, buttonWidth,
                Component.translatable("gui.ares_hud.setup.v_space_plus"),
                btn -> {
                    HudConfig.setStatusBarVerticalSpacingUnscaled(curType,
                            HudConfig.getStatusBarVerticalSpacingUnscaled(curType) + 1);
                    HudConfig.save();
                    updateCenterHudSizes();
                });
        ly += 25 + padding;

        if (curType.isFinality()) {
            horizontalPaddingDownButton.visible = false;
            horizontalPaddingUpButton.visible = false;
            verticalSpacingDownButton.visible = false;
            verticalSpacingUpButton.visible = false;
            int finalityButtonWidth = 145;
            // FINALITY_1 exposes three left slots, and FINALITY_2 adds TOP_RIGHT for four. The
            // early return skips the grid layout and the thirst toggle below.
            if (curType == HotbarType.FINALITY_1) {
                int slotY = padding + 25;
                BarSlot[] visibleSlots = new BarSlot[]{BarSlot.TOP_LEFT, BarSlot.MIDDLE_LEFT, BarSlot.BOTTOM_LEFT};
                for (BarSlot slot : visibleSlots) {
                    addSlotDropdownButton(curType, slot, lx, slotY, finalityButtonWidth);
                    slotY += 25;
                }
            } else if (curType == HotbarType.FINALITY_2) {
                int slotY = padding + 25;
                BarSlot[] visibleSlots = new BarSlot[]{BarSlot.TOP_LEFT, BarSlot.TOP_RIGHT, BarSlot.MIDDLE_LEFT, BarSlot.BOTTOM_LEFT};
                for (BarSlot slot : visibleSlots) {
                    addSlotDropdownButton(curType, slot, lx, slotY, finalityButtonWidth);
                    slotY += 25;
                }
            }
            return;
        }

        // Uses two columns only when both fit beside the right action column. For example, width
        // 427 gives a right area starting at 312, lx = 130, and 177 pixels available. A desired
        // width of 130 would need 265, so one column of width min(130, 177) = 130 is used.
        int rightAreaStartX = width - wideButtonWidth - padding;
        int availableLeftWidth = Math.max(buttonWidth, rightAreaStartX - padding - lx);
        int desiredLeftWidth = getDesiredSlotButtonWidth(curType);
        int leftColumns = availableLeftWidth >= desiredLeftWidth * 2 + padding ? 2 : 1;
        int slotBtnWidth = leftColumns == 2
                ? desiredLeftWidth
                : Math.min(desiredLeftWidth, availableLeftWidth);
        int actualLeftWidth = leftColumns == 2 ? slotBtnWidth * 2 + padding : slotBtnWidth;
        BarSlot[] slots = BarSlot.values();

        for (int i = 0; i < slots.length; i++) {
            int row = i / leftColumns;
            int col = i % leftColumns;
            addSlotDropdownButton(curType, slots[i], lx + col * (slotBtnWidth + padding), ly + row * 25, slotBtnWidth);
        }
        // Advances by ceil(slots / columns) rows, written as (n + cols - 1) / cols in integer
        // arithmetic.
        ly += ((slots.length + leftColumns - 1) / leftColumns) * 25 + padding;

        if (AresHudCompatManager.hasThirstSource()) {
            // The enabled state is captured when the button is built. That works because each
            // press goes through reloadCenterProperties and init, which rebuilds the button with a
            // fresh value.
            boolean mergedThirstEnabled = HudConfig.isMergedThirstBarEnabled(curType);
            Button button = addButton(lx, ly, actualLeftWidth,
                    getToggleText(mergedThirstEnabled, "merged_thirst"),
                    btn -> reloadCenterProperties(() -> HudConfig.setThirstBarMode(curType,
                            mergedThirstEnabled ? ThirstBarMode.DISABLED : ThirstBarMode.MERGED)));
            centerPropertyControls.add(button);
            // Inactive while a slot already shows THIRST or while vampirism blood is showing; the
            // latter case also gets an explanatory tooltip.
            button.active = !HudConfig.isBarAssigned(curType, BarType.THIRST)
                    && !HudState.isShowingVampirismBlood;
            if (HudState.isShowingVampirismBlood) {
                button.setTooltip(Tooltip.create(Component.translatable(
                        "gui.ares_hud.setup.merged_thirst.vampirism.tooltip")));
            }
            ly += 25;
        }
    }

    private void addSlotDropdownButton(HotbarType curType, BarSlot slot, int x, int y, int width) {
        // The button opens that slot's bar-type menu. Registering it in slotButtons lets the
        // Special page relabel it later.
        Button button = addButton(x, y, width,
                getBarSlotButtonText(curType, slot, HudConfig.getBarSlot(curType, slot), false),
                btn -> toggleSlotDropdown(curType, slot, btn));
        centerPropertyControls.add(button);
        slotButtons.put(button, slot);
    }

    /**
     * Builds the slot label from a key family chosen by hotbar type, since the two finality types
     * name their slots differently. The bar-type name is passed in as a translation argument.
     */
    private Component getBarSlotText(HotbarType type, BarSlot slot, BarType barType) {
        if (type == HotbarType.FINALITY_1) {
            return Component.translatable("gui.ares_hud.setup.finality_bar_slot." + slot.name().toLowerCase(Locale.ROOT),
                    Component.translatable("gui.ares_hud.setup.bar_type." + barType.name().toLowerCase(Locale.ROOT)));
        }
        if (type == HotbarType.FINALITY_2) {
            return Component.translatable("gui.ares_hud.setup.finality_2_bar_slot." + slot.name().toLowerCase(Locale.ROOT),
                    Component.translatable("gui.ares_hud.setup.bar_type." + barType.name().toLowerCase(Locale.ROOT)));
        }
        return Component.translatable("gui.ares_hud.setup.bar_slot." + slot.name().toLowerCase(Locale.ROOT),
                Component.translatable("gui.ares_hud.setup.bar_type." + barType.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Appends a down arrow for a closed dropdown and an up arrow for an open one. Every current
     * caller passes false.
     */
    private Component getBarSlotButtonText(HotbarType type, BarSlot slot, BarType barType, boolean open) {
        return Component.empty()
                .append(getBarSlotText(type, slot, barType))
                .append(open ? " ▲" : " ▼");
    }

    private Component getBarTypeText(BarType barType) {
        return Component.translatable("gui.ares_hud.setup.bar_type." + barType.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Opens the bar-type menu for one slot and closes any other menu first. Only types that
     * HudConfig allows for this hotbar type are listed. The current type is listed but inactive,
     * so choosing it is impossible. Any other choice goes through reloadCenterProperties, which
     * saves and re-inits. menuSearch exists because initCyberLayout created it during init.
     */
    private void toggleSlotDropdown(HotbarType curType, BarSlot slot, Button anchor) {
        finishActiveEditing();
        closeSlotDropdown();
        List<Button> options = new ArrayList<>();
        for (BarType barType : BarType.values()) {
            if (!HudConfig.isBarTypeSelectable(curType, barType)) {
                continue;
            }
            Button option = new CyberButton(0, 0, 120, buttonHeight, getBarTypeText(barType),
                    button -> reloadCenterProperties(() ->
                            HudConfig.setBarSlot(curType, slot, barType, width, height)));
            option.active = barType != HudConfig.getBarSlot(curType, slot);
            option.setTooltip(Tooltip.create(option.getMessage()));
            options.add(option);
        }
        slotDropdownMenu = new SlotDropdownMenu(curType, slot, anchor, 0, List.copyOf(options));
        menuScroll = 0;
        menuSearch.setValue("");
        positionCyberControls();
    }

    /**
     * Slot menus restore their anchor's caption with the current bar type. Other menus (null slot)
     * instead rebuild the dynamic property controls, so counts changed inside the menu show up on
     * the page.
     */
    private void closeSlotDropdown() {
        if (slotDropdownMenu == null) {
            return;
        }
        SlotDropdownMenu menu = slotDropdownMenu;
        if (menu.slot() != null) {
            menu.anchor().setMessage(getBarSlotButtonText(menu.hotbarType(), menu.slot(),
                    HudConfig.getBarSlot(menu.hotbarType(), menu.slot()), false));
        }
        slotDropdownMenu = null;
        if (menu.slot() == null) {
            rebuildDynamicProperties();
        }
    }

    /**
     * Applies a center HUD change, saves and re-inits, then reselects the same slot component.
     * When no slot was selected it falls back to centerHudUIComponent, which is null in separate
     * mode. It finally forces the property pages, because init chose the layout tab for this
     * preset.
     */
    private void reloadCenterProperties(Runnable action) {
        BarSlot selected = selectedComponent instanceof CenterHudSlotUIComponent slotComponent
                ? slotComponent.getSlot() : null;
        action.run();
        HudConfig.save();
        init();
        selectedComponent = selected == null ? centerHudUIComponent : uiComponents.stream()
                .filter(component -> component instanceof CenterHudSlotUIComponent slotComponent
                        && slotComponent.getSlot() == selected)
                .findFirst()
                .orElse(null);
        rebuildDynamicProperties();
        layoutTab = false;
        updateButtonStates();
        positionCyberControls();
        refreshUnifiedLayers();
    }

    private Component getValheimFoodHudModeText() {
        ValheimFoodHudMode mode = HudConfig.getValheimFoodHudMode();
        return Component.translatable("gui.ares_hud.setup.valheim_food_hud",
                Component.translatable("gui.ares_hud.setup.valheim_food_hud." + mode.name().toLowerCase(Locale.ROOT)));
    }

    private Component getCenterHudLayoutModeText(HotbarType type) {
        CenterHudLayoutMode mode = HudConfig.getCenterHudLayoutMode(type);
        return Component.translatable("gui.ares_hud.setup.center_hud_layout",
                Component.translatable("gui.ares_hud.setup.center_hud_layout." + mode.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Sizes the left button column to the widest status-value-bar toggle text, and the widest
     * finality layout caption on finality types, plus 12 pixels, with a floor of 110. For example,
     * a 130-pixel caption gives 142.
     */
    private int getLeftButtonWidth(HotbarType type) {
        int width = font.width(getToggleText(true, "status_value_bar"));
        width = Math.max(width, font.width(getToggleText(false, "status_value_bar")));
        if (type.isFinality()) {
            for (FinalityHotbarLayout layout : FinalityHotbarLayout.values()) {
                width = Math.max(width, font.width(getFinalityHotbarLayoutText(layout)));
            }
        }
        return Math.max(wideButtonWidth, width + 12);
    }

    private Component getFinalityHotbarLayoutText(HotbarType type) {
        return getFinalityHotbarLayoutText(HudConfig.getFinalityHotbarLayout(type));
    }

    private Component getFinalityHotbarLayoutText(FinalityHotbarLayout layout) {
        return Component.translatable("gui.ares_hud.setup.finality_hotbar_layout",
                Component.translatable("gui.ares_hud.setup.finality_hotbar_layout."
                        + layout.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * Measures every slot and bar-type caption so the slot button can hold the widest one with 12
     * pixels of padding; the result is never under 110.
     */
    private int getDesiredSlotButtonWidth(HotbarType type) {
        int width = wideButtonWidth;
        for (BarSlot slot : BarSlot.values()) {
            for (BarType barType : BarType.values()) {
                width = Math.max(width, font.width(getBarSlotButtonText(type, slot, barType, false)) + slotButtonTextPadding);
            }
        }
        return width;
    }

    /**
     * Types without a dedicated translation show their raw enum name.
     */
    private Component getHotbarTypeDisplayName(HotbarType type) {
        if (type == HotbarType.THIRST_ADDITIONAL) {
            return Component.translatable("gui.ares_hud.setup.preset.thirst_additional");
        }
        if (type == HotbarType.FINALITY_1) {
            return Component.translatable("gui.ares_hud.setup.preset.finality_1");
        }
        if (type == HotbarType.FINALITY_2) {
            return Component.translatable("gui.ares_hud.setup.preset.finality_2");
        }
        return Component.literal(type.name());
    }

    /**
     * Adds the right-column actions. Reset-layout restores HudConfig's layout for this type and
     * every external layer state, saves both configs, and re-inits. The scale buttons step by 0.1
     * around the component's center and save immediately.
     */
    private void initRightActionButtons(int sw, int sh, HotbarType curType) {
        int actionColumnX = width - wideButtonWidth - padding;
        int ry = padding;
        addButton(actionColumnX, ry, wideButtonWidth, Component.translatable("gui.ares_hud.setup.save_and_exit"), btn -> onClose());
        ry += 25;
        addButton(actionColumnX, ry, wideButtonWidth, Component.translatable("gui.ares_hud.external.layers"), btn -> {
            layerListOpen = !layerListOpen;
            layerSearch.visible = layerListOpen;
            refreshUnifiedLayers();
        });
        ry += 25;

        addButton(actionColumnX, ry, wideButtonWidth, Component.translatable("gui.ares_hud.setup.reset_current_layout"), btn -> {
            HudConfig.resetCurrentHotbarTypeLayout(sw, sh, curType);
            for (ExternalHudEditor.State externalState : ExternalHudEditor.states()) {
                ExternalHudEditor.reset(externalState, sw, sh);
            }
            ExternalHudConfig.save();
            HudConfig.save();
            init();
        });
        ry += 25;

        resetComponentButton = addButton(actionColumnX, ry, wideButtonWidth, Component.translatable("gui.ares_hud.setup.reset_component"), btn -> resetSelectedComponent(curType, sw, sh));
        ry += 25;
        scaleUpButton = addButton(actionColumnX, ry, wideButtonWidth, Component.translatable("gui.ares_hud.setup.scale_plus"), btn -> {
            if (selectedComponent != null) {
                selectedComponent.setScaleKeepingCenter(selectedComponent.getCurrentScale() + 0.1f);
                HudConfig.save();
            }
        });
        ry += 25;
        scaleDownButton = addButton(actionColumnX, ry, wideButtonWidth, Component.translatable("gui.ares_hud.setup.scale_minus"), btn -> {
            if (selectedComponent != null) {
                selectedComponent.setScaleKeepingCenter(selectedComponent.getCurrentScale() - 0.1f);
                HudConfig.save();
            }
        });
        ry += 25;
        selectedVisibilityButton = addButton(actionColumnX, ry, wideButtonWidth,
                Component.translatable("gui.ares_hud.unified.visibility"), btn -> toggleSelectedVisibility());
        ry += 25;
        initPositionControls(actionColumnX, ry);
    }

    /**
     * Splits the 110-pixel column into a 12-pixel label, a 20-pixel minus button, the field and a
     * 20-pixel plus button, with 2-pixel gaps. The field gets 110 - 12 - 40 - 6 = 52 pixels.
     * positionCyberControls moves these rows into the Position page later.
     */
    private void initPositionControls(int actionColumnX, int ry) {
        int labelWidth = 12;
        int buttonWidth = 20;
        int gap = 2;
        int fieldWidth = wideButtonWidth - labelWidth - buttonWidth * 2 - gap * 3;
        int decrementX = actionColumnX + labelWidth + gap;
        int fieldX = decrementX + buttonWidth + gap;
        int incrementX = fieldX + fieldWidth + gap;

        positionLabelX = actionColumnX;
        positionXControlY = ry;
        positionXDownButton = addPositionButton(decrementX, ry, buttonWidth, "-", -1, 0);
        positionXField = addPositionField(fieldX, ry, fieldWidth, true);
        positionXUpButton = addPositionButton(incrementX, ry, buttonWidth, "+", 1, 0);

        ry += 25;
        positionYControlY = ry;
        positionYDownButton = addPositionButton(decrementX, ry, buttonWidth, "-", 0, -1);
        positionYField = addPositionField(fieldX, ry, fieldWidth, false);
        positionYUpButton = addPositionButton(incrementX, ry, buttonWidth, "+", 0, 1);
    }

    /**
     * Each press moves the selection by one pixel along its axis, or by 10 with Shift held.
     */
    private Button addPositionButton(int x, int y, int width, String label, int xDirection, int yDirection) {
        Button button = addButton(x, y, width, Component.literal(label), btn -> {
            int distance = Screen.hasShiftDown() ? 10 : 1;
            moveSelectedComponent(xDirection * distance, yDirection * distance);
        });
        button.setTooltip(Tooltip.create(Component.translatable("gui.ares_hud.setup.position_step.tooltip")));
        return button;
    }

    /**
     * The filter allows an optional leading minus and digits only. Eleven characters fit
     * "-2147483648"; longer digit strings that overflow an int fail to parse and are ignored or
     * resynced.
     */
    private EditBox addPositionField(int x, int y, int width, boolean xAxis) {
        EditBox field = new EditBox(font, x, y, width, 20,
                Component.translatable(xAxis ? "gui.ares_hud.setup.position_x" : "gui.ares_hud.setup.position_y"));
        field.setMaxLength(11);
        field.setFilter(value -> value.matches("-?\\d*"));
        field.setResponder(value -> onPositionFieldChanged(xAxis, value));
        addRenderableWidget(field);
        return field;
    }

    /**
     * Inactive or missing selections are ignored. A nudge counts as movement so the drawers check
     * the component's bounds. Each step is committed and saved right away, then the fields are
     * forced to the new values.
     */
    private void moveSelectedComponent(int deltaX, int deltaY) {
        if (selectedComponent == null || !selectedComponent.active) {
            return;
        }
        beginSelectedMovement();
        movementPending = true;
        selectedComponent.setX(selectedComponent.getX() + deltaX);
        selectedComponent.setY(selectedComponent.getY() + deltaY);
        selectedComponent.commitChanges();
        HudConfig.save();
        syncPositionFields(true);
    }

    /**
     * Applies typed values live without saving. Empty text and a lone minus are skipped so typing
     * a negative number does not jump to 0 midway. Saving happens later in finishPositionEditing.
     */
    private void onPositionFieldChanged(boolean xAxis, String value) {
        if (syncingPositionFields || selectedComponent == null || !selectedComponent.active
                || value.isEmpty() || value.equals("-")) {
            return;
        }
        try {
            int position = Integer.parseInt(value);
            if (xAxis) {
                selectedComponent.setX(position);
            } else {
                selectedComponent.setY(position);
            }
            selectedComponent.commitChanges();
        } catch (NumberFormatException ignored) { }
    }

    /**
     * Applies and saves the final field value. Unparseable text, such as an empty field, resyncs
     * the field from the component instead of moving it.
     */
    private void finishPositionEditing(EditBox field, boolean xAxis) {
        if (field == null || selectedComponent == null || !selectedComponent.active) {
            return;
        }
        try {
            int position = Integer.parseInt(field.getValue());
            if (xAxis) {
                selectedComponent.setX(position);
            } else {
                selectedComponent.setY(position);
            }
            selectedComponent.commitChanges();
            HudConfig.save();
        } catch (NumberFormatException ignored) {
            syncPositionFields(true);
        }
    }

    /**
     * Commits a focused position field when the click lands elsewhere. It drops focus and panel
     * editing, and flags movement so the drawers check the final position.
     */
    private void finishPositionEditingBeforeClick(double mouseX, double mouseY) {
        if (positionXField != null && positionXField.isFocused()
                && !positionXField.isMouseOver(mouseX, mouseY)) {
            finishPositionEditing(positionXField, true);
            setFocused(null);
            panelEditing = false;
            movementPending = true;
        }
        if (positionYField != null && positionYField.isFocused()
                && !positionYField.isMouseOver(mouseX, mouseY)) {
            finishPositionEditing(positionYField, false);
            setFocused(null);
            panelEditing = false;
            movementPending = true;
        }
    }

    /**
     * Enables the fields only for an active selection, and blanks them otherwise. A focused field
     * is overwritten only when forced or when the selection changed, so a value mid-typing is not
     * replaced by the same component's stored position.
     */
    private void syncPositionFields(boolean force) {
        if (positionXField == null || positionYField == null) {
            return;
        }
        boolean selectionChanged = positionEditorComponent != selectedComponent;
        positionEditorComponent = selectedComponent;
        boolean enabled = selectedComponent != null && selectedComponent.active;
        positionXField.active = enabled;
        positionYField.active = enabled;
        positionXField.setEditable(enabled);
        positionYField.setEditable(enabled);
        syncingPositionFields = true;
        if (!enabled) {
            positionXField.setValue("");
            positionYField.setValue("");
        } else {
            if (force || selectionChanged || !positionXField.isFocused()) {
                positionXField.setValue(Integer.toString(selectedComponent.getX()));
            }
            if (force || selectionChanged || !positionYField.isFocused()) {
                positionYField.setValue(Integer.toString(selectedComponent.getY()));
            }
        }
        syncingPositionFields = false;
    }

    /**
     * Runs a config change, saves it, and rebuilds the whole screen so button labels and the
     * component set follow the new state.
     */
    private void toggleAndReload(Runnable action) {
        action.run();
        HudConfig.save();
        init();
    }

    /** 恢复选中组件的默认位置与缩放。 */
    private void resetSelectedComponent(HotbarType currentType, int sw, int sh) {
        if (selectedComponent instanceof ExternalLayerUIComponent external) {
            ExternalHudEditor.reset(external.state, sw, sh);
            external.sync();
            ExternalHudConfig.save();
            updateButtonStates();
            return;
        }
        if (selectedComponent == null) return;
        HudRelativeBounds defBounds = null;
        if (selectedComponent instanceof MainHotbarUIComponent) defBounds = HudConfig.getDefaultHotbarBounds(currentType);
        else if (selectedComponent instanceof OffhandUIComponent) defBounds = HudConfig.getDefaultOffhandBounds(currentType);
        else if (selectedComponent instanceof CenterHudUIComponent) defBounds = HudConfig.getDefaultCenterHudBounds(currentType, sw, sh);
        else if (selectedComponent instanceof CenterHudSlotUIComponent slotComponent) defBounds = HudConfig.getDefaultCenterSlotBounds(currentType, slotComponent.getSlot(), sw, sh);
        else if (selectedComponent instanceof DynamicStatusBarUIComponent dynamicComponent) defBounds = HudConfig.getDefaultDynamicBarBounds(currentType, dynamicComponent.getBar(), sw, sh);
        else if (selectedComponent instanceof AuxiliaryHudGroupUIComponent auxiliaryComponent) defBounds = HudConfig.getDefaultAuxiliaryGroupBounds(currentType, auxiliaryComponent.getGroup(), sw, sh);
        else if (selectedComponent instanceof ExperienceUIComponent) defBounds = currentType.defXpBar;
        else if (selectedComponent instanceof BossBarUIComponent) defBounds = HudConfig.getDefaultBossBarBounds();
        else if (selectedComponent instanceof StatusValueBarUIComponent) defBounds = currentType.defStatusValueBar;
        else if (selectedComponent instanceof FlaskUIComponent) defBounds = currentType.defFlask;
        else if (selectedComponent instanceof TemperatureUIComponent) defBounds = currentType.defTemperature;
        else if (selectedComponent instanceof BodyDamageUIComponent) defBounds = currentType.defBodyDamage;
        else if (selectedComponent instanceof WetnessUIComponent) defBounds = currentType.defWetness;
        if (defBounds != null) {
            HudProperties absProps = defBounds.toAbsolute(sw, sh);
            selectedComponent.setX(absProps.x);
            selectedComponent.setScale(absProps.scale);
            // CenterHud 组件使用顶部锚点，需要把配置中的坐标减去顶部偏移
            if (selectedComponent instanceof CenterHudUIComponent) {
                int topOffset = Math.round(HudConfig.getCenterHudTopOffsetUnscaled(currentType) * absProps.scale);
                selectedComponent.setY(absProps.y - topOffset);
            } else {
                selectedComponent.setY(absProps.y);
            }

            selectedComponent.commitChanges();
            if (selectedComponent instanceof CenterHudUIComponent) {
                HudConfig.setStatusHorizontalPaddingUnscaled(currentType, currentType.defPaddingHoriz);
                HudConfig.setStatusBarVerticalSpacingUnscaled(currentType, currentType.defPaddingVert);
            }
        }

        HudConfig.save();
        init();
    }

    /**
     * Disabled elements are kept active and visible but marked preview-hidden, so they can still
     * be selected and moved. render later replaces that flag each frame based on the display mode.
     */
    private <T extends AresUIComponent> T registerComponent(T comp, boolean isActive) {
        comp.setDisplayId(displayId(comp));
        comp.setPreviewHidden(!isActive);
        comp.active = true;
        comp.visible = true;
        uiComponents.add(comp);
        addRenderableWidget(comp);
        return comp;
    }

    /**
     * Maps a component to the id HudDisplayRegistry uses for its display settings. Dynamic bars
     * and auxiliary groups go through DynamicHudElement by matching enum name. Any type not
     * matched earlier falls through the chain to WETNESS.
     */
    private String displayId(AresUIComponent component) {
        if (component instanceof ExternalLayerUIComponent external) {
            return HudDisplayRegistry.layerId(external.state.layer.id);
        }
        if (component instanceof CenterHudUIComponent) {
            return "ares_hud:center";
        }
        if (component instanceof CenterHudSlotUIComponent slot) {
            return HudDisplayRegistry.slotId(slot.getSlot());
        }
        if (component instanceof DynamicStatusBarUIComponent bar) {
            return HudDisplayRegistry.id(DynamicHudElement.valueOf(bar.getBar().name()));
        }
        if (component instanceof AuxiliaryHudGroupUIComponent group) {
            return HudDisplayRegistry.id(DynamicHudElement.valueOf(group.getGroup().name()));
        }
        if (component instanceof BossBarUIComponent) {
            return "minecraft:boss_overlay";
        }
        if (component instanceof BodyDamageUIComponent) {
            return "legendarysurvivaloverhaul:body_damage";
        }
        if (component instanceof FlaskUIComponent) {
            return HudDisplayRegistry.FLASK;
        }
        DynamicHudElement element = component instanceof MainHotbarUIComponent
                ? DynamicHudElement.HOTBAR : component instanceof OffhandUIComponent
                ? DynamicHudElement.OFFHAND : component instanceof ExperienceUIComponent
                ? DynamicHudElement.EXPERIENCE : component instanceof StatusValueBarUIComponent
                ? DynamicHudElement.STATUS_VALUES : component instanceof TemperatureUIComponent
                ? DynamicHudElement.TEMPERATURE : DynamicHudElement.WETNESS;
        return HudDisplayRegistry.id(element);
    }

    /**
     * 统一创建 CyberButton，并自动加入 controlButtons 集合，方便后续批量刷新状态。
     */
    private Button addButton(int x, int y, int width, Component msg, Button.OnPress action) {
        Button btn = new CyberButton(x, y, width, buttonHeight, msg, action);
        this.addRenderableWidget(btn);
        controlButtons.add(btn);
        return btn;
    }

    private Component getToggleText(boolean enabled, String key) {
        return Component.translatable(enabled ? "gui.ares_hud.setup.enabled" : "gui.ares_hud.setup.disabled",
                Component.translatable("gui.ares_hud.setup." + key));
    }

    /**
     * ★ 横向间距调整必须是视觉 2px 的倍数！
     */
    private void adjustCenterHorizontalPadding(HotbarType type, int direction) {
        if (centerHudUIComponent == null || type.isFinality() || HudConfig.isCenterHudSeparate(type)) {
            return;
        }

        if (!HudConfig.adjustStatusHorizontalPaddingGui(type, centerHudUIComponent.getCurrentScale(), direction * 2)) {
            return;
        }
        centerHudUIComponent.setX(centerHudUIComponent.getX() - direction);
        updateCenterHudSizes();
        centerHudUIComponent.commitChanges();
        syncPositionFields(true);
        HudConfig.save();
    }

    /**
     * Recomputes the center HUD's unscaled size and then its scaled size, in that order, after a
     * spacing or padding change.
     */
    private void updateCenterHudSizes() {
        if (centerHudUIComponent == null) {
            return;
        }
        centerHudUIComponent.updateUnscaledDimensions();
        centerHudUIComponent.updateScaledDimensions();
    }

    /**
     * Runs every frame from render and after releases and panel clicks. Selection-dependent
     * buttons need an active selection. The visibility button also needs ExternalHudConfig to be
     * saveable. Padding-down stays active only while the GUI padding is at least 2, matching the
     * 2-pixel step. Every component's size is recomputed before the position fields are synced.
     */
    private void updateButtonStates() {
        selectedVisibilityButton.active = selectedComponent != null && ExternalHudConfig.canSave();
        boolean compActive = selectedComponent != null && selectedComponent.active;
        scaleDownButton.active = compActive;
        scaleUpButton.active = compActive;
        resetComponentButton.active = compActive;
        positionXDownButton.active = compActive;
        positionXUpButton.active = compActive;
        positionYDownButton.active = compActive;
        positionYUpButton.active = compActive;

        boolean isCenterHud = selectedComponent == centerHudUIComponent && selectedComponent != null
                && selectedComponent.active && !HudConfig.getHotbarType().isFinality();
        horizontalPaddingDownButton.active = isCenterHud
                && HudConfig.getStatusHorizontalPaddingGui(HudConfig.getHotbarType(),
                        selectedComponent.getCurrentScale()) >= 2;
        horizontalPaddingUpButton.active = isCenterHud;
        verticalSpacingDownButton.active = isCenterHud;
        verticalSpacingUpButton.active = isCenterHud;

        uiComponents.forEach((c) -> {
            c.updateUnscaledDimensions();
            c.updateScaledDimensions();
        });
        syncPositionFields(false);
    }

    // ==================================
    // 事件监听
    // ==================================

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are swallowed while a component or the slider is being dragged.
        if (draggingComponent != null || sliderDragging) {
            return true;
        }
        for (DynamicNumberProperty number : dynamicNumbers.values()) {
            if (number.field.isFocused() && !number.field.isMouseOver(mouseX, mouseY)) {
                number.commit();
                setFocused(null);
            }
        }
        // Typed values in other fields are committed before the click's own effect runs.
        finishPositionEditingBeforeClick(mouseX, mouseY);
        // The drawer tabs sit outside the panels, so they are tested first. Clicking one toggles
        // that drawer and closes any menu.
        if (button == 0 && (overDrawerTab(mouseX, mouseY, true) || overDrawerTab(mouseX, mouseY, false))) {
            finishActiveEditing();
            if (overDrawerTab(mouseX, mouseY, true)) leftDrawer.toggle();
            else rightDrawer.toggle();
            closeSlotDropdown();
            positionCyberControls();
            return true;
        }
        boolean leftPanel = overPanel(mouseX, mouseY, true);
        boolean rightPanel = overPanel(mouseX, mouseY, false);
        // 只有点击的位置在两侧面板之外，才取消选中并执行事件穿透
        if (!leftPanel && !rightPanel) {
            if (slotDropdownMenu != null) {
                closeSlotDropdown();
                positionCyberControls();
                return true;
            }
            finishActiveEditing();
            if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
            // Collects every active, visible component under the cursor, topmost first.
            ArrayList<AresUIComponent> hits = new ArrayList<>();
            for (int i = uiComponents.size() - 1; i >= 0; i--) {
                AresUIComponent component = uiComponents.get(i);
                if (component.active && component.visible && component.isMouseOver(mouseX, mouseY)) {
                    hits.add(component);
                }
            }
            if (!hits.isEmpty()) {
                // Alt cycles through stacked hits. The index after the current selection wraps
                // around: with 3 hits and the selection at index 1 it picks 2, and at index 2 it
                // picks 0. A selection outside the hits gives -1 + 1 = 0, the topmost.
                AresUIComponent component = hits.get(hasAltDown() ? (hits.indexOf(selectedComponent) + 1) % hits.size() : 0);
                return component.mouseClicked(mouseX, mouseY, button);
            }
            // A left click on empty canvas clears the selection.
            selectComponent(null);
            return true;
        }
        // A drawer that is still sliding swallows clicks on its area.
        if ((leftPanel && leftDrawer.progress() < 1.0F) || (rightPanel && rightDrawer.progress() < 1.0F)) return true;
        // Menu options are tested only inside the menu's visible band between choiceTop and
        // propertyBottom, so options scrolled under the header cannot be clicked.
        if (rightPanel && slotDropdownMenu != null && mouseY >= choiceTop() && mouseY < propertyBottom()) {
            for (Button option : slotDropdownMenu.optionButtons()) {
                if (option.visible && option.mouseClicked(mouseX, mouseY, button)) return true;
            }
        }
        if (rightPanel && scaleSlider.visible && scaleSlider.mouseClicked(mouseX, mouseY, button)) {
            // Grabbing the slider starts a scale edit: focus moves to it, the drawer stays open,
            // and bounds-based avoidance begins.
            setFocused(scaleSlider); sliderDragging = true; panelEditing = true; movementPending = true;
            beginSelectedMovement(); return true;
        }
        for (EditBox field : editorFields()) {
            if (field.visible && field.mouseClicked(mouseX, mouseY, button)) {
                setFocused(field); panelEditing = field != layerSearch; return true;
            }
        }
        setFocused(null);
        // panelEditing is set before any button runs, and set again after a hit to true only for
        // the property pages, so layout-tab clicks do not pin the drawer.
        panelEditing = rightPanel;
        for (Button control : controlButtons) {
            if (control.visible && control.mouseClicked(mouseX, mouseY, button)) {
                panelEditing = rightPanel && !layoutTab;
                updateButtonStates(); movementPending = true; return true;
            }
        }
        panelEditing = false;
        if (leftPanel) {
            for (Button entry : unifiedLayerButtons) {
                if (entry.mouseClicked(mouseX, mouseY, button)) return true;
            }
        }
        // Clicks inside a panel are always consumed, even when they miss every control.
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape during a drag or slider hold ends and saves it rather than closing the screen.
        if (keyCode == InputConstants.KEY_ESCAPE && (draggingComponent != null || sliderDragging)) {
            finishActiveEditing(); movementPending = true; return true;
        }
        // Enter, numpad Enter and Escape commit the focused field and drop focus.
        if (getFocused() instanceof EditBox focusedField
                && focusedField.isFocused()
                && (keyCode == InputConstants.KEY_RETURN
                || keyCode == InputConstants.KEY_NUMPADENTER
                || keyCode == InputConstants.KEY_ESCAPE)) {
            finishActiveEditing();
            movementPending = true;
            return true;
        }
        // WASD nudges the selection by 1 pixel, or 10 with Shift, but only when no field has
        // focus, no menu is open and nothing is being dragged.
        if (!(getFocused() instanceof EditBox)
                && slotDropdownMenu == null
                && draggingComponent == null
                && !sliderDragging
                && selectedComponent != null
                && selectedComponent.active) {
            int distance = hasShiftDown() ? 10 : 1;
            switch (keyCode) {
                case InputConstants.KEY_W -> {
                    moveSelectedComponent(0, -distance);
                    return true;
                }
                case InputConstants.KEY_A -> {
                    moveSelectedComponent(-distance, 0);
                    return true;
                }
                case InputConstants.KEY_S -> {
                    moveSelectedComponent(0, distance);
                    return true;
                }
                case InputConstants.KEY_D -> {
                    moveSelectedComponent(distance, 0);
                    return true;
                }
            }
        }
        // H hides both drawers unless a field is being typed in.
        if (!(getFocused() instanceof EditBox) && keyCode == InputConstants.KEY_H) {
            finishActiveEditing(); leftDrawer.close(); rightDrawer.close();
            closeSlotDropdown(); setFocused(null); positionCyberControls(); return true;
        }
        // With a menu open, Escape first goes back one level when a back action exists, and closes
        // the menu otherwise.
        if (slotDropdownMenu != null && keyCode == InputConstants.KEY_ESCAPE) {
            if (choiceBackAction != null) choiceBackAction.run(); else closeSlotDropdown();
            positionCyberControls(); return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button != 0) {
            return false;
        }
        // While the slider is held, all left-button drags go to it.
        if (sliderDragging) {
            return scaleSlider.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
        }
        if (draggingComponent != null) {
            // Until motion passes the threshold the drag is only counted. Once it starts,
            // bounds-based drawer avoidance begins.
            if (!hudDragging) {
                pendingDragX += deltaX;
                pendingDragY += deltaY;
                if (pendingDragX * pendingDragX + pendingDragY * pendingDragY < 9.0) {
                    return true;
                }
                hudDragging = true;
                beginSelectedMovement();
            }
            setFocused(draggingComponent);
            draggingComponent.onDrag(mouseX, mouseY, deltaX, deltaY);
            // Snaps to a 4-pixel grid measured from the screen center. For width 427 the center is
            // 213.5; X 100 gives (100 - 213.5) / 4 = -28.375, which rounds to -28; then -112 +
            // round(213.5) = 214 yields 102.
            if (snapToGrid) {
                draggingComponent.setX(Math.round((draggingComponent.getX() - width / 2.0F) / 4.0F) * 4
                        + Math.round(width / 2.0F));
                draggingComponent.setY(Math.round((draggingComponent.getY() - height / 2.0F) / 4.0F) * 4
                        + Math.round(height / 2.0F));
            }
            syncPositionFields(true);
            movementPending = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // A drag that crossed the threshold is committed and saved on release; a plain press just
        // ends.
        if (draggingComponent != null) {
            if (hudDragging) {
                movementPending = true;
                draggingComponent.commitChanges();
                HudConfig.save();
            }
            draggingComponent = null;
        }
        hudDragging = false;
        if (sliderDragging) {
            scaleSlider.mouseReleased(mouseX, mouseY, button);
            sliderDragging = false;
            panelEditing = false;
            movementPending = true;
            HudConfig.save();
        }
        // Focus is kept on a text field after release so typing continues. Any other focus is
        // cleared.
        if (!(getFocused() instanceof EditBox)) {
            setFocused(null);
        }
        boolean result = super.mouseReleased(mouseX, mouseY, button);
        updateButtonStates();
        return result;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Scrolling is ignored during drags and for horizontal-only wheel events.
        if (draggingComponent != null || sliderDragging || deltaY == 0.0) return true;
        if (overPanel(mouseX, mouseY, true)) {
            // Over the left drawer, scrolling down (negative delta) turns to the next page;
            // refreshUnifiedLayers clamps the page.
            if (leftDrawer.progress() == 1.0F) { layerPage += deltaY < 0 ? 1 : -1; refreshUnifiedLayers(); }
            return true;
        }
        if (overPanel(mouseX, mouseY, false)) {
            // 仅当右侧抽屉完全展开且鼠标位于内容区时才滚动
            int primaryLeft = width - rightPanelWidth + 10;
            // The right panel scrolls only when fully open and the cursor is over the content
            // column or its scrollbar strip (6 pixels wider) between the body top and bottom.
            if (rightDrawer.progress() != 1.0F || mouseX < primaryLeft
                    || mouseX > primaryLeft + rightColumnWidth + 6
                    || mouseY < bodyTop() || mouseY >= propertyBottom()) return true;
            finishActiveEditing();
            if (slotDropdownMenu == null) {
                // Each wheel notch moves 24 pixels; a delta of 1 scrolls up by 24, clamped to the
                // range 0 to the current maximum.
                propertyScroll = Math.clamp(propertyScroll - (int) Math.round(deltaY * 24.0), 0, propertyScrollMax());
            } else {
                menuScroll = Math.clamp(menuScroll - (int) Math.round(deltaY * 24.0), 0, choiceScrollMax());
            }
            positionCyberControls();
            return true;
        }
        if (getFocused() instanceof EditBox) return false;
        if (slotDropdownMenu != null) return true;
        // Over the canvas, the wheel scales the current selection even when the cursor is
        // elsewhere. Otherwise it scales the topmost component under the cursor, selecting it
        // first. Each notch changes the scale by 0.05 around the component's center and saves.
        for (int i = uiComponents.size() - 1; i >= 0; i--) {
            AresUIComponent component = uiComponents.get(i);
            if (component.active && component.visible && (component == selectedComponent || component.isMouseOver(mouseX, mouseY))) {
                if (component != selectedComponent) selectComponent(component);
                beginSelectedMovement(); movementPending = true;
                component.setScaleKeepingCenter(component.getCurrentScale() + (float) deltaY * 0.05f);
                HudConfig.save(); return true;
            }
        }
        return false;
    }

    @Override
    public void resize(@NotNull Minecraft client, int width, int height) {
        // Screen.resize re-runs init at the new size, which rebinds every setter lambda to the new
        // dimensions.
        super.resize(client, width, height);
    }

    // ==================================
    // 核心渲染
    // ==================================

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        pendingTooltip = null;
        updateEditorTip();
        ExternalHudEditor.discover(width, height);
        // Drops external components whose layer became excluded for the current hotbar type.
        if (uiComponents.removeIf(component -> component instanceof ExternalLayerUIComponent external
                && ExternalHudEditor.excluded(external.state.layer.id, HudConfig.getHotbarType()))) {
            refreshUnifiedLayers();
        }
        // Adds a component for each newly discovered external layer that is not excluded and has a
        // preview, is managed, or is a buff layer. The identity check against live components
        // keeps a layer from being added twice.
        for (ExternalHudEditor.State external : ExternalHudEditor.states()) {
            if (ExternalHudEditor.excluded(external.layer.id, HudConfig.getHotbarType())
                    || (!ExternalHudEditor.hasPreview(external) && !external.entry.managed
                    && !BuffHudLayer.isLayer(external.layer.id))
                    || uiComponents.stream().anyMatch(component -> component instanceof ExternalLayerUIComponent live && live.state == external)) {
                continue;
            }
            uiComponents.add(new ExternalLayerUIComponent(external, this));
            refreshUnifiedLayers();
        }
        restoreSelection();
        for (AresUIComponent component : uiComponents) {
            // External components resync from their editor state each frame, except the one being
            // dragged, whose live position must not be overwritten.
            if (component instanceof ExternalLayerUIComponent external && component != draggingComponent) {
                external.sync();
            }
            if (!(component instanceof ExternalLayerUIComponent)) {
                // For built-in components this replaces the registration-time hidden flag with the
                // current display mode.
                component.setPreviewHidden(displayMode(component) == HudDisplaySettings.Mode.HIDE);
            }
        }
        updateButtonStates();
        updateRightPanelLayout();
        SelectedGeometry currentGeometry = selectedComponent == null ? null : new SelectedGeometry(
                selectedComponent, selectedComponent.getRenderX(), selectedComponent.getRenderY(),
                selectedComponent.getWidth(), selectedComponent.getHeight());
        // A size or position change of the same selection since last frame marks movement.
        // Bounds-based avoidance starts when no press point is known or the change came from the
        // panel or slider.
        if (currentGeometry != null && lastGeometry != null
                && currentGeometry.component() == lastGeometry.component()
                && !currentGeometry.equals(lastGeometry)) {
            if (selectionPoint == null || panelEditing || sliderDragging) {
                beginSelectedMovement();
            }
            movementPending = true;
        }
        lastGeometry = currentGeometry;
        updateDrawers(mouseX, mouseY);
        positionCyberControls();

        // 1. 绘制遮罩背景
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        if (showGrid) {
            float centerX = width / 2.0f;
            float centerY = height / 2.0f;
            // Draws vertical and then horizontal lines every 16 pixels, mirrored out from the
            // screen center. The center line is drawn once.
            for (int offset = 0; offset <= width / 2; offset += 16) {
                int leftX = Math.round(centerX - offset);
                int rightX = Math.round(centerX + offset);
                guiGraphics.fill(leftX, 0, leftX + 1, height, 0x244FC3F7);
                if (offset != 0) guiGraphics.fill(rightX, 0, rightX + 1, height, 0x244FC3F7);
            }
            for (int offset = 0; offset <= height / 2; offset += 16) {
                int topY = Math.round(centerY - offset);
                int bottomY = Math.round(centerY + offset);
                guiGraphics.fill(0, topY, width, topY + 1, 0x244FC3F7);
                if (offset != 0) guiGraphics.fill(0, bottomY, width, bottomY + 1, 0x244FC3F7);
            }
        }

        // 2. 绘制所有 UI 组件
        for (AresUIComponent component : uiComponents) {
            component.render(guiGraphics, mouseX, mouseY, partialTicks);
        }

        // Flushing here keeps the components from being batched together with the panels drawn
        // above at the raised Z.
        guiGraphics.flush();

        // 3. 在更高的 Z 层绘制侧边面板、选择菜单与抽屉标签
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 1000);

        if (leftOpen() || rightOpen()) {
            renderCyberPanels(guiGraphics, mouseX, mouseY);
            for (Button control : controlButtons) {
                if (control.visible) control.render(guiGraphics, mouseX, mouseY, partialTicks);
            }
            for (EditBox field : editorFields()) {
                if (field.visible) field.render(guiGraphics, mouseX, mouseY, partialTicks);
            }
            scaleSlider.render(guiGraphics, mouseX, mouseY, partialTicks);
            if (leftOpen()) {
                for (Button entry : unifiedLayerButtons) entry.render(guiGraphics, mouseX, mouseY, partialTicks);
            }
            renderSlotDropdown(guiGraphics, mouseX, mouseY, partialTicks);
        }
        renderDrawerTabs(guiGraphics, mouseX, mouseY);
        guiGraphics.flush();

        guiGraphics.pose().popPose();

        if (pendingTooltip != null) {
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(0, 0, 2000);
            guiGraphics.renderTooltip(font, pendingTooltip, pendingTooltipPositioner, mouseX, mouseY);
            guiGraphics.flush();
            guiGraphics.pose().popPose();
            pendingTooltip = null;
        }

        // Tells ExternalHudEditor the frame ended and whether a drag is in progress.
        ExternalHudEditor.nextFrame(draggingComponent != null);
    }

    /**
     * Keeps the first tooltip requested in a frame. A later request replaces it only when override
     * is true, which is how sidebar label tooltips win over widget tooltips.
     */
    public void setTooltipForNextRenderPass(List<FormattedCharSequence> tooltipLines, ClientTooltipPositioner tooltipPositioner, boolean override) {
        // 优先保存第一个提示请求，除非 override 为 true，防止同帧后续请求覆盖。
        if (pendingTooltip == null || override) {
            this.pendingTooltip = tooltipLines;
            this.pendingTooltipPositioner = tooltipPositioner;
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        // 底层打一个轻微偏蓝的暗色遮罩
        guiGraphics.fill(0, 0, this.width, this.height, 0x50050A10);
    }



    /**
     * 手动绘制右侧面板中的选择菜单。
     */
    private void renderSlotDropdown(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        if (slotDropdownMenu == null || !rightOpen() || propertyBottom() <= choiceTop()) return;

        int left = width - rightPanelWidth + 10 + rightDrawerOffset();
        // Keep every rendered pixel of the option list inside the actual drawer bounds.
        guiGraphics.enableScissor(left, choiceTop(), left + rightColumnWidth, propertyBottom());
        try {
            boolean containsMouse = mouseY >= choiceTop() && mouseY < propertyBottom();
            for (Button option : slotDropdownMenu.optionButtons()) {
                if (option.visible) {
                    option.render(guiGraphics, containsMouse ? mouseX : -1, containsMouse ? mouseY : -1, partialTicks);
                }
            }
        } finally {
            guiGraphics.disableScissor();
        }
    }

    private record SlotDropdownMenu(HotbarType hotbarType, BarSlot slot, Button anchor, int menuY, List<Button> optionButtons) {}

    @Override
    public void removed() {
        finishActiveEditing();
        HudConfig.save();
        ExternalHudConfig.save();
        ExternalHudManager.endEditing();
        super.removed();
    }

    @Override
    public void onClose() {
        finishActiveEditing();
        HudConfig.save();
        if (!ExternalHudConfig.save()) {
            // 保存失败时留在当前编辑器，避免丢失调整。
            return;
        }
        if (this.minecraft != null) {
            this.minecraft.setScreen(parentScreen);
        } else {
            super.onClose();
        }
    }

    /**
     * Fits as many 31-pixel rows as the height allows after 140 pixels of header and footer, with
     * a minimum of 1. For example, height 240 gives 100 / 31 = 3 rows.
     */
    private int layerRows() {
        return Math.max(1, (height - 140) / 31);
    }

    private Component layerLabel(AresUIComponent component) {
        if (component instanceof ExternalLayerUIComponent external) {
            return external.label();
        }
        if (component instanceof AuxiliaryHudGroupUIComponent group) {
            return displayText("source." + group.getGroup().name().toLowerCase(Locale.ROOT));
        }
        if (component instanceof DynamicStatusBarUIComponent bar) {
            return displayText("source." + bar.getBar().name().toLowerCase(Locale.ROOT));
        }
        if (component instanceof CenterHudSlotUIComponent slot) {
            return getBarSlotText(HudConfig.getHotbarType(), slot.getSlot(),
                    HudConfig.getEffectiveBarType(HudConfig.getHotbarType(), slot.getSlot()));
        }
        String key = component instanceof MainHotbarUIComponent ? "hotbar"
                : component instanceof OffhandUIComponent ? "offhand" : component instanceof CenterHudUIComponent ? "center_hud"
                : component instanceof ExperienceUIComponent ? "xp_bar" : component instanceof BossBarUIComponent ? "boss_bar"
                : component instanceof StatusValueBarUIComponent ? "status_value_bar" : null;
        // Types without a key show their simple class name without the UIComponent suffix.
        return key == null ? Component.literal(component.getClass().getSimpleName().replace("UIComponent", ""))
                : Component.translatable("gui.ares_hud.setup." + key);
    }

    /** 统一图层支持分页检索，仅为当前页创建按钮。 */
    private void refreshUnifiedLayers() {
        unifiedLayerButtons.clear();
        if (layerSearch == null) {
            return;
        }
        String query = layerSearch.getValue().toLowerCase(Locale.ROOT);
        List<AresUIComponent> matches = uiComponents.stream()
                .filter(component -> layerFilter == 0 || (layerFilter == 1) == layerShown(component))
                .filter(component -> layerLabel(component).getString().toLowerCase(Locale.ROOT).contains(query)
                        || layerSource(component).toLowerCase(Locale.ROOT).contains(query))
                .toList();
        int rows = layerRows();
        // Clamps the page to 0 through the last page. For example, 7 matches with 3 rows give a
        // last page of (7 - 1) / 3 = 2. With 0 matches, (-1) / 3 truncates to 0.
        layerPage = Math.max(0, Math.min(layerPage, Math.max(0, (matches.size() - 1) / rows)));
        for (int row = 0; row < rows && layerPage * rows + row < matches.size(); row++) {
            AresUIComponent component = matches.get(layerPage * rows + row);
            CyberButton entry = new CyberButton(12, 102 + row * 31, sideWidth - 24, 29, layerLabel(component),
                    button -> { finishActiveEditing(); selectComponent(component); })
                    .subtitle(layerSource(component) + " · " + displayText("mode." + displayMode(component).name().toLowerCase(Locale.ROOT)).getString())
                    .selected(component == selectedComponent);
            unifiedLayerButtons.add(entry);
        }
        // Previous and next buttons are always added. Over-stepping is harmless because the next
        // refresh clamps layerPage.
        unifiedLayerButtons.add(new CyberButton(12, height - 40, (sideWidth - 28) / 2, 17,
                Component.literal("<"), button -> { layerPage--; refreshUnifiedLayers(); }));
        unifiedLayerButtons.add(new CyberButton(16 + (sideWidth - 28) / 2, height - 40,
                (sideWidth - 28) / 2, 17,
                Component.literal(">"), button -> { layerPage++; refreshUnifiedLayers(); }));
    }

    private void toggleSelectedVisibility() {
        if (selectedComponent == null) {
            return;
        }
        HudDisplaySettings.Mode current = displayMode(selectedComponent);
        HudDisplaySettings.Mode next = DISPLAY_MODE_ORDER.get((DISPLAY_MODE_ORDER.indexOf(current) + 1)
                % DISPLAY_MODE_ORDER.size());
        setSelectedDisplayMode(next);
    }

    /**
     * Does nothing without a selection or when the external config cannot be saved. For external
     * layers it also mirrors HIDE into the entry's hidden flag, commits the state, and remeasures
     * the layer when no capture snapshot exists. The page is then rebuilt, since DYNAMIC adds
     * settings.
     */
    private void setSelectedDisplayMode(HudDisplaySettings.Mode next) {
        if (selectedComponent == null || !ExternalHudConfig.canSave()) {
            return;
        }
        finishActiveEditing();
        HudDisplayRegistry.setMode(selectedComponent.getDisplayId(), next);
        if (selectedComponent instanceof ExternalLayerUIComponent external) {
            external.state.entry.hidden = next == HudDisplaySettings.Mode.HIDE;
            ExternalHudEditor.commit(external.state);
            if (!ExternalHudCapture.hasSnapshot(external.state.layer.id)) {
                ExternalHudEditor.remeasure(external.state.layer.id);
            }
            external.sync();
        }
        rebuildDynamicProperties();
        positionCyberControls();
        refreshUnifiedLayers();
    }

    private static Component ui(String key) {
        return Component.translatable("gui.ares_hud.cyber." + key);
    }

    private boolean layerShown(AresUIComponent component) {
        return displayMode(component) != HudDisplaySettings.Mode.HIDE;
    }

    /**
     * A display id whose native element is disabled always reads as HIDE, whatever its stored
     * mode.
     */
    private HudDisplaySettings.Mode displayMode(AresUIComponent component) {
        String id = component.getDisplayId();
        return HudDisplayRegistry.nativeEnabled(id)
                ? HudDisplayRegistry.settings(id).mode : HudDisplaySettings.Mode.HIDE;
    }

    /**
     * Built-in and buff or item-name layers report the mod's own name. External layers show a
     * translated mod name when a key exists for the namespace, and the raw namespace otherwise.
     */
    private String layerSource(AresUIComponent component) {
        if (BuffHudLayer.isLayer(component.getDisplayId())) return "Ares HUD";
        if (SelectedItemNameHud.isLayer(component.getDisplayId())) return "Ares HUD";
        if (component instanceof ExternalLayerUIComponent external) {
            String namespace = external.state.layer.id.getNamespace();
            String key = "gui.ares_hud.external.mod." + namespace;
            return I18n.exists(key) ? I18n.get(key) : namespace;
        }
        return "Ares HUD";
    }

    /**
     * Builds the drawer chrome: layer search, scale field and slider, header buttons, page and
     * mode buttons, the menu Back button and search, and the layer filters. sideWidth is width / 5
     * clamped to 96..170, so width 427 gives 96 and width 1000 gives 170.
     */
    private void initCyberLayout() {
        sideWidth = Math.max(96, Math.min(170, width / 5));
        layerSearch.setX(12); layerSearch.setY(65); layerSearch.setWidth(sideWidth - 24); layerSearch.setHeight(16);
        layerSearch.setTextColor(0xFFEAF4FA);

        scaleField = new EditBox(font, 0, 0, 60, 18, ui("scale"));
        scaleField.setMaxLength(6);
        // Typed scales apply live, keeping the center, when they parse to a finite float. Text
        // that does not parse is ignored.
        scaleField.setResponder(value -> {
            if (syncingScale || selectedComponent == null || !selectedComponent.active) return;
            try {
                float scale = Float.parseFloat(value);
                if (Float.isFinite(scale)) selectedComponent.setScaleKeepingCenter(scale);
            } catch (NumberFormatException ignored) { }
        });
        addWidget(scaleField);
        scaleSlider = new CyberScaleSlider(value -> {
            if (selectedComponent != null && selectedComponent.active) {
                selectedComponent.setScaleKeepingCenter((float) value);
            }
        });
        addWidget(scaleSlider);

        // These header adds fix the index order that positionCyberControls depends on.
        headerControls.add(addButton(width - 108, 10, 98, Component.translatable("gui.done"), button -> onClose()));
        int presetX = Math.max(105, width - 260);
        HudPresetManager.Preset active = HudPresetManager.active();
        Component label = active == null ? getHotbarTypeDisplayName(HudConfig.getHotbarType()) : presetLabel(active);
        headerControls.add(addButton(presetX, 10, Math.max(35, width - 118 - presetX),
                Component.translatable("gui.ares_hud.cyber.preset_switch", label), button -> openPresetMenu()));
        headerControls.get(1).setTooltip(Tooltip.create(label));
        headerControls.add(addButton(sideWidth + 10, 43, 35, ui("grid"), button -> showGrid = !showGrid));
        headerControls.add(addButton(sideWidth + 48, 43, 35, ui("snap"), button -> snapToGrid = !snapToGrid));
        headerControls.add(addButton(width - sideWidth - 33, 43, 24, Component.literal("H"), button -> {
            leftDrawer.close(); rightDrawer.close(); positionCyberControls();
        }));
        headerControls.add(addButton(width - sideWidth + 10, 48, (sideWidth - 24) / 2,
                ui("properties"), button -> changePage(false, propertyPage)));
        headerControls.add(addButton(width - sideWidth + 14 + (sideWidth - 24) / 2, 48,
                (sideWidth - 24) / 2, ui("layout"), button -> changePage(true, propertyPage)));

        // One button per property page. The Special page's tooltip is replaced later when the main
        // hotbar is selected.
        for (PropertyPage page : PropertyPage.values()) {
            Button pageButton = addButton(0, 0, 50, ui("page." + page.name().toLowerCase(Locale.ROOT)),
                    button -> changePage(false, page));
            Component tooltip = switch (page) {
                case POSITION -> Component.translatable("gui.ares_hud.cyber.page.position.tooltip");
                case DISPLAY -> Component.translatable("gui.ares_hud.cyber.page.display.tooltip");
                case SPECIAL -> Component.translatable("gui.ares_hud.cyber.page.special.tooltip");
            };
            pageButton.setTooltip(Tooltip.create(tooltip));
            propertyPageButtons.add(pageButton);
        }
        for (HudDisplaySettings.Mode mode : DISPLAY_MODE_ORDER) {
            Button button = addButton(0, 0, 50,
                    displayText("mode." + mode.name().toLowerCase(Locale.ROOT)),
                    pressed -> setSelectedDisplayMode(mode));
            button.setTooltip(Tooltip.create(button.getMessage()));
            modeButtons.add(button);
        }
        // Back runs the nested back action when one exists, and otherwise closes the menu.
        menuBack = addButton(0, 0, 120, ui("back"), button -> {
            if (choiceBackAction != null) choiceBackAction.run(); else { closeSlotDropdown(); positionCyberControls(); }
        });
        menuSearch = new EditBox(font, 0, 0, 120, 20, ui("choice_search"));
        menuSearch.setHint(ui("choice_search"));
        // Each search edit returns the menu to the top and re-places the filtered options.
        menuSearch.setResponder(value -> { menuScroll = 0; positionChoiceMenu(); });
        addWidget(menuSearch);

        // The three filters split the inner width: with sideWidth 96, each is 72 / 3 - 2 = 22
        // pixels wide.
        for (int index = 0; index < 3; index++) {
            int filter = index;
            filterControls.add(addButton(12 + index * (sideWidth - 24) / 3, 84,
                    (sideWidth - 24) / 3 - 2, ui(index == 0 ? "all" : index == 1 ? "visible" : "hidden"),
                    button -> { layerFilter = filter; layerPage = 0; refreshUnifiedLayers(); }));
        }
        for (EditBox field : List.of(positionXField, positionYField, scaleField)) field.setTextColor(0xFFEAF4FA);
        positionCyberControls();
        refreshUnifiedLayers();
    }

    /**
     * Every placed widget gets at least 8 pixels of width and 10 of height, even in very narrow
     * panels.
     */
    private void place(AbstractWidget widget, int x, int y, int width, int height, boolean show) {
        widget.setX(x); widget.setY(y); widget.setWidth(Math.max(8, width));
        widget.setHeight(Math.max(10, height)); widget.visible = show;
    }

    /**
     * Lays out both drawers from scratch each call, including every frame. It undoes the previous
     * slide offsets, hides every control, places the header and tabs, then fills the body for the
     * layout tab or the current page. It then applies scroll and clipping, syncs scale, places any
     * open menu, and finally re-adds the slide offsets. Skipping the undo step would shift widgets
     * further each frame.
     */
    private void positionCyberControls() {
        if (scaleField == null) return;
        updateRightPanelLayout();
        drawerOffsets.forEach((widget, offset) -> widget.setX(widget.getX() - offset));
        drawerOffsets.clear();
        // 每次重新布局前清空侧边栏主体控件与标签，并隐藏全部控件
        sidebarBodyWidgets.clear();
        sidebarLabels.clear();
        for (Button control : controlButtons) control.visible = false;
        for (EditBox field : editorFields()) field.visible = false;
        scaleSlider.visible = false;

        boolean show = rightOpen();
        int x = width - rightPanelWidth + 10;
        int inner = rightColumnWidth;
        int tabWidth = (inner - 4) / 2;
        // The scale and spacing buttons become compact +/- glyphs in the panel; their longer
        // captions from creation are not used there.
        scaleDownButton.setMessage(Component.literal("-"));
        scaleUpButton.setMessage(Component.literal("+"));
        horizontalPaddingDownButton.setMessage(Component.literal("-"));
        horizontalPaddingUpButton.setMessage(Component.literal("+"));
        verticalSpacingDownButton.setMessage(Component.literal("-"));
        verticalSpacingUpButton.setMessage(Component.literal("+"));
        for (int index = 0; index < filterControls.size(); index++) {
            Button filter = filterControls.get(index);
            filter.visible = leftOpen(); filter.setHeight(15);
            ((CyberButton) filter).selected(index == layerFilter);
        }
        layerSearch.visible = leftOpen();
        ((CyberButton) headerControls.get(2)).selected(showGrid);
        ((CyberButton) headerControls.get(3)).selected(snapToGrid);
        ((CyberButton) headerControls.get(5)).selected(!layoutTab);
        ((CyberButton) headerControls.get(6)).selected(layoutTab);
        // The Properties tab is usable only with a selection.
        headerControls.get(5).active = selectedComponent != null;
        place(headerControls.get(0), x, height - 32, inner, 20, show);
        int presetHeight = presetButtonHeight();
        place(headerControls.get(1), x, height - 37 - presetHeight, inner, presetHeight, show);
        place(headerControls.get(5), x, 48, tabWidth, 20, show);
        place(headerControls.get(6), x + tabWidth + 4, 48, inner - tabWidth - 4, 20, show);

        int compactGap = 4;
        int pageWidth = (inner - 8) / 3;
        // Short screens start the page buttons higher, because the selection's source line is not
        // drawn below 300 pixels.
        int propertyY = height < 300 ? 82 : 106;
        boolean hasSpecialProperties = selectedComponent != null
                && (hasCenterProperties() || selectedComponent instanceof MainHotbarUIComponent);
        // The Special page counts only for center HUD components and the main hotbar. Otherwise
        // the two remaining page buttons split the row, and a stale Special page falls back to
        // Position.
        int propertyPageCount = hasSpecialProperties ? 3 : 2;
        int buttonWidth = (inner - (propertyPageCount - 1) * compactGap) / propertyPageCount;
        if (selectedComponent != null && !hasSpecialProperties && propertyPage == PropertyPage.SPECIAL) {
            propertyPage = PropertyPage.POSITION;
        }
        for (int index = 0; index < propertyPageButtons.size(); index++) {
            Button pageButton = propertyPageButtons.get(index);
            if (index == PropertyPage.SPECIAL.ordinal()) {
                pageButton.setTooltip(Tooltip.create(selectedComponent instanceof MainHotbarUIComponent
                        ? Component.translatable("gui.ares_hud.setup.hotbar_appearance.tooltip")
                        : Component.translatable("gui.ares_hud.cyber.page.special.tooltip")));
            }
            pageButton.active = selectedComponent != null && index < propertyPageCount;
            ((CyberButton) pageButton).selected(index == propertyPage.ordinal());
            place(pageButton, x + index * (buttonWidth + compactGap), propertyY, buttonWidth, 20,
                    show && !layoutTab && index < propertyPageCount);
        }

        int y = bodyTop();
        // The layout tab lists grid and snap side by side, then every layout control at full
        // width, each with its caption as tooltip in case it is clipped.
        if (slotDropdownMenu == null && layoutTab) {
            placeBody(headerControls.get(2), x, y, tabWidth, 20);
            placeBody(headerControls.get(3), x + tabWidth + 4, y, inner - tabWidth - 4, 20);
            y += Math.max(headerControls.get(2).getHeight(), headerControls.get(3).getHeight()) + 12;
            for (Button control : layoutControls) {
                placeBody(control, x, y, inner, 20);
                control.setTooltip(Tooltip.create(control.getMessage()));
                y += control.getHeight() + compactGap;
            }
        } else if (slotDropdownMenu == null && selectedComponent != null && propertyPage == PropertyPage.POSITION) {
            positionLabelX = x;
            positionXControlY = y;
            // The Position page shows X, Y and scale rows, the slider and the reset button.
            placeNumberRow(Component.literal("X"), positionXDownButton, positionXField, positionXUpButton, y);
            y += 24;
            positionYControlY = y;
            placeNumberRow(Component.literal("Y"), positionYDownButton, positionYField, positionYUpButton, y);
            y += 24;
            placeNumberRow(ui("scale"), scaleDownButton, scaleField, scaleUpButton, y);
            y += 24;
            placeBody(scaleSlider, x, y, inner, 12); y += 24;
            placeBody(resetComponentButton, x, y, inner, 20);
            resetComponentButton.setTooltip(Tooltip.create(resetComponentButton.getMessage()));
            y += resetComponentButton.getHeight() + compactGap;
        } else if (slotDropdownMenu == null && selectedComponent != null && propertyPage == PropertyPage.DISPLAY) {
            addSidebarLabel(ui("display_mode"), x, y + 2, inner); y += 18;
            int realHeight = 20;
            // Mode buttons share one row, and all take the tallest wrapped height so the row stays
            // even. They are inactive when the external config cannot be saved.
            for (int index = 0; index < modeButtons.size(); index++) {
                Button button = modeButtons.get(index);
                ((CyberButton) button).selected(displayMode(selectedComponent) == DISPLAY_MODE_ORDER.get(index));
                button.active = ExternalHudConfig.canSave();
                placeBody(button, x + index * (pageWidth + compactGap), y, pageWidth, 20);
                realHeight = Math.max(realHeight, button.getHeight());
            }
            for (Button button : modeButtons) button.setHeight(realHeight);
            y += realHeight + 12;
            // Each dynamic setting is drawn as a stacked number, a label-and-choice row, or a
            // plain full-width button.
            for (Button option : dynamicPropertyControls) {
                DynamicNumberProperty number = dynamicNumbers.get(option);
                if (number != null) {
                    y = placeStackedNumber(option.getMessage(), number, y); number.sync();
                } else if (dynamicLabels.containsKey(option)) {
                    y = placeChoiceRow(dynamicLabels.get(option), option, y);
                } else {
                    placeBody(option, x, y, inner, 20); y += option.getHeight() + compactGap;
                }
            }
            // With no dynamic settings, a hint explains the current mode, hidden or always.
            if (dynamicPropertyControls.isEmpty()) {
                addSidebarLabel(ui(displayMode(selectedComponent) == HudDisplaySettings.Mode.HIDE
                        ? "hidden_hint" : "always_hint"), x, y, inner);
                y += 20;
            }
        } else if (slotDropdownMenu == null && selectedComponent != null && propertyPage == PropertyPage.SPECIAL) {
            // Padding is shown in GUI pixels at the current scale, and vertical spacing in
            // unscaled units.
            if (hasCenterSpacing()) {
                int padding = HudConfig.getStatusHorizontalPaddingGui(
                        HudConfig.getHotbarType(), selectedComponent.getCurrentScale());
                addSidebarLabel(Component.translatable("gui.ares_hud.setup.h_pad_display", padding), x, y + 6, inner - 46);
                placeBody(horizontalPaddingDownButton, x + inner - 44, y, 20, 20);
                placeBody(horizontalPaddingUpButton, x + inner - 20, y, 20, 20); y += 24;
                addSidebarLabel(Component.translatable("gui.ares_hud.setup.v_space_display",
                        HudConfig.getStatusBarVerticalSpacingUnscaled(HudConfig.getHotbarType())), x, y + 6, inner - 46);
                placeBody(verticalSpacingDownButton, x + inner - 44, y, 20, 20);
                placeBody(verticalSpacingUpButton, x + inner - 20, y, 20, 20); y += 32;
            }
            if (selectedComponent instanceof MainHotbarUIComponent) {
                y = placeWrappedLabel(Component.translatable("gui.ares_hud.setup.hotbar_appearance.label"), x, y, inner) + 4;
            }
            for (Button option : propertyOptions()) {
                BarSlot slot = slotButtons.get(option);
                if (slot != null) {
                    Component slotLabel = getBarSlotText(HudConfig.getHotbarType(), slot,
                            HudConfig.getBarSlot(HudConfig.getHotbarType(), slot));
                    String slotText = slotLabel.getString();
                    // The row title is the slot text before its first full-width or ASCII colon;
                    // the button shows only the bar type plus an arrow. Text without a colon is
                    // used whole.
                    int separator = slotText.indexOf('：');
                    if (separator < 0) separator = slotText.indexOf(':');
                    Component title = Component.literal(separator < 0 ? slotText : slotText.substring(0, separator));
                    option.setMessage(Component.empty()
                            .append(getBarTypeText(HudConfig.getBarSlot(HudConfig.getHotbarType(), slot)))
                            .append(" ›"));
                    y = placeChoiceRow(title, option, y);
                    option.setTooltip(Tooltip.create(slotLabel));
                } else {
                    placeBody(option, x, y, inner, 20); option.setTooltip(Tooltip.create(option.getMessage()));
                    y += option.getHeight() + compactGap;
                }
            }
        }

        // Content height is measured only without an open menu, since menu options are laid out
        // separately.
        if (slotDropdownMenu == null) sidebarContentHeight = y - bodyTop();
        propertyScroll = Math.clamp(propertyScroll, 0, propertyScrollMax());
        // Body widgets move up by the scroll amount. Those whose row falls outside the body area
        // are hidden, which also keeps them from taking clicks.
        for (AbstractWidget widget : sidebarBodyWidgets) {
            widget.setY(widget.getY() - propertyScroll);
            widget.visible &= show && CompactSidebarLayout.rowVisible(widget.getY(), widget.getHeight(),
                    bodyTop(), propertyBottom());
        }
        positionXControlY -= propertyScroll;
        positionYControlY -= propertyScroll;

        scaleField.active = selectedComponent != null && selectedComponent.active;
        // scaleField is refreshed to two decimals only while not focused, so a value being typed
        // is not overwritten.
        if (!scaleField.isFocused()) {
            syncingScale = true;
            scaleField.setValue(selectedComponent == null ? "" : String.format(Locale.ROOT,
                    "%.2f", selectedComponent.getCurrentScale()));
            syncingScale = false;
        }
        scaleSlider.active = scaleField.active;
        scaleSlider.sync(selectedComponent == null ? 1.0F : selectedComponent.getCurrentScale());
        positionChoiceMenu();
        // A focused widget that ended up hidden loses focus. A text field is committed first so
        // its value is kept.
        if (getFocused() instanceof AbstractWidget focused && !focused.visible) {
            if (focused instanceof EditBox) finishActiveEditing(); else setFocused(null);
        }
        // Filter buttons and the layer search ride the left drawer; all other controls, fields and
        // the slider ride the right one. Each shift is recorded so the next pass can undo it.
        for (Button control : controlButtons) if (control.visible) offsetDrawerWidget(control, !filterControls.contains(control));
        for (EditBox field : editorFields()) if (field.visible) offsetDrawerWidget(field, field != layerSearch);
        if (scaleSlider.visible) offsetDrawerWidget(scaleSlider, true);
        if (leftOpen()) for (Button entry : unifiedLayerButtons) offsetDrawerWidget(entry, false);
    }

    /**
     * Wrapping CyberButtons may grow taller than requested. Registering the widget here subjects
     * it to scroll and clipping.
     */
    private void placeBody(AbstractWidget widget, int x, int y, int width, int height) {
        place(widget, x, y, width, height, true);
        if (widget instanceof CyberButton button) button.setHeight(button.wrappedHeight(height));
        sidebarBodyWidgets.add(widget);
    }

    private void addSidebarLabel(Component text, int x, int y, int width) {
        sidebarLabels.add(new SidebarLabel(text, x, y, width));
    }

    /** Keeps the translated label and selected option from silently overlapping in narrow panels. */
    private int placeChoiceRow(Component text, Button option, int y) {
        int x = width - rightPanelWidth + 10;
        int labelWidth = Math.min(62, rightColumnWidth * 2 / 5);
        if (font.width(text) > labelWidth - 4) {
            y = placeWrappedLabel(text, x, y, rightColumnWidth) + 4;
            placeBody(option, x, y, rightColumnWidth, 20);
        } else {
            placeBody(option, x + labelWidth, y, rightColumnWidth - labelWidth, 20);
            addSidebarLabel(text, x, y + (option.getHeight() - font.lineHeight) / 2, labelWidth - 4);
        }
        if (option.getTooltip() == null) {
            option.setTooltip(Tooltip.create(Component.empty().append(text).append(": ").append(option.getMessage())));
        }
        return y + option.getHeight() + 4;
    }

    /**
     * Lays out a label, a minus button, a field and a plus button. The field width is the column
     * minus the label minus 44; a 150-pixel column with a 60-pixel label leaves 46.
     */
    private void placeNumberRow(Component label, Button down, EditBox field, Button up, int y) {
        int x = width - rightPanelWidth + 10;
        int labelWidth = Math.min(62, rightColumnWidth * 2 / 5);
        addSidebarLabel(label, x, y + 6, labelWidth - 4);
        int controlX = x + labelWidth;
        placeBody(down, controlX, y, 20, 20);
        placeBody(field, controlX + 22, y, rightColumnWidth - labelWidth - 44, 20);
        placeBody(up, x + rightColumnWidth - 20, y, 20, 20);
    }

    /**
     * Splits the text to the given width and adds one label per line, each line taking the font's
     * line height plus 2 pixels. Returns the y below the last line.
     */
    private int placeWrappedLabel(Component text, int x, int y, int width) {
        for (FormattedText line : font.getSplitter().splitLines(text, width, Style.EMPTY)) {
            addSidebarLabel(Component.literal(line.getString()), x, y, width);
            y += font.lineHeight + 2;
        }
        return y;
    }

    /**
     * Wraps the label above a row of minus, field and plus, and returns y plus 28 for the 20-pixel
     * row and its gap.
     */
    private int placeStackedNumber(Component label, DynamicNumberProperty property, int y) {
        int x = width - rightPanelWidth + 10;
        y = placeWrappedLabel(label, x, y, rightColumnWidth) + 4;
        placeBody(property.down, x, y, 20, 20);
        placeBody(property.field, x + 24, y, rightColumnWidth - 48, 20);
        placeBody(property.up, x + rightColumnWidth - 20, y, 20, 20);
        return y + 28;
    }

    private String scrollKey() { return layoutTab ? "layout" : propertyPage.name(); }

    /**
     * Saves the current view's scroll before switching and restores the target view's remembered
     * scroll, or 0.
     */
    private void changePage(boolean layout, PropertyPage page) {
        finishActiveEditing();
        pageScrolls.put(scrollKey(), propertyScroll);
        closeSlotDropdown();
        layoutTab = layout;
        propertyPage = page;
        propertyScroll = pageScrolls.getOrDefault(scrollKey(), 0);
        positionCyberControls();
    }

    private boolean hasCenterProperties() {
        return selectedComponent instanceof CenterHudUIComponent
                || selectedComponent instanceof CenterHudSlotUIComponent;
    }

    private static Component displayText(String key, Object... arguments) {
        return Component.translatable("gui.ares_hud.display." + key, arguments);
    }

    private List<Button> propertyOptions() {
        if (selectedComponent instanceof MainHotbarUIComponent) {
            hotbarAppearanceButtons.forEach((appearance, button) ->
                    ((CyberButton) button).selected(appearance == HudConfig.getHotbarAppearance(
                            HudConfig.getHotbarType())));
            return List.copyOf(hotbarAppearanceButtons.values());
        }
        return hasCenterProperties() ? centerPropertyControls : List.of();
    }

    private static Component hotbarAppearanceName(HotbarAppearance appearance) {
        return Component.translatable("gui.ares_hud.setup.hotbar_appearance."
                + appearance.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Lists every text field the screen manages by hand for focus, clicks and drawing. The menu
     * search and the dynamic numeric fields are added only when they exist.
     */
    private List<EditBox> editorFields() {
        List<EditBox> fields = new ArrayList<>(List.of(layerSearch, positionXField, positionYField, scaleField));
        if (menuSearch != null) fields.add(menuSearch);
        for (DynamicNumberProperty number : dynamicNumbers.values()) fields.add(number.field);
        return fields;
    }

    private int bodyTop() {
        return CompactSidebarLayout.contentTop(layoutTab, height);
    }

    /**
     * Has a side effect: it resizes the preset button to the column width and returns its wrapped
     * height, so long preset names take two or more lines. It returns 20 before the header exists.
     */
    private int presetButtonHeight() {
        if (headerControls.size() < 2) {
            return 20;
        }
        CyberButton button = (CyberButton) headerControls.get(1);
        button.setWidth(rightColumnWidth);
        return button.wrapFullLabel().wrappedHeight(20);
    }

    /**
     * Lowers the content bottom by any extra height the wrapped preset button needs, which keeps
     * the body above it.
     */
    private int propertyBottom() {
        return CompactSidebarLayout.contentBottom(height) - (presetButtonHeight() - 20);
    }

    private int propertyScrollMax() {
        return CompactSidebarLayout.scrollLimit(sidebarContentHeight, bodyTop(), propertyBottom());
    }

    /**
     * Removes the previous numeric rows and dynamic buttons from both the screen and
     * controlButtons, then builds new ones only if the selection is in DYNAMIC mode. The settings
     * object from HudDisplayRegistry is edited in place by the lambdas built here, and
     * settingsChanged saves and sanitizes it. The order of the adds is the order of the rows on
     * the Display page.
     */
    private void rebuildDynamicProperties() {
        for (DynamicNumberProperty property : dynamicNumbers.values()) {
            for (Button button : List.of(property.down, property.up)) {
                controlButtons.remove(button);
                removeWidget(button);
            }
            removeWidget(property.field);
        }
        dynamicNumbers.clear();
        for (Button button : dynamicPropertyControls) {
            controlButtons.remove(button);
            removeWidget(button);
        }
        dynamicPropertyControls.clear();
        dynamicLabels.clear();
        if (selectedComponent == null
                || displayMode(selectedComponent) != HudDisplaySettings.Mode.DYNAMIC) {
            return;
        }
        String id = selectedComponent.getDisplayId();
        HudDisplaySettings settings = HudDisplayRegistry.settings(id);

        Button autoHideButton = addDynamicButton(displayText(settings.autoHide ? "yes" : "no"), button -> {
            settings.autoHide = !settings.autoHide;
            settingsChanged(true);
        });
        dynamicLabels.put(autoHideButton, ui("auto_hide"));
        ((CyberButton) autoHideButton).selected(settings.autoHide);
        autoHideButton.setTooltip(Tooltip.create(displayText("auto_hide_help")));
        addDynamicButton(ui("preview"), button -> HudDisplayController.preview(id))
                .setTooltip(Tooltip.create(displayText("preview")));
        addDynamicButton(displayText("reset"), button -> {
            HudDisplayRegistry.resetDynamicSettings(id);
            settingsChanged(true);
        }).setTooltip(Tooltip.create(displayText("reset")));
        // Hold time is stored in ticks and shown in seconds (divisor 20): up to 12,000 ticks (600
        // s) in steps of 2 ticks (0.1 s). Duration goes up to 200 ticks (10 s) in 1-tick steps.
        // Distance is a plain number up to 4,096.
        addDynamicNumber("hold_label", () -> settings.holdTicks, value -> settings.holdTicks = value, 12_000, 2, true);
        addDynamicNumber("duration_label", () -> settings.animationTicks, value -> settings.animationTicks = value, 200, 1, true);
        // Elements without movement support offer only FADE and NONE. Direction and distance
        // appear only when the chosen animation moves and movement is supported.
        addDynamicChoice("animation", displayText("animation." + settings.animation.name().toLowerCase(Locale.ROOT)),
                HudDisplayRegistry.supportsMovement(id) ? List.of(DynamicHudAnimation.values())
                        : List.of(DynamicHudAnimation.FADE, DynamicHudAnimation.NONE),
                value -> displayText("animation." + value.name().toLowerCase(Locale.ROOT)),
                value -> settings.animation = value);
        if (settings.animation.moves() && HudDisplayRegistry.supportsMovement(id)) {
            addDynamicChoice("direction", displayText("direction." + settings.direction.name().toLowerCase(Locale.ROOT)),
                    List.of(HudDisplaySettings.Direction.values()),
                    value -> displayText("direction." + value.name().toLowerCase(Locale.ROOT)),
                    value -> settings.direction = value);
            addDynamicNumber("distance_label", () -> settings.distance, value -> settings.distance = value, 4096, 1, false);
        }
        Button conditions = addDynamicButton(Component.translatable("gui.ares_hud.cyber.selected_count",
                selectedConditionRules(settings).size()), button -> {
            // Keeps selected rules that are no longer supported in the choices, so they can still
            // be unticked.
            List<HudDisplaySettings.Rule> choices = new ArrayList<>(HudDisplayRegistry.supportedRules(id));
            for (HudDisplaySettings.Rule existing : selectedConditionRules(settings)) {
                if (!choices.contains(existing)) choices.add(existing);
            }
            openConditionGroups(button, choices, settings);
        });
        conditions.setTooltip(Tooltip.create(displayText("conditions_help")));
        dynamicLabels.put(conditions, ui("conditions"));

        Button links = addDynamicButton(Component.translatable("gui.ares_hud.cyber.selected_count",
                        settings.links.size() + settings.automaticLinks.size()),
                button -> {
                    // Offers three automatic link rules first, then component ids, registry ids
                    // and existing links, with no duplicates and insertion order kept, and never
                    // the element itself. Rule entries toggle automatic links; other entries add
                    // or remove a manual link. The menu stays open and the count on the button
                    // updates.
                    Set<String> choices = new LinkedHashSet<>();
                    choices.add("rule:SAME_ROW");
                    choices.add("rule:GROUPED");
                    choices.add("rule:ALL");
                    for (AresUIComponent component : uiComponents) choices.add(component.getDisplayId());
                    choices.addAll(HudDisplayRegistry.available());
                    choices.addAll(settings.links);
                    choices.remove(id);
                    openDisplayChoices(button, List.copyOf(choices), link -> {
                        if (link.startsWith("rule:")) {
                            DynamicHudGrouping rule = DynamicHudGrouping.valueOf(link.substring(5));
                            return checked(displayText("link_rule." + rule.name().toLowerCase(Locale.ROOT)), settings.automaticLinks.contains(rule));
                        }
                        return checked(linkLabel(link), settings.links.contains(link));
                    }, link -> {
                        if (link.startsWith("rule:")) {
                            settings.toggleAutomaticLink(DynamicHudGrouping.valueOf(link.substring(5)));
                        } else if (!settings.links.remove(link)) settings.links.add(link);
                        settingsChanged(false);
                        button.setMessage(Component.translatable("gui.ares_hud.cyber.selected_count",
                                settings.links.size() + settings.automaticLinks.size()));
                    }, true, 0);
                });
        links.setTooltip(Tooltip.create(displayText("links_help")));
        dynamicLabels.put(links, ui("links"));
        // A change-threshold row appears for each change rule whose source is a condition source
        // of this element and has values to measure.
        for (HudDisplaySettings.Rule rule : settings.conditions) {
            if (HudDisplaySettings.isChangeRule(rule)
                    && HudDisplayRegistry.conditionSources(id).stream()
                    .anyMatch(source -> source.name().equals(rule.source())
                            && HudDisplayRegistry.hasValues(source))) {
                addChangeThreshold(rule, settings);
            }
        }
        // A low-threshold row appears for each LOW rule.
        List<HudDisplaySettings.Rule> lowRules = settings.conditions.stream()
                .filter(rule -> rule.condition() == HudDisplaySettings.Condition.LOW)
                .toList();
        for (HudDisplaySettings.Rule lowRule : lowRules) addLowThreshold(lowRule, settings);
    }

    /**
     * Dynamic buttons are inactive when the external config cannot be saved, since their changes
     * could not be stored.
     */
    private Button addDynamicButton(Component text, Button.OnPress action) {
        Button button = addButton(0, 0, 120, text, action);
        button.active = ExternalHudConfig.canSave();
        dynamicPropertyControls.add(button);
        return button;
    }

    /**
     * The label button focuses the number's field when pressed. Mapping it in dynamicNumbers makes
     * the layout draw the number row in its place.
     */
    private void addDynamicNumber(String labelKey, IntSupplier getter,
                                  IntConsumer setter, int max, int step,
                                  boolean inSeconds) {
        DynamicNumberProperty number = new DynamicNumberProperty(labelKey, getter, setter,
                max, step, inSeconds);
        Button labelButton = addDynamicButton(ui(labelKey), button -> {
            if (number.field.visible) setFocused(number.field);
        });
        dynamicNumbers.put(labelButton, number);
    }

    /**
     * Experience uses a scale of 100 and other sources 10,000, and the stored integer is divided
     * by that scale for display. A 5.5% threshold becomes 55,000 and shows as "5.5", stepping by
     * 1,000 (0.1%) up to 1,000,000 (100%). A 12.5-point XP threshold becomes 1,250, stepping by
     * 100 (1 point) up to 100,000,000.
     */
    private void addChangeThreshold(HudDisplaySettings.Rule rule, HudDisplaySettings settings) {
        boolean experience = rule.source().equals("EXPERIENCE");
        int scale = experience ? 100 : 10_000;
        Component sourceName = thresholdSourceLabel(rule);
        Component label = Component.translatable(
                "gui.ares_hud.display.change_label." + rule.condition().name().toLowerCase(Locale.ROOT),
                sourceName,
                experience ? displayText("unit.points") : Component.literal("%"));
        Component inputTooltip = Component.empty()
                .append(ruleLabel(rule)).append("\n")
                .append(displayText(experience ? "change_input_xp" : "change_input_percent"));
        // 按值类型区分精度：经验按点数（0.01），其余按百分比（0.0001）
        DynamicNumberProperty number = new DynamicNumberProperty(label,
                () -> (int) Math.round(changeThresholdForEditor(rule, settings) * scale),
                value -> settings.setChangeThreshold(rule, value / (double) scale),
                experience ? 100_000_000 : 100 * scale,
                experience ? scale : scale / 10,
                scale, inputTooltip);
        Button labelButton = addDynamicButton(label, button -> {
            if (number.field.visible) setFocused(number.field);
        });
        dynamicNumbers.put(labelButton, number);
    }

    // 食物槽显示 Vampirism 血量且未自定义阈值时，默认阈值为一格血量对应的百分比
    private double changeThresholdForEditor(HudDisplaySettings.Rule rule, HudDisplaySettings settings) {
        if (!settings.hasCustomChangeThreshold(rule)
                && rule.source().equals("FOOD")
                && HudConfig.getFoodSlotContent(HudConfig.getHotbarType(), HudState.isShowingMana,
                HudState.isShowingVampirismBlood) == FoodSlotContent.VAMPIRISM_BLOOD
                && HudState.vampirismBloodMaxLevel > 0) {
            return 100.0 / HudState.vampirismBloodMaxLevel;
        }
        return settings.changeThreshold(rule);
    }


    /**
     * Every stamina source shares one short label, and the thirst source named TAN_THIRST reuses
     * the plain thirst label.
     */
    private Component thresholdSourceLabel(HudDisplaySettings.Rule rule) {
        return switch (rule.source()) {
            case "STAMINA_EPIC_FIGHT", "STAMINA_PARCOOL", "STAMINA_PEAK_STAMINA",
                 "STAMINA_FEATHERS", "STAMINA_PARAGLIDER" -> displayText("short_source.stamina");
            case "TAN_THIRST" -> displayText("source.thirst");
            default -> displayText("source." + rule.source().toLowerCase(Locale.ROOT));
        };
    }

    /**
     * The low threshold is stored as a fraction and edited in 1/10,000 units with divisor 100, so
     * the field shows a percent. For example, 0.25 becomes 2,500 and shows "25"; it steps by 10
     * (0.1%) up to 10,000 (100%).
     */
    private void addLowThreshold(HudDisplaySettings.Rule rule, HudDisplaySettings settings) {
        Component label = displayText("low_label", thresholdSourceLabel(rule));
        Component inputTooltip = Component.empty().append(ruleLabel(rule)).append("\n")
                .append(displayText("low_input_help"));
        DynamicNumberProperty number = new DynamicNumberProperty(label,
                () -> (int) Math.round(settings.lowThreshold(rule) * 10_000),
                value -> settings.setLowThreshold(rule, value / 10_000.0),
                10_000, 10, 100, inputTooltip);
        Button labelButton = addDynamicButton(label, button -> {
            if (number.field.visible) setFocused(number.field);
        });
        dynamicNumbers.put(labelButton, number);
    }

    /**
     * One editable integer setting with its field and +/- buttons. The getter and setter work in
     * stored units, while the field shows stored / divisor. Values are clamped to 0..maximum, and
     * an update that leaves the value unchanged does nothing.
     */
    private final class DynamicNumberProperty {
        private final EditBox field;
        private final Button down;
        private final Button up;
        private final IntSupplier getter;
        private final IntConsumer setter;
        private final int maximum;
        private final int divisor;

        private DynamicNumberProperty(String labelKey, IntSupplier getter,
                                      IntConsumer setter, int maximum,
                                      int step, boolean inSeconds) {
            // When inSeconds is true the values are ticks shown at 20 per second, so 30 ticks read
            // "1.5".
            this(displayText(labelKey), getter, setter, maximum, step, inSeconds ? 20 : 1,
                    displayText(inSeconds ? "time_input_help" : "distance_input_help"));
        }

        private DynamicNumberProperty(Component label, IntSupplier getter,
                                      IntConsumer setter, int maximum,
                                      int step, int divisor, Component inputTooltip) {
            this.getter = getter;
            this.setter = setter;
            this.maximum = maximum;
            this.divisor = divisor;
            field = new EditBox(font, 0, 0, 60, 20, label);
            field.setMaxLength(10);
            // Allows digits, plus a decimal part only when the divisor is above 1. Negative values
            // cannot be typed, matching the 0 floor.
            field.setFilter(value -> value.matches(divisor > 1 ? "\\d*(\\.\\d*)?" : "\\d*"));
            field.setTextColor(0xFFEAF4FA);
            field.active = ExternalHudConfig.canSave();
            field.setTooltip(Tooltip.create(inputTooltip));
            addWidget(field);
            down = addButton(0, 0, 20, Component.literal("-"), button -> adjust(-step));
            up = addButton(0, 0, 20, Component.literal("+"), button -> adjust(step));
            // The step tooltip shows step / divisor, for example 2 / 20 = 0.1 for hold time.
            Tooltip stepTooltip = Tooltip.create(displayText("number_step", (double) step / divisor));
            down.setTooltip(stepTooltip); up.setTooltip(stepTooltip);
            sync();
        }

        private String formatted() {
            // Uses exact decimal division and strips trailing zeros, so 31 ticks over 20 shows
            // "1.55", not "1.5500".
            return BigDecimal.valueOf(getter.getAsInt())
                    .divide(BigDecimal.valueOf(divisor))
                    .stripTrailingZeros().toPlainString();
        }

        private void sync() {
            if (!field.isFocused()) field.setValue(formatted());
            // Minus is usable only above 0 and plus only below the maximum, and neither works when
            // the config cannot be saved.
            down.active = ExternalHudConfig.canSave() && getter.getAsInt() > 0;
            up.active = ExternalHudConfig.canSave() && getter.getAsInt() < maximum;
        }

        /**
         * Parses the typed value and scales it by the divisor, clamped and rounded: "1.55" seconds
         * becomes 31 ticks. The field is always rewritten from the stored value, so rejected or
         * clamped input snaps back.
         */
        private void commit() {
            try {
                double value = Double.parseDouble(field.getValue());
                if (Double.isFinite(value)) update((int) Math.round(Math.clamp(value * divisor, 0, maximum)));
            } catch (NumberFormatException ignored) { }
            field.setValue(formatted());
            sync();
        }

        private void adjust(int delta) {
            // Shift multiplies the step tenfold before clamping.
            update(Math.clamp(getter.getAsInt() + delta * (Screen.hasShiftDown() ? 10 : 1), 0, maximum));
            sync();
        }

        private void update(int next) {
            if (ExternalHudConfig.canSave() && getter.getAsInt() != next) {
                setter.accept(next); settingsChanged(false);
            }
        }
    }

    /**
     * Builds a button showing the current value plus an arrow that opens a single-pick menu. A
     * pick applies the value and rebuilds the page, because it can add or remove dependent rows.
     */
    private <T> void addDynamicChoice(String labelKey, Component value, List<T> values,
                                      Function<T, Component> labels, Consumer<T> setter) {
        Button labelButton = addDynamicButton(Component.empty().append(value).append(" ›"), button -> openDisplayChoices(
                button, values, labels, choice -> {
                    setter.accept(choice); settingsChanged(true);
                }, false, 0));
        dynamicLabels.put(labelButton, ui(labelKey));
    }

    /**
     * Sanitizes the selection's settings, invalidates its controller state and saves. A rebuild is
     * needed when the change alters which rows exist; small numeric edits skip it to keep focus.
     */
    private void settingsChanged(boolean rebuild) {
        if (selectedComponent == null) return;
        HudDisplayRegistry.settings(selectedComponent.getDisplayId()).sanitize();
        HudDisplayController.invalidate(selectedComponent.getDisplayId());
        ExternalHudConfig.save();
        if (rebuild) {
            closeSlotDropdown();
            rebuildDynamicProperties();
            positionCyberControls();
        }
    }

    /**
     * Counts enabled rules for display. ALWAYS and FORCE_ALWAYS rules are folded to an empty
     * source, so several sources with the same always-rule count once after distinct.
     */
    private List<HudDisplaySettings.Rule> selectedConditionRules(HudDisplaySettings settings) {
        return settings.conditions.stream()
                .filter(rule -> rule.condition() != HudDisplaySettings.Condition.DISABLED)
                .map(rule -> rule.condition() == HudDisplaySettings.Condition.ALWAYS
                        || rule.condition() == HudDisplaySettings.Condition.FORCE_ALWAYS
                        ? new HudDisplaySettings.Rule("", rule.condition()) : rule)
                .distinct()
                .toList();
    }

    private Component ruleLabel(HudDisplaySettings.Rule rule) {
        if (rule.condition() == HudDisplaySettings.Condition.ALWAYS) {
            return displayText("condition.current_always");
        }
        if (rule.condition() == HudDisplaySettings.Condition.FORCE_ALWAYS) {
            return displayText("condition.current_force_always");
        }
        // Activity rules are labelled per source, combat has its own label, and other conditions
        // use the shared policy names. The source name is prefixed only when the rule has one.
        Component policy = rule.condition() == HudDisplaySettings.Condition.ACTIVITY
                ? displayText("activity." + rule.source().toLowerCase(Locale.ROOT))
                : rule.condition() == HudDisplaySettings.Condition.COMBAT
                ? displayText("condition.combat")
                : Component.translatable("gui.ares_hud.dynamic.policy.value."
                + rule.condition().name().toLowerCase(Locale.ROOT));
        if (rule.source().isEmpty()) return policy;
        return Component.empty()
                .append(displayText("source." + rule.source().toLowerCase(Locale.ROOT)))
                .append(" · ").append(policy);
    }

    private Component checked(Component label, boolean selected) {
        return Component.literal(selected ? "[✓] " : "[ ] ").append(label);
    }

    private Component ruleHelp(HudDisplaySettings.Rule rule) {
        String key = rule.condition() == HudDisplaySettings.Condition.ACTIVITY
                ? "activity_help." + rule.source().toLowerCase(Locale.ROOT)
                : "policy_help." + rule.condition().name().toLowerCase(Locale.ROOT);
        return Component.empty().append(ruleLabel(rule)).append("\n").append(displayText(key));
    }

    /**
     * Known components show their label and current mode; other registry ids show the raw id and
     * mode. Anything else is marked unavailable.
     */
    private Component linkLabel(String targetId) {
        for (AresUIComponent component : uiComponents) {
            if (targetId.equals(component.getDisplayId())) {
                return Component.empty().append(layerLabel(component)).append(" · ")
                        .append(displayText("mode." + displayMode(component).name().toLowerCase(Locale.ROOT)));
            }
        }
        if (HudDisplayRegistry.available().contains(targetId)) {
            return Component.literal(targetId).append(" · ")
                    .append(displayText("mode." + HudDisplayRegistry.settings(targetId).mode.name().toLowerCase(Locale.ROOT)));
        }
        return displayText("unavailable", targetId);
    }

    private Component conditionGroupLabel(String source) {
        if (source.isEmpty()) return displayText("group.general");
        return source.equals("STATUS_VALUES")
                ? displayText("group.aggregate")
                : displayText("source." + source.toLowerCase(Locale.ROOT));
    }

    /**
     * Change rules show their threshold rounded half-up to 4 decimals, with trailing zeros
     * stripped. LOW rules show the fraction times 100 to 2 decimals, so 0.125 reads "12.5".
     */
    private Component conditionDetail(HudDisplaySettings.Rule rule, HudDisplaySettings settings) {
        if (HudDisplaySettings.isChangeRule(rule)) {
            String number = BigDecimal.valueOf(changeThresholdForEditor(rule, settings))
                    .setScale(4, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            Component unit = rule.source().equals("EXPERIENCE")
                    ? displayText("unit.points") : Component.literal("%");
            return displayText("trigger." + rule.condition().name().toLowerCase(Locale.ROOT), number, unit);
        }
        if (rule.condition() == HudDisplaySettings.Condition.LOW) {
            String number = BigDecimal.valueOf(settings.lowThreshold(rule) * 100.0)
                    .setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            return displayText("trigger.low", number);
        }
        if (rule.condition() == HudDisplaySettings.Condition.ACTIVITY) {
            return displayText("activity." + rule.source().toLowerCase(Locale.ROOT));
        }
        if (rule.condition() == HudDisplaySettings.Condition.NOT_FULL) {
            return displayText("trigger.not_full");
        }
        if (rule.condition() == HudDisplaySettings.Condition.FOLLOW_CENTER_HUD) {
            return Component.translatable("gui.ares_hud.dynamic.policy.value.follow_center_hud");
        }
        return ruleLabel(rule);
    }

    /**
     * Groups the rule choices by source in first-seen order and shows one entry per group with its
     * selected count. Opening a group shows its rules as tickable items and sets Back to rebuild
     * this group list. Selecting ALWAYS or FORCE_ALWAYS removes every rule with that condition;
     * other rules go through selectRule. The anchor's count is refreshed after each change.
     */
    private void openConditionGroups(Button anchor, List<HudDisplaySettings.Rule> choices,
                                     HudDisplaySettings settings) {
        Map<String, List<HudDisplaySettings.Rule>> groups = new LinkedHashMap<>();
        for (HudDisplaySettings.Rule choice : choices) {
            groups.computeIfAbsent(choice.source(), ignored -> new ArrayList<>()).add(choice);
        }
        List<Button> options = new ArrayList<>();
        for (Map.Entry<String, List<HudDisplaySettings.Rule>> group : groups.entrySet()) {
            String source = group.getKey();
            long selected = selectedConditionRules(settings).stream()
                    .filter(rule -> rule.source().equals(source)).count();
            Component text = displayText("group.entry", conditionGroupLabel(source), selected);
            CyberButton option = new CyberButton(0, 0, 120, buttonHeight, text, button -> {
                openDisplayChoices(anchor, group.getValue(), rule ->
                                checked(conditionDetail(rule, settings), selectedConditionRules(settings).contains(rule)),
                        rule -> {
                            if (rule.condition() == HudDisplaySettings.Condition.ALWAYS
                                    || rule.condition() == HudDisplaySettings.Condition.FORCE_ALWAYS) {
                                settings.conditions.removeIf(existing ->
                                        existing.condition() == rule.condition());
                            } else settings.selectRule(rule);
                            settingsChanged(false);
                            anchor.setMessage(Component.translatable("gui.ares_hud.cyber.selected_count",
                                    selectedConditionRules(settings).size()));
                        }, true, 0);
                choiceBackAction = () -> openConditionGroups(anchor, choices, settings);
                choiceTitle = conditionGroupLabel(source);
                menuScroll = 0; menuSearch.setValue(""); positionCyberControls();
            });
            option.setTooltip(Tooltip.create(source.equals("STATUS_VALUES")
                    ? displayText("group.aggregate_help") : text));
            options.add(option);
        }
        // The group list is a top-level menu, so it has no back action.
        slotDropdownMenu = new SlotDropdownMenu(HudConfig.getHotbarType(), null, anchor, 0, List.copyOf(options));
        choiceBackAction = null;
        choiceTitle = ui("conditions");
        menuScroll = 0; menuSearch.setValue(""); positionCyberControls();
    }

    private static Component presetText(String key, Object... arguments) {
        return Component.translatable("gui.ares_hud.preset." + key, arguments);
    }

    /**
     * Custom presets show their own name. Built-in presets show their base style name, with a
     * dynamic-variant wrapper when the id matches the dynamic built-in id for that style.
     */
    private Component presetLabel(HudPresetManager.Preset preset) {
        if (!preset.builtIn()) return Component.literal(preset.name);
        Component base = getHotbarTypeDisplayName(preset.baseStyle);
        return preset.id.equals(HudPresetManager.dynamicBuiltinId(preset.baseStyle))
                ? Component.translatable("gui.ares_hud.preset.dynamic_variant", base) : base;
    }

    /**
     * Calls settings for every available id before a save, so ids never opened still get stored
     * settings.
     */
    private void materializeDisplaySettings() {
        for (String id : HudDisplayRegistry.available()) HudDisplayRegistry.settings(id);
    }

    /**
     * Lists every preset with the active one ticked. Custom presets also get a delete action
     * through PresetChoiceButton. Selecting a preset saves first and aborts with a failure title
     * if the switch fails. Otherwise it ends external editing, resets the dynamic controller,
     * re-inits, and reopens this menu with the old search and scroll. The menu forces the layout
     * tab, and Back saves both configs before closing.
     */
    private void openPresetMenu() {
        finishActiveEditing();
        materializeDisplaySettings();
        HudConfig.save();
        List<Button> options = new ArrayList<>();
        for (HudPresetManager.Preset preset : HudPresetManager.choices()) {
            boolean active = preset.id.equals(HudPresetManager.activeId());
            Button.OnPress select = button -> {
                String oldSearch = menuSearch.getValue(); int oldScroll = menuScroll;
                finishActiveEditing();
                HudConfig.save();
                if (!HudPresetManager.select(preset.id)) {
                    choiceTitle = presetText("save_failed");
                    return;
                }
                ExternalHudManager.endEditing();
                DynamicHudController.reset();
                selectedComponent = null;
                init();
                openPresetMenu();
                menuSearch.setValue(oldSearch); menuScroll = oldScroll; positionCyberControls();
            };
            Component text = checked(presetLabel(preset), active);
            CyberButton option = preset.builtIn() ? new CyberButton(0, 0, 120, buttonHeight, text, select)
                    : new PresetChoiceButton(text, presetLabel(preset), select,
                    () -> confirmDeletePreset(preset));
            option.wrapFullLabel().selected(active);
            option.setTooltip(Tooltip.create(presetLabel(preset)));
            options.add(option);
        }
        layoutTab = true;
        slotDropdownMenu = new SlotDropdownMenu(HudConfig.getHotbarType(), null,
                headerControls.get(1), 0, List.copyOf(options));
        choiceTitle = presetText("choose");
        choiceBackAction = () -> {
            finishActiveEditing();
            HudConfig.save();
            if (ExternalHudConfig.save()) closeSlotDropdown();
            else choiceTitle = presetText("save_failed");
        };
        menuScroll = 0; menuSearch.setValue(""); positionCyberControls();
    }

    /**
     * Keeps the current search and scroll so the delete screen can return through
     * returnToPresetMenu to the same view.
     */
    private void confirmDeletePreset(HudPresetManager.Preset preset) {
        String oldSearch = menuSearch.getValue(); int oldScroll = menuScroll;
        finishActiveEditing();
        HudConfig.save();
        minecraft.setScreen(new PresetDeleteScreen(this, preset.id, presetLabel(preset), oldSearch, oldScroll));
    }

    /** 从子屏幕返回并重新打开预设菜单，恢复搜索词与滚动位置。 */
    void returnToPresetMenu(String search, int scroll) {
        minecraft.setScreen(this);
        openPresetMenu();
        menuSearch.setValue(search);
        menuScroll = scroll;
        positionCyberControls();
    }

    /**
     * Builds a menu of value buttons under an anchor. With keepOpen, a pick reopens the menu in
     * place so ticks refresh. Reopening with the same anchor keeps the back action, title, search
     * and scroll; a new anchor resets them. Rule values get rule help as their tooltip.
     */
    private <T> void openDisplayChoices(Button anchor, List<T> values, Function<T, Component> labels,
                                        Consumer<T> setter, boolean keepOpen, int page) {
        // 同一个锚点按钮原地重新打开菜单时，保留上一级返回动作与标题。
        boolean reusingCurrentMenu = slotDropdownMenu != null && slotDropdownMenu.anchor() == anchor;
        if (!reusingCurrentMenu) {
            choiceBackAction = null;
            choiceTitle = null;
        }
        List<Button> options = new ArrayList<>();
        for (T value : values) {
            CyberButton option = new CyberButton(0, 0, 120, buttonHeight, labels.apply(value), button -> {
                setter.accept(value);
                if (keepOpen) {
                    openDisplayChoices(anchor, values, labels, setter, true, 0);
                } else {
                    closeSlotDropdown();
                    positionCyberControls();
                }
            });
            option.setTooltip(Tooltip.create(value instanceof HudDisplaySettings.Rule rule
                    ? ruleHelp(rule) : labels.apply(value)));
            options.add(option);
        }
        slotDropdownMenu = new SlotDropdownMenu(HudConfig.getHotbarType(), null, anchor,
                0, List.copyOf(options));
        if (!reusingCurrentMenu) {
            menuScroll = 0; menuSearch.setValue("");
        }
        positionCyberControls();
    }

    /**
     * Filters options by a case-insensitive substring of their caption; an empty search keeps them
     * all.
     */
    private List<Button> filteredChoices() {
        if (slotDropdownMenu == null) return List.of();
        String search = menuSearch.getValue().toLowerCase(Locale.ROOT);
        return slotDropdownMenu.optionButtons().stream().filter(option ->
                option.getMessage().getString().toLowerCase(Locale.ROOT).contains(search)).toList();
    }

    /**
     * Options start 52 pixels below the body top when at least 100 pixels are available, leaving
     * room for Back and the search box. Otherwise they start 26 pixels below and the search box
     * stays hidden.
     */
    private int choiceTop() {
        int top = bodyTop(); return top + (propertyBottom() - top >= 100 ? 52 : 26);
    }

    /**
     * Sums each option's height plus its 4-pixel gap, then caps scrolling so the last option can
     * reach the bottom.
     */
    private int choiceScrollMax() {
        int content = filteredChoices().stream().mapToInt(button -> choiceHeight(button) + 4).sum();
        return CompactSidebarLayout.scrollLimit(content, choiceTop(), propertyBottom());
    }

    /**
     * Resizes the option to the column width first. Only preset options wrap long names; all other
     * options use a fixed 20-pixel height.
     */
    private int choiceHeight(Button button) {
        button.setWidth(rightColumnWidth);
        return slotDropdownMenu.anchor() == headerControls.get(1) && button instanceof CyberButton cyber
                ? cyber.wrappedHeight(20) : 20;
    }

    /**
     * Places Back and, when there is room, the search field at the body top. All options are
     * hidden, then only the filtered ones are placed after scroll, shown while they overlap the
     * band between choiceTop and propertyBottom. Options are shifted by the drawer offset here,
     * because they are not part of positionCyberControls' offset pass.
     */
    private void positionChoiceMenu() {
        if (slotDropdownMenu == null || menuSearch == null) return;
        int x = width - rightPanelWidth + 10;
        Component anchorText = choiceTitle != null ? choiceTitle
                : dynamicLabels.getOrDefault(slotDropdownMenu.anchor(), slotDropdownMenu.anchor().getMessage());
        menuBack.setMessage(Component.empty().append(ui("back")).append(" · ").append(anchorText));
        menuBack.setTooltip(Tooltip.create(anchorText));
        place(menuBack, x, bodyTop(), rightColumnWidth, 20, rightOpen());
        place(menuSearch, x, bodyTop() + 26, rightColumnWidth, 20,
                rightOpen() && choiceTop() - bodyTop() > 26);
        for (Button option : slotDropdownMenu.optionButtons()) option.visible = false;
        menuScroll = Math.clamp(menuScroll, 0, choiceScrollMax());
        int y = choiceTop() - menuScroll;
        for (Button option : filteredChoices()) {
            int height = choiceHeight(option);
            place(option, x + rightDrawerOffset(), y, rightColumnWidth, height,
                    rightOpen() && y < propertyBottom() && y + height > choiceTop());
            y += height + 4;
        }
    }

    private void updateRightPanelLayout() {
        rightPanelWidth = CompactSidebarLayout.width(width);
        rightColumnWidth = rightPanelWidth - 20;
    }

    /**
     * Same rule as the spacing buttons in updateButtonStates: the combined center HUD is selected
     * and active on a non-finality type.
     */
    private boolean hasCenterSpacing() {
        return selectedComponent != null && selectedComponent == centerHudUIComponent
                && selectedComponent.active
                && !HudConfig.getHotbarType().isFinality();
    }

    /**
     * Fills the panel and outlines it, then adds short accent strokes at the top-left and
     * bottom-right corners.
     */
    private void panel(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2) {
        guiGraphics.fill(x1, y1, x2, y2, 0xFA071018); guiGraphics.renderOutline(x1, y1, x2 - x1, y2 - y1, 0xFF294454);
        guiGraphics.fill(x1, y1, x1 + 10, y1 + 1, 0xFF4FC3F7); guiGraphics.fill(x1, y1, x1 + 1, y1 + 7, 0xFF4FC3F7);
        guiGraphics.fill(x2 - 10, y2 - 1, x2, y2, 0xFF4FC3F7);
    }

    /**
     * Draws each open drawer's frame and text, translated by its slide offset. The right drawer
     * shows its pinned or preview state, and on the property pages the selection's name and, on
     * taller screens, its source. Sidebar labels are drawn with scroll applied and clipped to the
     * body rows, and hovering one requests its full text as a tooltip. Then come the body
     * separator and scrollbar. A save-failure notice is drawn after the pose pop, so it does not
     * slide.
     */
    private void renderCyberPanels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (leftOpen()) {
            guiGraphics.pose().pushPose(); guiGraphics.pose().translate(leftDrawerOffset(), 0, 0);
            panel(guiGraphics, 0, 8, sideWidth, height - 8);
            guiGraphics.drawString(font, ui("layers"), 14, 17, 0xFFEAF4FA, false);
            guiGraphics.drawString(font, Integer.toString(uiComponents.size()), sideWidth - 26, 17, 0xFF779BAD, false);
            guiGraphics.pose().popPose();
        }
        if (!rightOpen()) return;
        guiGraphics.pose().pushPose(); guiGraphics.pose().translate(rightDrawerOffset(), 0, 0);
        panel(guiGraphics, width - rightPanelWidth, 8, width, height - 8);
        int x = width - rightPanelWidth + 10;
        guiGraphics.drawString(font, "ARES HUD", x, 17, 0xFFEAF4FA, false);
        guiGraphics.drawString(font, font.plainSubstrByWidth(ui(rightDrawer.pinned()
                ? "drawer_pinned" : "drawer_preview").getString(), rightColumnWidth), x, 31, 0xFF779BAD, false);
        if (!layoutTab) {
            guiGraphics.drawString(font, font.plainSubstrByWidth(selectedComponent == null
                    ? ui("select_layer").getString()
                    : layerLabel(selectedComponent).getString(), rightColumnWidth),
                    x, height < 300 ? 71 : 77, 0xFFEAF4FA, false);
            if (selectedComponent != null && height >= 300) {
                guiGraphics.drawString(font, font.plainSubstrByWidth(layerSource(selectedComponent), rightColumnWidth), x, 92, 0xFF779BAD, false);
            }
        }
        // These are custom layout labels (not owned by a vanilla renderable), so the
        // drawer's pose translation also has to move their rendering rectangle.
        for (SidebarLabel label : sidebarLabels) {
            int labelY = label.y() - propertyScroll;
            if (!CompactSidebarLayout.rowVisible(labelY, font.lineHeight, bodyTop(), propertyBottom())) {
                continue;
            }
            guiGraphics.drawString(font, font.plainSubstrByWidth(label.text().getString(), label.width()),
                    label.x(), labelY, 0xFFADC5D3, false);
            // The hover test adds the drawer offset by hand because labels are drawn under a pose
            // translation, while their stored x is unshifted.
            if (mouseX >= label.x() + rightDrawerOffset()
                    && mouseX < label.x() + rightDrawerOffset() + label.width()
                    && mouseY >= labelY && mouseY < labelY + font.lineHeight) {
                setTooltipForNextRenderPass(font.split(label.text(), Math.min(220, width - 20)),
                        DefaultTooltipPositioner.INSTANCE, true);
            }
        }
        // 内容区底部分隔线与滚动条
        guiGraphics.fill(x, propertyBottom() + 1, x + rightColumnWidth, propertyBottom() + 2, 0xFF294454);
        int max = slotDropdownMenu == null ? propertyScrollMax() : choiceScrollMax();
        int scroll = slotDropdownMenu == null ? propertyScroll : menuScroll;
        int top = slotDropdownMenu == null ? bodyTop() : choiceTop();
        if (max > 0 && propertyBottom() > top) {
            int track = propertyBottom() - top;
            // The thumb is proportional to track / (track + max), with a 10-pixel minimum. For a
            // 200-pixel track and max 100 it is 40,000 / 300 = 133. At scroll 50 it sits (200 -
            // 133) * 50 / 100 = 33 pixels down.
            int thumb = Math.min(track, Math.max(10, track * track / (track + max)));
            int thumbY = top + (track - thumb) * scroll / max;
            guiGraphics.fill(x + rightColumnWidth + 3, top, x + rightColumnWidth + 5, propertyBottom(), 0xFF294454);
            guiGraphics.fill(x + rightColumnWidth + 3, thumbY, x + rightColumnWidth + 5, thumbY + thumb, 0xFF4FC3F7);
        }
        guiGraphics.pose().popPose();
        if (!ExternalHudConfig.canSave()) {
            guiGraphics.drawCenteredString(font, Component.translatable("gui.ares_hud.external.save_failed"), width / 2, height - 15, 0xFFFF7777);
        }
    }

    /**
     * Tests the selection's render rectangle against a horizontal span and the panels' vertical
     * span, 8 pixels from top to height - 8. Inactive or invisible selections and empty spans
     * never overlap.
     */
    private boolean selectedOverlapsPanel(int left, int right) {
        if (selectedComponent == null || !selectedComponent.active || !selectedComponent.visible || left >= right) return false;
        int componentX = selectedComponent.getRenderX();
        int componentY = selectedComponent.getRenderY();
        return componentX < right && componentX + selectedComponent.getWidth() > left
                && componentY < height - 8 && componentY + selectedComponent.getHeight() > 8;
    }

    /**
     * The same test for the press point instead of the whole bounds. There is no overlap when no
     * press point is recorded.
     */
    private boolean selectionPointOverlapsPanel(int left, int right) {
        return selectedComponent != null && selectionPoint != null
                && selectionPoint.x() >= left && selectionPoint.x() < right
                && selectionPoint.y() >= 8 && selectionPoint.y() < height - 8;
    }

    /**
     * Switches drawer avoidance to whole-bounds mode and discards the press point; both drawers
     * are told that movement began.
     */
    private void beginSelectedMovement() {
        avoidSelectedBounds = true;
        selectionPoint = null;
        leftDrawer.beginMovement();
        rightDrawer.beginMovement();
    }

    /**
     * Drawer hit areas use the drawers' current slide positions, so a half-closed drawer only
     * catches clicks on its visible part. The top and bottom 8 pixels never count.
     */
    private boolean overPanel(double mouseX, double mouseY, boolean left) {
        if (mouseY < 8 || mouseY >= height - 8) return false;
        return left ? leftOpen() && mouseX >= 0 && mouseX < sideWidth + leftDrawerOffset()
                : rightOpen() && mouseX >= width - rightPanelWidth + rightDrawerOffset() && mouseX < width;
    }

    /**
     * Before movement, each drawer yields only if the press point lies under it. During movement,
     * contact is tested against the drawer's current slid position, and only while dragging or
     * after a geometry change. Overlap with the full panel span is passed separately. Typing in
     * the layer search keeps the left drawer, and panel editing or an open menu keeps the right
     * drawer.
     */
    private void resolveDrawerAvoidance(boolean geometryChanged) {
        if (!avoidSelectedBounds) {
            boolean leftContact = selectionPointOverlapsPanel(0, sideWidth);
            boolean rightContact = selectionPointOverlapsPanel(width - rightPanelWidth, width);
            leftDrawer.resolve(leftContact, leftContact, getFocused() == layerSearch && layerSearch.isFocused());
            rightDrawer.resolve(rightContact, rightContact,
                    panelEditing || slotDropdownMenu != null);
            return;
        }
        boolean selected = selectedComponent != null;
        boolean leftOverlap = selectedOverlapsPanel(0, sideWidth);
        boolean rightOverlap = selectedOverlapsPanel(width - rightPanelWidth, width);
        boolean resolveContact = hudDragging || geometryChanged;
        leftDrawer.resolve(resolveContact && selectedOverlapsPanel(0, sideWidth + leftDrawerOffset()),
                selected && leftOverlap, getFocused() == layerSearch && layerSearch.isFocused());
        rightDrawer.resolve(resolveContact && selectedOverlapsPanel(width - rightPanelWidth + rightDrawerOffset(), width),
                selected && rightOverlap, panelEditing || slotDropdownMenu != null);
    }

    /**
     * Eases the slide with smoothstep p²(3 - 2p) and moves the panel left by its unrevealed share.
     * With sideWidth 170, p = 0.5 gives -85 and p = 0.25 gives -143.
     */
    private int leftDrawerOffset() {
        float progress = leftDrawer.progress();
        return -Math.round(sideWidth * (1.0F - progress * progress * (3.0F - 2.0F * progress)));
    }

    /**
     * Mirrors leftDrawerOffset to the right for the right panel's width.
     */
    private int rightDrawerOffset() {
        float progress = rightDrawer.progress();
        return Math.round(rightPanelWidth * (1.0F - progress * progress * (3.0F - 2.0F * progress)));
    }

    private void offsetDrawerWidget(AbstractWidget widget, boolean right) {
        int offset = right ? rightDrawerOffset() : leftDrawerOffset();
        widget.setX(widget.getX() + offset);
        drawerOffsets.put(widget, offset);
    }

    private boolean leftOpen() {
        return leftDrawer.visible();
    }

    private boolean rightOpen() {
        return rightDrawer.visible();
    }

    /**
     * The left tab hangs just right of the left panel; the right tab sits 10 pixels left of the
     * right panel. Both follow the slide offset.
     */
    private int drawerTabX(boolean left) {
        return left ? sideWidth + leftDrawerOffset() : width - rightPanelWidth - 10 + rightDrawerOffset();
    }

    /**
     * Each tab is 10 pixels wide and 24 tall, centered vertically on the screen.
     */
    private boolean overDrawerTab(double mouseX, double mouseY, boolean left) {
        int x = drawerTabX(left);
        return mouseX >= x && mouseX < x + 10 && mouseY >= height / 2 - 12 && mouseY < height / 2 + 12;
    }

    /**
     * Per frame: drops panelEditing once the user is not holding the slider, typing in a
     * right-side field, hovering the right panel or using a menu. It resolves avoidance with the
     * pending movement and clears the pending flag unless panel editing continues. Each drawer is
     * then animated with hover and keep-open flags. A menu closes once the right drawer stops
     * targeting open.
     */
    private void updateDrawers(int mouseX, int mouseY) {
        long now = System.nanoTime();
        boolean rightEditing = getFocused() instanceof EditBox editor
                && (editor != layerSearch && editor.isFocused());
        if (!sliderDragging && !rightEditing
                && !overPanel(mouseX, mouseY, false) && slotDropdownMenu == null) {
            panelEditing = false;
        }
        resolveDrawerAvoidance(movementPending);
        movementPending = panelEditing && movementPending;
        boolean moving = draggingComponent != null || sliderDragging;
        boolean leftEditing = getFocused() == layerSearch && layerSearch.isFocused();
        leftDrawer.update(now, overDrawerTab(mouseX, mouseY, true), overPanel(mouseX, mouseY, true),
                moving || leftEditing);
        rightDrawer.update(now, overDrawerTab(mouseX, mouseY, false), overPanel(mouseX, mouseY, false),
                moving || rightEditing || panelEditing || slotDropdownMenu != null);
        if (!rightDrawer.targetOpen()) closeSlotDropdown();
    }

    private void renderDrawerTabs(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Open left and closed right drawers show "<"; the others show ">". The right tab is
        // highlighted whenever something is selected.
        for (boolean left : new boolean[]{true, false}) {
            int x = drawerTabX(left);
            boolean open = left ? leftOpen() : rightOpen();
            boolean hover = overDrawerTab(mouseX, mouseY, left) || (!left && selectedComponent != null);
            guiGraphics.fill(x, height / 2 - 12, x + 10, height / 2 + 12, 0xDD071018);
            guiGraphics.renderOutline(x, height / 2 - 12, 10, 24, hover ? 0xFF4FC3F7 : 0xFF294454);
            guiGraphics.drawCenteredString(font, left != open ? ">" : "<", x + 5, height / 2 - 4, 0xFF4FC3F7);
        }
    }

    @Override
    public void beginToDrag(AresUIComponent component) { beginToDrag(component, null); }

    @Override
    public void beginToDrag(AresUIComponent component, double mouseX, double mouseY) {
        beginToDrag(component, new SelectionPoint(mouseX, mouseY));
    }

    /**
     * Resets the drag threshold so the press must move 3 pixels before the component moves, then
     * selects the component with the press point.
     */
    private void beginToDrag(AresUIComponent component, SelectionPoint point) {
        this.draggingComponent = component;
        hudDragging = false;
        pendingDragX = 0; pendingDragY = 0;
        setFocused(null);
        selectComponent(component, point);
    }

    @Override
    public boolean isSelected(AresUIComponent component) { return selectedComponent == component; }
}
