package create.birthday.SelectImage.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Grid photo that is drawn shrunk about its centre by a scale fraction: 0 fills the cell, the
 * zoom scale shrinks a picked photo so the cell's background shows round it as a frame.
 */
public class ScaleImgView extends ImageView {

    private float scale;

    public ScaleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scale of a picked photo: drawn at 80% of its cell. */
    public static float getZoomScale() {
        return 0.2f;
    }

    /** The scale of a photo that is not picked: drawn full size. */
    public static float getReduceScale() {
        return 0f;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(1 - scale, 1 - scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
