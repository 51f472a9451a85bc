// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday;
public class SlideshowState { public static int position; }
