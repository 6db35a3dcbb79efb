package com.tormevex.etool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

    /**
     * A time in milliseconds as yyyy-MM-dd.
     */
    public static String formatDate(long millis) {
        // A new format per call, so no SimpleDateFormat is shared between callers.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
    }

    /**
     * A length in seconds as mm:ss; minutes above 99 are shown in full.
     */
    public static String formatDuration(long seconds) {
        // e.g. 3725 seconds gives 62:05; negative input gives negative parts.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds of the text read with the pattern, or 0 when it does not match.
     */
    public static long parseTime(String text, String pattern) {
        try {
            // Parsing stops after a match, so trailing text is ignored; the failure value 0 equals
            // the epoch.
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
