// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.sticker;
import android.content.Context;
public class StickerView extends BaseStickerView { public StickerView(Context c, StickerRemoveListener l) { super(c); }
 public void setImageResource(int id) {} }
