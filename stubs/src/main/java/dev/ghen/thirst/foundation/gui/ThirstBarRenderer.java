// Stand-in for Thirst Was Taken's ThirstBarRenderer (not served here): cancelRender stops the thirst bar from drawing.
package dev.ghen.thirst.foundation.gui;

public final class ThirstBarRenderer {
    public static boolean cancelRender = false;

    private ThirstBarRenderer() {
    }
}
