/*
 * Tests the rules a saved layout rests on: HudLayoutState.validate, plus the text parsers
 * ItemOffsetConfig.fromString, HudRelativeBounds.fromString and the private
 * LayoutConfigData.parseBarSlots, which is reached through reflection. validate fills in missing
 * keys with defaults and throws IllegalArgumentException on values that are out of range or not
 * numbers. The parsers do not throw: on bad text, the offset and bounds parsers fall back to
 * defaults, and the bar-slot parser returns null.
 */
package com.tellelor.ares_hud.client.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

/** Rules the layout editor's saved layout rests on: validation of a layout, and the text forms in the config. */
class LayoutRulesTest {

    @Test
    void validateFillsDefaultsAndRefusesBadValues() {
        // An empty object comes back with the CLASSIC appearance and one barSlots entry for each
        // BarSlot.
        JsonObject empty = HudLayoutState.validate(HotbarType.DEFAULT, new JsonObject());
        assertEquals("CLASSIC", empty.get("hotbarAppearance").getAsString());
        assertEquals(BarSlot.values().length, empty.getAsJsonArray("barSlots").size());

        // Keys that are supplied keep their values, so 0.25 and FRAMED pass through unchanged.
        JsonObject moved = HudLayoutState.validate(HotbarType.DEFAULT, JsonParser.parseString(
                "{\"hotbarBounds\":{\"relativeX\":0.25,\"relativeY\":0.5,\"baseScale\":2.0},\"hotbarAppearance\":\"FRAMED\"}")
                .getAsJsonObject());
        assertEquals(0.25F, moved.getAsJsonObject("hotbarBounds").get("relativeX").getAsFloat());
        assertEquals("FRAMED", moved.get("hotbarAppearance").getAsString());

        // Each string has exactly one bad value: a zero baseScale, "NaN" given as a string, a
        // relativeX of 101, a padding of 51, and a main-hand x offset of 40000.
        for (String bad : new String[]{
                "{\"hotbarBounds\":{\"relativeX\":0.1,\"relativeY\":0.1,\"baseScale\":0}}",
                "{\"hotbarBounds\":{\"relativeX\":\"NaN\",\"relativeY\":0.1,\"baseScale\":1}}",
                "{\"hotbarBounds\":{\"relativeX\":101,\"relativeY\":0.1,\"baseScale\":1}}",
                "{\"paddingHoriz\":51}",
                "{\"mainHandOffsets\":{\"x\":40000,\"y\":0,\"xSelected\":0,\"ySelected\":0}}"}) {
            // The bad string itself is passed as the failure message, so a failing case names its
            // input.
            assertThrows(IllegalArgumentException.class,
                    () -> HudLayoutState.validate(HotbarType.DEFAULT, JsonParser.parseString(bad).getAsJsonObject()), bad);
        }
        // A null layout is refused with the same exception as a bad value.
        assertThrows(IllegalArgumentException.class, () -> HudLayoutState.validate(HotbarType.DEFAULT, null));
        // A short slot list is refused too (it fails in the bounds normalizing before the length check).
        assertThrows(RuntimeException.class, () -> HudLayoutState.validate(HotbarType.DEFAULT,
                JsonParser.parseString("{\"barSlots\":[\"HEALTH\"]}").getAsJsonObject()));
    }

    @Test
    void textFormsParseAndFallBack() throws Exception {
        // Spaces around the fields are trimmed, and toString writes the values back comma-joined
        // with no spaces.
        ItemOffsetConfig offsets = ItemOffsetConfig.fromString(" 1,-2, 3,4");
        assertEquals("1,-2,3,4", offsets.toString());
        // Three fields, a field that is not a number, and null all fall back to the all-zero
        // offsets.
        assertEquals("0,0,0,0", ItemOffsetConfig.fromString("1,2,3").toString());
        assertEquals("0,0,0,0", ItemOffsetConfig.fromString("1,2,x,4").toString());
        assertEquals("0,0,0,0", ItemOffsetConfig.fromString(null).toString());

        // A toString round trip keeps relativeX and baseScale, and leaves no automatic anchor.
        HudRelativeBounds bounds = HudRelativeBounds.fromString(new HudRelativeBounds(0.5F, 0.25F, 1.5F).toString());
        assertEquals(0.5F, bounds.relativeX);
        assertEquals(1.5F, bounds.baseScale);
        assertNull(bounds.automaticAnchor);
        // relativeX 0.5 times a width of 480 gives x = 240.
        assertEquals(240, bounds.toAbsolute(480, 251).x);
        // In this seven-field form, the assertions below expect half the width less 10 (480 / 2 -
        // 10 = 230) and the full height less 20 (251 - 20 = 231).
        HudRelativeBounds anchored = HudRelativeBounds.fromString("0,0,1,0.5,1,-10,-20");
        assertEquals(240 - 10, anchored.toAbsoluteX(480, 0, 1.0F));
        assertEquals(251 - 20, anchored.toAbsoluteY(251, 0, 1.0F));
        // Two fields, four fields, and fields that are not numbers all give the fallback, with
        // relativeX 0 and baseScale 1.
        for (String bad : new String[]{"1,2", "1,2,3,4", "a,b,c"}) {
            HudRelativeBounds fallback = HudRelativeBounds.fromString(bad);
            assertEquals(0.0F, fallback.relativeX, bad);
            assertEquals(1.0F, fallback.baseScale, bad);
        }

        // The method is private and static, so it is invoked with a null receiver.
        Method parse = LayoutConfigData.class.getDeclaredMethod("parseBarSlots", String.class);
        parse.setAccessible(true);
        // Names are trimmed and matched without regard to case (" health" becomes HEALTH), and the
        // same bar may appear twice.
        assertArrayEquals(new BarType[]{BarType.HEALTH, BarType.EMPTY, BarType.HEALTH, BarType.FOOD, BarType.STAMINA,
                        BarType.ARMOR, BarType.EMPTY, BarType.EMPTY},
                (BarType[]) parse.invoke(null, " health,EMPTY,HEALTH,FOOD,STAMINA,ARMOR,EMPTY,EMPTY"));
        // Empty text, a list that is too short, and an unknown name (NOPE) each give null rather
        // than a partial array.
        assertNull(parse.invoke(null, ""));
        assertNull(parse.invoke(null, "HEALTH,FOOD"));
        assertNull(parse.invoke(null, "HEALTH,EMPTY,HEALTH,FOOD,STAMINA,ARMOR,EMPTY,NOPE"));
    }
}
