package app.util;

import java.util.Random;

/**
 * Colours for the letter avatars of the notification list.
 */
public class ColorUtils {

    private static final int[] PALETTE = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65
    };

    public static class SessionSettings {

        private static final Random random = new Random();

        /**
         * A colour picked from the palette, used as the avatar's background.
         */
        public static int getUserId() {
            return PALETTE[random.nextInt(PALETTE.length)];
        }
    }
}
