// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.colorpicker.builder;
import android.app.AlertDialog; import android.content.Context; import android.content.DialogInterface;
import create.birthday.colorpicker.ColorPickerView; import create.birthday.colorpicker.OnColorSelectedListener;
public class ColorPickerDialogBuilder {
 public static ColorPickerDialogBuilder with(Context c) { return null; }
 public ColorPickerDialogBuilder setTitle(String t) { return this; }
 public ColorPickerDialogBuilder initialColor(int c) { return this; }
 public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType t) { return this; }
 public ColorPickerDialogBuilder density(int d) { return this; }
 public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener l) { return this; }
 public ColorPickerDialogBuilder setPositiveButton(CharSequence s, ColorPickerClickListener l) { return this; }
 public ColorPickerDialogBuilder setNegativeButton(CharSequence s, DialogInterface.OnClickListener l) { return this; }
 public ColorPickerDialogBuilder enableSliders(boolean b) { return this; }
 public ColorPickerDialogBuilder setAccentColor(int c) { return this; }
 public AlertDialog build() { return null; } }
