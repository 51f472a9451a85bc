/*
 * Wraps a FIT_CENTER ImageView as BaseStickerView's main content, so the drawable scales within
 * the sticker, inset beneath the border and remove icon.
 */
package create.birthday.withmusic.sticker;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker (an emoji drawable) with the controls of BaseStickerView.
 */
public class StickerView extends BaseStickerView {
    private final ImageView image;

    public StickerView(Context context, StickerRemoveListener listener) {
        super(context, listener);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setMainView(image);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }
}
