package create.birthday.SelectImage.Utilies;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class UriImageLoader {

    /**
     * Shows the image file at path, decoded at the largest power-of-two reduction that still
     * covers width x height.
     */
    public static void loadFileImage(ImageView view, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
