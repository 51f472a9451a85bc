// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.colorpicker;
public class ColorPickerView { public enum WheelType { FLOWER } }
