// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.util;
public class ThemeItem { public ThemeItem(int thumb, int overlay) {} public int getOverlay() { return 0; } }
