// Stand-in for Minecraft 1.21.1's I18n (not served here): formats translations of the current Language (the en_us.json files on the classpath); a missing key gives the key.
package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public class I18n {
    private I18n() {
    }

    public static String get(String translateKey, Object... parameters) {
        String pattern = Language.getInstance().getOrDefault(translateKey);
        try {
            return String.format(pattern, parameters);
        } catch (IllegalFormatException exception) {
            return "Format error: " + pattern;
        }
    }

    public static boolean exists(String key) {
        return Language.getInstance().has(key);
    }
}
