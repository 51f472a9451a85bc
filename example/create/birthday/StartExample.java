package create.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import create.birthday.SelectImage.LayoutUI.PhotoPickerActivity;

/**
 * The start example: the app's launcher run under Robolectric, the host here, on a phone-sized
 * screen. The host's part: storage is granted, and the MediaStore serves the photos of folder
 * -Dphotos (each subfolder a bucket); the screen the app shows is saved as PNG file -Dout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        SoLoader.setInTestMode();
        TestMedia.registerMediaStore();
        File[] buckets = new File(System.getProperty("photos")).listFiles(File::isDirectory);
        Arrays.sort(buckets);
        for (File bucket : buckets) {
            File[] photos = bucket.listFiles(File::isFile);
            Arrays.sort(photos);
            for (File photo : photos) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
                RuntimeEnvironment.getApplication().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        // The host's part: the user grants storage before the picker reads the photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        // Glide loads the folder thumbnails on its own threads and posts them back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View screen = picker.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("out"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved the start screen to " + System.getProperty("out"));
    }
}
