/*
 * Chooses which edit-mode tip pair to show and draws it as a large title above a wrapped subtitle.
 * Each call to update takes a Context, a pause flag and a timestamp, and the shared index advances
 * once per INTERVAL of unpaused time. current and currentLong read a short and a long tip key from
 * per-context pools with that one index. layout measures every entry in SHORT_TIPS and LONG_TIPS
 * and caches the result in static fields keyed by font, language and width; render then scales
 * that layout to fit the space it is given.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Rotating edit-mode tips and the layout used to draw them. */
public final class HudEditorTips {
  public enum Context {
    GENERAL,
    POSITION,
    DISPLAY,
    DISPLAY_MODE,
    LAYOUT,
    SPECIAL
  }

  public static final List<String> ALL = List.of(
      "select", "drag", "overlap", "move", "fast_move", "scale", "input", "fast_value",
      "search", "panels", "align", "preview", "hide", "together", "preset", "slots", "modes");

  private Context context = Context.GENERAL;
  private int index;
  /**
   * -1 means no timestamp has been seen yet, so the first update counts zero elapsed time.
   */
  private long lastTime = -1;
  private long elapsed;

  private static final long INTERVAL = 5_000_000_000L;

  public static final List<String> SHORT_TIPS = List.of("select", "drag", "move", "fast_move", "scale", "input", "panels", "preview");
  public static final List<String> LONG_TIPS = List.of("overlap", "fast_value", "search", "align", "hide", "together", "preset", "slots", "modes");

  /**
   * Shared by every instance; layout rebuilds it when the font object, language code or clamped
   * width changes.
   */
  private static Layout cached;
  private static Font cachedFont;
  private static String cachedLanguage;
  private static int cachedWidth;
  public record Layout(int width, int height, float titleScale, float subtitleScale, int titleHeight) {}

  /**
   * One index drives both pools, each wrapped by its own size. For GENERAL, index 5 gives short
   * tip "panels" (5 % 3 = 2) and long tip "search" (5 % 4 = 1).
   */
  public String current() {
    return pool(context).get(index % pool(context).size());
  }

  public String currentLong() {
    return longPool(context).get(index % longPool(context).size());
  }

  public void update(Context next, boolean paused, long now) {
    // Negative clock jumps count as zero. lastTime is updated even while paused, so paused time is
    // never added to elapsed later.
    long delta = lastTime < 0 ? 0 : Math.max(0, now - lastTime);
    lastTime = now;
    if (paused) return;
    // A context switch starts both new pools at their first tip with a fresh interval.
    if (next != context) {
      context = next;
      index = 0;
      elapsed = 0;
    } else {
      elapsed += delta;
      if (elapsed >= INTERVAL) {
        // The index wraps at the product of both pool sizes, and the long quotient is reduced
        // before the int cast. For GENERAL the cycle is 3*4=12; index 10 with 2.2 intervals
        // elapsed moves 2 steps to 0 and keeps 0.2 of an interval.
        int cycle = pool(context).size() * longPool(context).size();
        index = (index + (int) ((elapsed / INTERVAL) % cycle)) % cycle;
        elapsed %= INTERVAL;
      }
    }
  }

  private static List<String> pool(Context context) {
    return switch (context) {
      case GENERAL -> List.of("select", "drag", "panels");
      case POSITION -> List.of("move", "fast_move", "drag", "scale", "input", "panels");
      case DISPLAY -> List.of("preview", "input", "panels");
      case DISPLAY_MODE -> List.of("select", "panels");
      case LAYOUT -> List.of("drag", "panels", "select");
      case SPECIAL -> List.of("input", "move", "fast_move");
    };
  }

  private static List<String> longPool(Context context) {
    return switch (context) {
      case GENERAL -> List.of("overlap", "search", "preset", "align");
      case POSITION -> List.of("overlap", "align", "search");
      case DISPLAY -> List.of("hide", "together", "fast_value", "modes");
      case DISPLAY_MODE -> List.of("modes", "search");
      case LAYOUT -> List.of("preset", "align", "search");
      case SPECIAL -> List.of("slots", "overlap", "align");
    };
  }

  public static Component title(String tip) {
    return text(tip, "title");
  }

  public static Component subtitle(String tip) {
    return text(tip, "subtitle");
  }

  private static Component text(String tip, String part) {
    return Component.translatable("gui.ares_hud.editor_tip." + tip + "." + part);
  }

  public static Layout layout(int screenWidth) {
    Minecraft mc = Minecraft.getInstance();
    Font font = mc.font;
    // The box is three fifths of the screen width, clamped to 64..420; a 480 wide screen gives
    // 288.
    int width = Math.max(64, Math.min(420, screenWidth * 3 / 5));
    String language = mc.options.languageCode;
    if (cached != null && cachedFont == font && cachedWidth == width && language.equals(cachedLanguage)) return cached;

    // Starting at 1 keeps the division below from dividing by zero if every title measures empty.
    int titleWidth = 1;
    for (String tip : SHORT_TIPS) titleWidth = Math.max(titleWidth, font.width(title(tip)));
    // The widest short-tip title fills the box minus 16 pixels of padding, capped at 4x; width 288
    // and a 90 wide title give 272/90 = 3.02.
    float titleScale = Math.min(4f, (width - 16f) / titleWidth);
    // Subtitles use 65% of the title scale, capped at 1x under 240 wide and 2x otherwise;
    // 3.02*0.65 gives 1.96.
    float subtitleScale = Math.min(width < 240 ? 1f : 2f, titleScale * 0.65f);

    // The wrap width is in unscaled font pixels, so scaled lines still fit the box; 272/1.96 gives
    // 138.
    int lineWidth = Math.max(1, (int) ((width - 16) / subtitleScale));
    int lines = 1;
    // Sizing for the longest wrapped subtitle keeps the box from changing height as tips rotate.
    for (String tip : LONG_TIPS) lines = Math.max(lines, font.split(subtitle(tip), lineWidth).size());

    int titleHeight = (int) Math.ceil(font.lineHeight * titleScale);
    // The sum is 8 top padding, the title, an 8 gap, the subtitle lines at lineHeight+2 each times
    // the subtitle scale, and 8 bottom padding.
    int height = 8 + titleHeight + 8 + (int) Math.ceil(lines * (font.lineHeight + 2) * subtitleScale) + 8;
    cached = new Layout(width, height, titleScale, subtitleScale, titleHeight);
    cachedFont = font;
    cachedLanguage = language;
    cachedWidth = width;
    return cached;
  }

  public static void render(GuiGraphics graphics, String shortTip, String longTip, int availableWidth, int availableHeight) {
    Minecraft mc = Minecraft.getInstance();
    Font font = mc.font;
    Layout layout = layout(mc.getWindow().getGuiScaledWidth());
    // One factor scales the whole box so both dimensions fit the area; the translate then centers
    // it horizontally while it stays top-aligned.
    float fit = Math.min((float) availableWidth / layout.width(), (float) availableHeight / layout.height());
    graphics.pose().pushPose();
    graphics.pose().translate((availableWidth - layout.width() * fit) / 2f, 0, 0);
    graphics.pose().scale(fit, fit, 1);
    graphics.pose().pushPose();
    graphics.pose().translate(layout.width() / 2f, 8, 0);
    graphics.pose().scale(layout.titleScale(), layout.titleScale(), 1);
    // A negative half width as x centers the title on the box midline that the translate moved to.
    graphics.drawString(font, title(shortTip), -font.width(title(shortTip)) / 2, 0, 0xffeaf4fa, true);
    graphics.pose().popPose();

    // After the title pop, the same 8 + titleHeight + 8 offset as in layout's height places the
    // subtitle under the title.
    graphics.pose().translate(layout.width() / 2f, 8 + layout.titleHeight() + 8, 0);
    graphics.pose().scale(layout.subtitleScale(), layout.subtitleScale(), 1);
    int y = 0;
    // Uses the same wrap width formula as layout, so the drawn line count matches the measured
    // height.
    for (FormattedCharSequence line : font.split(subtitle(longTip), Math.max(1, (int) ((layout.width() - 16) / layout.subtitleScale())))) {
      graphics.drawString(font, line, -font.width(line) / 2, y, 0xffadc5d3, true);
      y += font.lineHeight + 2;
    }
    // Pops the outer push, which also undoes the subtitle translate and scale applied to that
    // pose.
    graphics.pose().popPose();
  }
}
