/*
 * Loads the text overlay fonts as Typeface objects from TrueType files bundled under the app's
 * assets. Every public getter passes one fixed file name to the private load helper, which adds
 * the folder prefix and asks the asset manager for the font. Nothing is cached, so each call
 * builds a new Typeface from the file, and callers that use a font often should keep the result.
 */
package create.birthday.withmusic.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The text overlay fonts, one getter per font name the text dialog offers. Each reads its file
 * from assets/font.
 */
public class FontLoader {

    /**
     * Asset paths are relative to the assets root, so "BLACKJAR.ttf" becomes font/BLACKJAR.ttf.
     * Lookups inside the package are case-sensitive, so the capitalisation in each getter must
     * match the bundled file exactly. If the file is absent, createFromAsset fails when the getter
     * is called, not when the app starts.
     */
    private static Typeface load(Context context, String file) {
        return Typeface.createFromAsset(context.getAssets(), "font/" + file);
    }

    /**
     * Each getter names exactly one file; renaming an asset means editing only the string passed
     * here.
     */
    public static Typeface getBlackJar(Context context) {
        return load(context, "BLACKJAR.ttf");
    }

    public static Typeface getBlackCherry(Context context) {
        return load(context, "BLKCHCRY.ttf");
    }

    public static Typeface getConstanb(Context context) {
        return load(context, "constanb.ttf");
    }

    public static Typeface getHemiHead(Context context) {
        return load(context, "hemi_head.ttf");
    }

    public static Typeface getHotPizza(Context context) {
        return load(context, "hotpizza.ttf");
    }

    public static Typeface getRingm(Context context) {
        return load(context, "RINGM.ttf");
    }

    public static Typeface getSportsNight(Context context) {
        return load(context, "SFSportsNightNS.ttf");
    }

    public static Typeface getShindler(Context context) {
        return load(context, "ShindlerFont.ttf");
    }

    /**
     * The numbered styles share the pattern FontStyleN.ttf, with N running from 1 to 11; a new
     * style needs both its file and a getter with the next number.
     */
    public static Typeface getFontStyle1(Context context) {
        return load(context, "FontStyle1.ttf");
    }

    public static Typeface getFontStyle2(Context context) {
        return load(context, "FontStyle2.ttf");
    }

    public static Typeface getFontStyle3(Context context) {
        return load(context, "FontStyle3.ttf");
    }

    public static Typeface getFontStyle4(Context context) {
        return load(context, "FontStyle4.ttf");
    }

    public static Typeface getFontStyle5(Context context) {
        return load(context, "FontStyle5.ttf");
    }

    public static Typeface getFontStyle6(Context context) {
        return load(context, "FontStyle6.ttf");
    }

    public static Typeface getFontStyle7(Context context) {
        return load(context, "FontStyle7.ttf");
    }

    public static Typeface getFontStyle8(Context context) {
        return load(context, "FontStyle8.ttf");
    }

    public static Typeface getFontStyle9(Context context) {
        return load(context, "FontStyle9.ttf");
    }

    public static Typeface getFontStyle10(Context context) {
        return load(context, "FontStyle10.ttf");
    }

    public static Typeface getFontStyle11(Context context) {
        return load(context, "FontStyle11.ttf");
    }
}
