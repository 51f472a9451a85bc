package create.birthday.colorpicker;

/** Told the colour the user picked on the wheel, when the finger lifts. */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
