// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.utils;
public class TimeFormatter { public static String formatDuration(long ms) { return null; } }
