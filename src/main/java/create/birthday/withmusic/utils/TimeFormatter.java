package create.birthday.withmusic.utils;

import java.util.Locale;

public class TimeFormatter {

    /** Formats a length in milliseconds as mm:ss; 65000 gives 01:05. */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
