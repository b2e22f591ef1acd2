// Stand-in for Minecraft 1.21.1's EditBox (not served here): a real single-line text field (cursor, selection, typing, deleting, filter, responder); only members the mod calls.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class EditBox extends AbstractWidget {
    private static final ResourceLocation TEXT_FIELD = ResourceLocation.withDefaultNamespace("widget/text_field");
    private static final ResourceLocation TEXT_FIELD_HIGHLIGHTED = ResourceLocation.withDefaultNamespace("widget/text_field_highlighted");
    public static final int DEFAULT_TEXT_COLOR = 0xE0E0E0;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textColorUneditable = 0x707070;
    @Nullable
    private String suggestion;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Component hint;

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox editBox, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (editBox != null) {
            setValue(editBox.getValue());
        }
    }

    public void setResponder(@Nullable Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorToEnd(false);
            setHighlightPos(cursorPos);
            onValueChange(text);
        }
    }

    public String getValue() {
        return value;
    }

    public String getHighlighted() {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        return value.substring(start, end);
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    private static boolean isAllowedChatCharacter(char character) {
        return character != '\u00a7' && character >= ' ' && character != 127;
    }

    private static String filterText(String text) {
        StringBuilder builder = new StringBuilder();
        for (char character : text.toCharArray()) {
            if (isAllowedChatCharacter(character)) {
                builder.append(character);
            }
        }
        return builder.toString();
    }

    public void insertText(String textToWrite) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) {
            return;
        }
        String text = filterText(textToWrite);
        int length = text.length();
        if (room < length) {
            if (Character.isHighSurrogate(text.charAt(room - 1))) {
                room--;
            }
            text = text.substring(0, room);
            length = room;
        }
        String newValue = new StringBuilder(value).replace(start, end, text).toString();
        if (filter.test(newValue)) {
            value = newValue;
            setCursorPosition(start + length);
            setHighlightPos(cursorPos);
            onValueChange(value);
        }
    }

    private void onValueChange(String newText) {
        if (responder != null) {
            responder.accept(newText);
        }
    }

    private void deleteText(int count) {
        if (Screen.hasControlDown()) {
            deleteWords(count);
        } else {
            deleteChars(count);
        }
    }

    public void deleteWords(int num) {
        if (!value.isEmpty()) {
            if (highlightPos != cursorPos) {
                insertText("");
            } else {
                deleteCharsToPos(getWordPosition(num));
            }
        }
    }

    public void deleteChars(int num) {
        deleteCharsToPos(getCursorPos(num));
    }

    public void deleteCharsToPos(int position) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int start = Math.min(position, cursorPos);
        int end = Math.max(position, cursorPos);
        if (start != end) {
            String newValue = new StringBuilder(value).delete(start, end).toString();
            if (filter.test(newValue)) {
                value = newValue;
                moveCursorTo(start, false);
                onValueChange(value);
            }
        }
    }

    public int getWordPosition(int numWords) {
        return getWordPosition(numWords, getCursorPosition());
    }

    private int getWordPosition(int numWords, int position) {
        int result = position;
        boolean backwards = numWords < 0;
        for (int word = 0; word < Math.abs(numWords); word++) {
            if (!backwards) {
                int length = value.length();
                result = value.indexOf(' ', result);
                if (result == -1) {
                    result = length;
                } else {
                    while (result < length && value.charAt(result) == ' ') {
                        result++;
                    }
                }
            } else {
                while (result > 0 && value.charAt(result - 1) == ' ') {
                    result--;
                }
                while (result > 0 && value.charAt(result - 1) != ' ') {
                    result--;
                }
            }
        }
        return result;
    }

    public void moveCursor(int delta, boolean select) {
        moveCursorTo(getCursorPos(delta), select);
    }

    private int getCursorPos(int delta) {
        int position = cursorPos;
        int step = delta < 0 ? -1 : 1;
        for (int i = 0; i < Math.abs(delta); i++) {
            position = Mth.clamp(position + step, 0, value.length());
            if (position > 0 && position < value.length()
                    && Character.isLowSurrogate(value.charAt(position)) && Character.isHighSurrogate(value.charAt(position - 1))) {
                position += step;
            }
        }
        return position;
    }

    public void moveCursorTo(int position, boolean select) {
        setCursorPosition(position);
        if (!select) {
            setHighlightPos(cursorPos);
        }
    }

    public void setCursorPosition(int position) {
        cursorPos = Mth.clamp(position, 0, value.length());
        scrollTo(cursorPos);
    }

    public void moveCursorToStart(boolean select) {
        moveCursorTo(0, select);
    }

    public void moveCursorToEnd(boolean select) {
        moveCursorTo(value.length(), select);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isActive() || !isFocused()) {
            return false;
        }
        // Shift and control count here when set in the GLFW modifier bits 1 and 2 as well as when
        // Screen reports them held, unlike Minecraft's EditBox, which reads only Screen's held-key
        // checks, so there a caller's modifiers with no key held change nothing.
        boolean shift = (modifiers & 1) != 0 || Screen.hasShiftDown();
        boolean control = (modifiers & 2) != 0 || Screen.hasControlDown();
        switch (keyCode) {
            case 259 -> {
                if (isEditable) {
                    if (control) {
                        deleteWords(-1);
                    } else {
                        deleteChars(-1);
                    }
                }
                return true;
            }
            case 261 -> {
                if (isEditable) {
                    if (control) {
                        deleteWords(1);
                    } else {
                        deleteChars(1);
                    }
                }
                return true;
            }
            case 262 -> {
                if (control) {
                    moveCursorTo(getWordPosition(1), shift);
                } else {
                    moveCursor(1, shift);
                }
                return true;
            }
            case 263 -> {
                if (control) {
                    moveCursorTo(getWordPosition(-1), shift);
                } else {
                    moveCursor(-1, shift);
                }
                return true;
            }
            case 268 -> {
                moveCursorToStart(shift);
                return true;
            }
            case 269 -> {
                moveCursorToEnd(shift);
                return true;
            }
            // Only Ctrl+A is handled here; in this stub Ctrl+C, Ctrl+V and Ctrl+X fall through and
            // return false, unlike Minecraft's EditBox, which copies, pastes and cuts through the
            // clipboard before this switch.
            case 65 -> {
                if (control && !shift) {
                    moveCursorToEnd(false);
                    setHighlightPos(0);
                    return true;
                }
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    public boolean canConsumeInput() {
        return isVisible() && isFocused() && isEditable();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        if (isAllowedChatCharacter(codePoint)) {
            if (isEditable) {
                insertText(Character.toString(codePoint));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int offset = Mth.floor(mouseX) - getX();
        if (bordered) {
            offset -= 4;
        }
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        moveCursorTo(font.plainSubstrByWidth(shown, offset).length() + displayPos, Screen.hasShiftDown());
    }

    @Override
    public void playDownSound(SoundManager handler) {
    }

    @Override
    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!isVisible()) {
            return;
        }
        if (isBordered()) {
            guiGraphics.blitSprite(isFocused() ? TEXT_FIELD_HIGHLIGHTED : TEXT_FIELD, getX(), getY(), getWidth(), getHeight());
        }
        int color = isEditable ? textColor : textColorUneditable;
        int cursor = cursorPos - displayPos;
        String shown = font.plainSubstrByWidth(value.substring(displayPos), getInnerWidth());
        boolean cursorShown = cursor >= 0 && cursor <= shown.length();
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        int end = textX;
        int highlight = Mth.clamp(highlightPos - displayPos, 0, shown.length());
        if (!shown.isEmpty()) {
            // The text is drawn as one plain string in this stub, unlike Minecraft's EditBox,
            // which passes each drawn piece through its settable formatter.
            end = guiGraphics.drawString(font, shown, textX, textY, color);
        }
        int cursorX = cursorShown ? textX + font.width(shown.substring(0, cursor)) : (cursor > 0 ? textX + width : textX);
        if (hint != null && shown.isEmpty() && !isFocused()) {
            guiGraphics.drawString(font, hint, textX, textY, color);
        }
        if (suggestion != null && cursorPos == value.length()) {
            guiGraphics.drawString(font, suggestion, end - 1, textY, 0xFF808080);
        }
        // The cursor shows on every frame while focused in this stub, unlike Minecraft's EditBox,
        // which blinks it in 300 ms phases counted from when focus was gained.
        if (isFocused() && cursorShown) {
            // In this stub a full box with the cursor at the end still gets the underscore, unlike
            // Minecraft's EditBox, which draws the vertical bar once the value has reached its
            // maximum length.
            if (cursorPos < value.length()) {
                guiGraphics.fill(cursorX, textY - 1, cursorX + 1, textY + 1 + 9, 0xFFD0D0D0);
            } else {
                guiGraphics.drawString(font, "_", cursorX, textY, color);
            }
        }
        if (highlight != cursor) {
            int highlightX = textX + font.width(shown.substring(0, highlight));
            int left = Math.min(cursorX, highlightX);
            int right = Math.max(cursorX, highlightX);
            // The selection is painted as an opaque blue rectangle over the text in this stub,
            // unlike Minecraft's EditBox, which fills it with its text-highlight render type that
            // inverts the colors beneath.
            guiGraphics.fill(left, textY - 1, right, textY + 1 + 9, 0xFF0000FF);
        }
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public boolean isBordered() {
        return bordered;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorUneditable(int color) {
        textColorUneditable = color;
    }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) {
            super.setFocused(focused);
        }
    }

    private boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean enabled) {
        isEditable = enabled;
    }

    public int getInnerWidth() {
        return isBordered() ? width - 8 : width;
    }

    public void setHighlightPos(int position) {
        highlightPos = Mth.clamp(position, 0, value.length());
        scrollTo(highlightPos);
    }

    private void scrollTo(int position) {
        if (font == null) {
            return;
        }
        displayPos = Math.min(displayPos, value.length());
        int innerWidth = getInnerWidth();
        if (position < displayPos) {
            displayPos = position;
        }
        while (displayPos < position && font.width(value.substring(displayPos, position)) > innerWidth) {
            displayPos++;
        }
        displayPos = Mth.clamp(displayPos, 0, value.length());
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSuggestion(@Nullable String suggestion) {
        this.suggestion = suggestion;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        return "EditBox[\"" + value + "\" " + getX() + "," + getY() + " " + width + "x" + height
                + (isFocused() ? " focused" : "") + (visible ? "" : " hidden") + "]";
    }
}
