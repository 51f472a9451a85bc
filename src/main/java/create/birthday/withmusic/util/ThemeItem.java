package create.birthday.withmusic.util;

/**
 * One entry of the edit dialog's effect list: the thumbnail the list shows and the overlay
 * drawable laid over the photo when it is chosen.
 */
public class ThemeItem {
    private final int thumbnail;
    private final int overlay;

    public ThemeItem(int thumbnail, int overlay) {
        this.thumbnail = thumbnail;
        this.overlay = overlay;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getOverlay() {
        return overlay;
    }
}
