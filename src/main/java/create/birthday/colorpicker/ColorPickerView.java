package create.birthday.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel of dots: `density` rings around the centre, the hue set by the angle and the
 * saturation by the distance from the centre, all at one lightness. A touch picks the dot nearest
 * to the finger.
 */
public class ColorPickerView extends View {

    /** The wheel's look. FLOWER: rings of dots that grow towards the rim. */
    public enum WheelType { FLOWER }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Each dot as {x, y, radius, hue, saturation}. */
    private final List<float[]> dots = new ArrayList<float[]>();
    private int density = 10;
    private float lightness = 1f;
    private float selectedHue, selectedSaturation;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDensity(int density) {
        this.density = density;
        dots.clear();
        invalidate();
    }

    /** Selects the given colour; its brightness becomes the wheel's lightness. */
    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        selectedHue = hsv[0];
        selectedSaturation = hsv[1];
        lightness = hsv[2];
        invalidate();
    }

    /** Sets the lightness (0 to 1) of every dot, the picked one included. */
    public void setLightness(float lightness) {
        this.lightness = lightness;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{selectedHue, selectedSaturation, lightness});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square where the height allows it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
    }

    /** Places the dots: ring i of density at i / (density - 1) of the radius, about 6 i dots on it. */
    private void buildDots() {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float step = half / density;
        float wheelRadius = half - step / 2;
        for (int ring = 0; ring < density; ring++) {
            float share = density > 1 ? ring / (float) (density - 1) : 0;
            float ringRadius = share * wheelRadius;
            int count = ring == 0 ? 1 : (int) Math.round(2 * Math.PI * ring);
            // Flower: small dots in the middle, nearly touching ones on the rim.
            float dotRadius = step / 2 * (0.5f + 0.5f * share);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                dots.add(new float[]{
                        getWidth() / 2f + (float) (ringRadius * Math.cos(angle)),
                        getHeight() / 2f + (float) (ringRadius * Math.sin(angle)),
                        dotRadius, (float) Math.toDegrees(angle), share});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dots.isEmpty() && getWidth() > 0) {
            buildDots();
        }
        float[] hsv = {0, 0, lightness};
        for (float[] dot : dots) {
            hsv[0] = dot[3];
            hsv[1] = dot[4];
            dotPaint.setColor(Color.HSVToColor(hsv));
            canvas.drawCircle(dot[0], dot[1], dot[2], dotPaint);
            if (dot[3] == selectedHue && dot[4] == selectedSaturation) {
                // A ring that stands out from the dot's own lightness marks the pick.
                markPaint.setColor(lightness > 0.5f ? Color.BLACK : Color.WHITE);
                canvas.drawCircle(dot[0], dot[1], dot[2] + markPaint.getStrokeWidth(), markPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dots.isEmpty()) {
            buildDots();
        }
        float[] nearest = null;
        float best = Float.MAX_VALUE;
        for (float[] dot : dots) {
            float dx = dot[0] - event.getX();
            float dy = dot[1] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = dot;
            }
        }
        if (nearest != null) {
            selectedHue = nearest[3];
            selectedSaturation = nearest[4];
            invalidate();
            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                listener.onColorSelected(getSelectedColor());
            }
        }
        return true;
    }
}
