/*
 * Builds a colour picker dialog by collecting settings into one AlertDialog.Builder and one
 * ColorPickerView, both made in the constructor, then assembling them in build(). build() stacks
 * the wheel and, when enabled, a 0–100 lightness SeekBar in a vertical LinearLayout that becomes
 * the dialog's view. The slider drives the wheel's lightness while it moves. The positive button
 * reads the wheel's colour only when it is pressed, so the listener gets the latest pick. Setters
 * return this for chaining; enableSliders, setAccentColor and initialColor take effect in the
 * built dialog only if called before build().
 */
package create.birthday.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import create.birthday.colorpicker.ColorPickerView;
import create.birthday.colorpicker.OnColorSelectedListener;
import create.birthday.withmusic.R;

/**
 * Builds the colour picker: an AlertDialog holding a ColorPickerView and, when enabled, a
 * lightness slider. Its positive button hands the picked colour to a ColorPickerClickListener.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private boolean slidersEnabled;
    /**
     * Null until setAccentColor is called, which leaves the slider with its default tint; the
     * boxed type is what tells "unset" apart from any colour.
     */
    private Integer accentColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        pickerView.setId(R.id.colorPickerWheel);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        pickerView.setInitialColor(color);
        return this;
    }

    /** FLOWER is the only wheel the picker draws. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType type) {
        return this;
    }

    /** The number of rings of dots. */
    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        pickerView.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time rather than when the button is set up, so it includes every
                // wheel touch and slider move made while the dialog was open.
                int color = pickerView.getSelectedColor();
                // The wheel offers a single pick, so the picked colour is the only one.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Adds the lightness slider under the wheel. */
    public ColorPickerDialogBuilder enableSliders(boolean enabled) {
        slidersEnabled = enabled;
        return this;
    }

    /** The colour of the slider. */
    public ColorPickerDialogBuilder setAccentColor(int color) {
        accentColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(pickerView);
        // The flag is read only here, so enableSliders after build() has no effect on the built
        // dialog.
        if (slidersEnabled) {
            SeekBar lightness = new SeekBar(context);
            lightness.setId(R.id.colorPickerLightness);
            lightness.setMax(100);
            float[] hsv = new float[3];
            // The slider starts at the wheel's current colour, so initialColor must be set before
            // build(); for example, an HSV value of 0.5 rounds to progress 50.
            Color.colorToHSV(pickerView.getSelectedColor(), hsv);
            lightness.setProgress(Math.round(hsv[2] * 100));
            if (accentColor != null) {
                lightness.setProgressTintList(ColorStateList.valueOf(accentColor));
                lightness.setThumbTintList(ColorStateList.valueOf(accentColor));
            }
            lightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps progress 0–100 onto 0–1, e.g. 75 becomes 0.75; it fires on code changes
                    // as well as user drags.
                    pickerView.setLightness(progress / 100f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(lightness);
        }
        builder.setView(content);
        return builder.create();
    }
}
