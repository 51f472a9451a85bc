// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.sticker;
import android.content.Context; import android.widget.FrameLayout;
public class BaseStickerView extends FrameLayout { public interface StickerRemoveListener { void onStickerRemoved(); }
 public BaseStickerView(Context c) { super(c); }
 public void setControlItemsHidden(boolean h) {} }
