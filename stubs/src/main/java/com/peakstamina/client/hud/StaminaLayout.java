// Stand-in for Peak Stamina's StaminaLayout (not served here): where each part of the stamina HUD sits on the 512x512 texture sheet.
package com.peakstamina.client.hud;

public final class StaminaLayout {
    public static final Data INSTANCE = new Data();

    private StaminaLayout() {
    }

    public static final class UVRect {
        public final int u;
        public final int v;
        public final int w;
        public final int h;

        public UVRect(int u, int v, int w, int h) {
            this.u = u;
            this.v = v;
            this.w = w;
            this.h = h;
        }
    }

    public static final class Data {
        public UVRect empty_left = new UVRect(0, 0, 6, 12);
        public UVRect empty_mid = new UVRect(6, 0, 116, 12);
        public UVRect empty_right = new UVRect(122, 0, 6, 12);
        public UVRect fill_left = new UVRect(0, 12, 6, 12);
        public UVRect fill_mid = new UVRect(6, 12, 116, 12);
        public UVRect fill_right = new UVRect(122, 12, 6, 12);
        public UVRect icon_empty = new UVRect(0, 24, 16, 20);
        public UVRect icon_full = new UVRect(16, 24, 16, 20);
    }
}
