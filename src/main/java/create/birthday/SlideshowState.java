package create.birthday;

/**
 * Where the editor's preview slideshow stands. It is static so that a restarted slideshow
 * resumes from the photo last shown; it goes back to 0 once the last photo has been shown.
 */
public class SlideshowState {
    /** Index of the photo last shown by the preview slideshow. */
    public static int position;
}
