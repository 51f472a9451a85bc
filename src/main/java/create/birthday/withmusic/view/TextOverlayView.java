// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.view;
import android.app.Activity; import create.birthday.SelectImage.LayoutUI.VideoActivity;
public class TextOverlayView { public TextOverlayView(Activity a, VideoActivity.TextStyleListener l, int color, String text, String font) {}
 public TextOverlayView(Activity a, String text, VideoActivity.TextStyleListener l) {}
 public void show() {} }
