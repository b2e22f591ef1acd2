// Stand-in for Homeostatic's Alignment (not served here): places an element of a given width against a screen edge or centre.
package homeostatic.util;

public final class Alignment {
    private Alignment() {
    }

    public enum AlignmentType {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
    }

    public static int getX(AlignmentType type, int screenWidth, int elementWidth, int offset) {
        return switch (type) {
            case TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT -> offset;
            case TOP_CENTER, MIDDLE_CENTER, BOTTOM_CENTER -> screenWidth / 2 - elementWidth / 2 + offset;
            case TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT -> screenWidth - elementWidth - offset;
        };
    }

    public static int getY(AlignmentType type, int screenHeight, int offset) {
        return switch (type) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> offset;
            case MIDDLE_LEFT, MIDDLE_CENTER, MIDDLE_RIGHT -> screenHeight / 2 + offset;
            case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> screenHeight - offset;
        };
    }
}
