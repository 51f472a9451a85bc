// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.colorpicker.builder;
import android.content.DialogInterface;
public interface ColorPickerClickListener { void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors); }
