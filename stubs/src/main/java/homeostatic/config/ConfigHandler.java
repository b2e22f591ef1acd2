// Stand-in for Homeostatic's ConfigHandler (not served here): client placement of the temperature globe, kept in static fields.
package homeostatic.config;

import homeostatic.util.Alignment;

public final class ConfigHandler {
    private ConfigHandler() {
    }

    public static final class Client {
        public static Alignment.AlignmentType globePosition = Alignment.AlignmentType.BOTTOM_CENTER;
        public static int globeOffsetX = 0;
        public static int globeOffsetY = 52;

        private Client() {
        }

        public static Alignment.AlignmentType globePosition() {
            return globePosition;
        }

        public static int globeOffsetX() {
            return globeOffsetX;
        }

        public static int globeOffsetY() {
            return globeOffsetY;
        }
    }
}
