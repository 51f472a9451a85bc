// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.util;
import android.content.Context; import android.graphics.Typeface;
public class FontLoader {
 public static Typeface getBlackJar(Context c) { return null; }
 public static Typeface getBlackCherry(Context c) { return null; }
 public static Typeface getConstanb(Context c) { return null; }
 public static Typeface getHemiHead(Context c) { return null; }
 public static Typeface getHotPizza(Context c) { return null; }
 public static Typeface getRingm(Context c) { return null; }
 public static Typeface getSportsNight(Context c) { return null; }
 public static Typeface getShindler(Context c) { return null; }
 public static Typeface getFontStyle1(Context c) { return null; }
 public static Typeface getFontStyle2(Context c) { return null; }
 public static Typeface getFontStyle3(Context c) { return null; }
 public static Typeface getFontStyle4(Context c) { return null; }
 public static Typeface getFontStyle5(Context c) { return null; }
 public static Typeface getFontStyle6(Context c) { return null; }
 public static Typeface getFontStyle7(Context c) { return null; }
 public static Typeface getFontStyle8(Context c) { return null; }
 public static Typeface getFontStyle9(Context c) { return null; }
 public static Typeface getFontStyle10(Context c) { return null; }
 public static Typeface getFontStyle11(Context c) { return null; }
}
