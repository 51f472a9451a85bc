package create.birthday.SelectImage.Utilies;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageFileUtils {

    /**
     * A file is a valid image when its header decodes to a width and a height above 0.
     */
    public static boolean isValidImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static boolean deleteFile(File file) {
        return file.exists() && file.delete();
    }
}
