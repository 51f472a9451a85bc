package create.birthday.colorpicker.builder;

import android.content.DialogInterface;

/** The colour picker dialog's positive button: the picked colour and every colour it offers. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
