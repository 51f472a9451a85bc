package create.birthday.withmusic.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import create.birthday.withmusic.MyTouch.DragTouchListener;
import create.birthday.withmusic.R;

/**
 * A sticker on the photo: its content (set by the subclass) with controls, a border and a remove
 * icon on the top-right corner. It drags with the finger; touching it shows the controls again.
 */
public abstract class BaseStickerView extends FrameLayout {

    /** Told after the user takes a sticker off its layout with the remove icon. */
    public interface StickerRemoveListener {
        void onStickerRemoved();
    }

    private static final int STICKER_DP = 120;
    private static final int CONTROL_DP = 24;

    private final ImageView removeIcon;
    private final Paint borderPaint = new Paint();
    private final int inset;
    private final DragTouchListener drag = new DragTouchListener();
    private boolean controlsHidden;

    protected BaseStickerView(Context context, final StickerRemoveListener listener) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (STICKER_DP * density);
        int control = (int) (CONTROL_DP * density);
        inset = control / 2;
        // A new sticker sits in the middle of its layout.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);

        removeIcon = new ImageView(context);
        removeIcon.setImageResource(R.drawable.remove);
        removeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(BaseStickerView.this);
                listener.onStickerRemoved();
            }
        });
        addView(removeIcon, new LayoutParams(control, control, Gravity.TOP | Gravity.RIGHT));
    }

    /** Adds the content under the remove icon, inset so that the icon sits on its corner. */
    protected void setMainView(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(inset, inset, inset, inset);
        addView(content, 0, params);
    }

    /** Hides or shows the border and the remove icon, e.g. before the photo is captured. */
    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        removeIcon.setVisibility(hidden ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!controlsHidden) {
            // The border is drawn just outside the content, under the children.
            float out = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset - out, inset - out, getWidth() - inset + out, getHeight() - inset + out, borderPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
        }
        return drag.onTouch(this, event);
    }
}
