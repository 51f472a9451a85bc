// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.colorpicker;
public interface OnColorSelectedListener { void onColorSelected(int color); }
