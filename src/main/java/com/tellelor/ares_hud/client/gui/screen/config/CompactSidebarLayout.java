/*
 * Holds pure arithmetic for a sidebar: its width, the vertical bands for content and choices, the
 * scroll limit, and whether a row fits fully inside a viewport.
 */
package com.tellelor.ares_hud.client.gui.screen.config;

final class CompactSidebarLayout {
    static final int ROW_HEIGHT = 24;

    static int width(int screenWidth) {
        // Example: a 400-wide screen gives min(376, clamp(100,152,176)=152) = 152; a 100-wide
        // screen gives min(96, 152) = 96.
        return Math.min(Math.max(96, screenWidth - 24), Math.clamp(screenWidth / 4, 152, 176));
    }

    static int contentTop(boolean compact, int screenHeight) {
        return compact ? 76 : screenHeight < 300 ? 108 : 132;
    }

    static int contentBottom(int screenHeight) {
        return screenHeight - 64;
    }

    static int choiceTop(boolean compact, int screenHeight) {
        var top = contentTop(compact, screenHeight);
        // Choices start 52 below the content top when at least 100 px of content height remains,
        // otherwise 26.
        return top + (contentBottom(screenHeight) - top >= 100 ? 52 : 26);
    }

    static int scrollLimit(int contentHeight, int viewportTop, int viewportBottom) {
        return Math.max(0, contentHeight - Math.max(0, viewportBottom - viewportTop));
    }

    static boolean rowVisible(int rowTop, int rowHeight, int viewportTop, int viewportBottom) {
        return rowTop >= viewportTop && rowTop + rowHeight <= viewportBottom;
    }
}
