// Stand-in for Minecraft 1.21.1's InputConstants (not served here): GLFW key codes and key names; only members the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_0 = 48;
    public static final int KEY_1 = 49;
    public static final int KEY_2 = 50;
    public static final int KEY_3 = 51;
    public static final int KEY_4 = 52;
    public static final int KEY_5 = 53;
    public static final int KEY_6 = 54;
    public static final int KEY_7 = 55;
    public static final int KEY_8 = 56;
    public static final int KEY_9 = 57;
    public static final int KEY_A = 65;
    public static final int KEY_B = 66;
    public static final int KEY_C = 67;
    public static final int KEY_D = 68;
    public static final int KEY_E = 69;
    public static final int KEY_F = 70;
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;
    public static final int KEY_I = 73;
    public static final int KEY_J = 74;
    public static final int KEY_K = 75;
    public static final int KEY_L = 76;
    public static final int KEY_M = 77;
    public static final int KEY_N = 78;
    public static final int KEY_O = 79;
    public static final int KEY_P = 80;
    public static final int KEY_Q = 81;
    public static final int KEY_R = 82;
    public static final int KEY_S = 83;
    public static final int KEY_T = 84;
    public static final int KEY_U = 85;
    public static final int KEY_V = 86;
    public static final int KEY_W = 87;
    public static final int KEY_X = 88;
    public static final int KEY_Y = 89;
    public static final int KEY_Z = 90;
    public static final int KEY_SPACE = 32;
    public static final int KEY_GRAVE = 96;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_INSERT = 260;
    public static final int KEY_DELETE = 261;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_PAGEUP = 266;
    public static final int KEY_PAGEDOWN = 267;
    public static final int KEY_HOME = 268;
    public static final int KEY_END = 269;
    public static final int KEY_NUMPADENTER = 335;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_LALT = 342;
    public static final int KEY_RSHIFT = 344;
    public static final int KEY_RCONTROL = 345;
    public static final int KEY_RALT = 346;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;
    private static final Set<Integer> HELD = new HashSet<>();
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {
    }

    /**
     * Only names that getOrCreate has already made are found here, whereas vanilla also parses an
     * unseen name of the form prefix.number, creates that key, and throws only when no type prefix
     * matches.
     */
    public static Key getKey(String name) {
        Key key = Key.NAME_MAP.get(name);
        if (key == null) {
            throw new IllegalArgumentException("Unknown key name: " + name);
        }
        return key;
    }

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    /**
     * A key also counts as down when setKeyDown recorded it, and with window 0 only that record is
     * read, whereas vanilla asks GLFW alone.
     */
    public static boolean isKeyDown(long window, int key) {
        return HELD.contains(key) || window != 0L && GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
    }

    /** Stand-in hook: the host records here the keys it holds down for the hidden window. */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public Key getOrCreate(int keyCode) {
            return map.computeIfAbsent(keyCode, code -> {
                String name = defaultPrefix + "." + keyName(this, code);
                Key key = new Key(name, this, code);
                Key.NAME_MAP.put(name, key);
                return key;
            });
        }

        private static String keyName(Type type, int code) {
            if (type == MOUSE) {
                return switch (code) {
                    case 0 -> "left";
                    case 1 -> "right";
                    case 2 -> "middle";
                    default -> String.valueOf(code + 1);
                };
            }
            if (code == -1) {
                return "unknown";
            }
            if (code >= KEY_A && code <= KEY_Z || code >= KEY_0 && code <= KEY_9) {
                return String.valueOf((char) Character.toLowerCase(code));
            }
            return switch (code) {
                case KEY_GRAVE -> "grave.accent";
                case KEY_SPACE -> "space";
                case KEY_ESCAPE -> "escape";
                case KEY_RETURN -> "enter";
                case KEY_TAB -> "tab";
                case KEY_BACKSPACE -> "backspace";
                case KEY_INSERT -> "insert";
                case KEY_DELETE -> "delete";
                case KEY_RIGHT -> "right";
                case KEY_LEFT -> "left";
                case KEY_DOWN -> "down";
                case KEY_UP -> "up";
                case KEY_PAGEUP -> "page.up";
                case KEY_PAGEDOWN -> "page.down";
                case KEY_HOME -> "home";
                case KEY_END -> "end";
                case KEY_NUMPADENTER -> "keypad.enter";
                case KEY_LSHIFT -> "left.shift";
                case KEY_LCONTROL -> "left.control";
                case KEY_LALT -> "left.alt";
                case KEY_RSHIFT -> "right.shift";
                case KEY_RCONTROL -> "right.control";
                case KEY_RALT -> "right.alt";
                // Codes not listed here, such as the function keys, get their number as their
                // name, whereas vanilla gives many of them word names.
                default -> String.valueOf(code);
            };
        }
    }

    public static final class Key {
        static final Map<String, Key> NAME_MAP = new HashMap<>();
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
