/*
 * Captures one photo with the system camera into a new MediaStore entry and returns that photo's
 * file path to the caller. onCreate launches the camera on a fresh start, and photoUrl holds the
 * entry's content URI across recreation through onSaveInstanceState. Both onActivityResult and the
 * restore path end in returnPhoto, which sets RESULT_OK with the path, or discardPhoto, which
 * deletes the file and finishes without setting a result.
 */
package create.birthday.SelectImage.LayoutUI;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import create.birthday.SelectImage.Utilies.ImageFileUtils;
import create.birthday.SelectImage.Utilies.MediaPathUtils;

import java.io.File;

public class CameraActivity extends AppCompatActivity {
    private String photoUrl;
    private final String extraPhotoUrlKey = "extra_photo_url";
    private final int captureRequestCode = 2002;

    /**
     * Runs when the activity is recreated. It keeps the saved entry only if its URI resolves to a
     * non-empty path that ImageFileUtils.isValidImage accepts. Any exception is printed and the
     * activity stays open.
     */
    private void handlePhotoUri(String photoUri) {
        String photoPath = MediaPathUtils.getPathFromUri(this, Uri.parse(photoUri));
        try {
            if (!TextUtils.isEmpty(photoPath) && ImageFileUtils.isValidImage(new File(photoPath)))
                returnPhoto(photoUri);
            else
                discardPhoto(photoUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void discardPhoto(String photoUri) {
        String path = MediaPathUtils.getPathFromUri(this, Uri.parse(photoUri));
        if (!TextUtils.isEmpty(path))
            ImageFileUtils.deleteFile(new File(path));
        finish();
    }

    /**
     * The result extra holds the resolved file path, not the content URI string.
     */
    private void returnPhoto(String photoUri) {
        Intent result = new Intent();
        result.putExtra(extraPhotoUrlKey, MediaPathUtils.getPathFromUri(this, Uri.parse(photoUri)));
        setResult(RESULT_OK, result);
        finish();
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // An empty ContentValues still inserts a new image row. The camera writes into it through
        // EXTRA_OUTPUT, and the URI is remembered because the result Intent is never read.
        Uri capturedImage = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photoUrl = capturedImage.toString();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
        startActivityForResult(intent, captureRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled capture, removes the pre-inserted entry's file.
        if (captureRequestCode == requestCode && resultCode == RESULT_OK) {
            returnPhoto(photoUrl);
        } else {
            discardPhoto(photoUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoUrl = savedInstanceState.getString(extraPhotoUrlKey);

            if (!TextUtils.isEmpty(photoUrl))
                handlePhotoUri(photoUrl);
        }
        // Only a fresh start launches the camera, so a restored instance never opens it a second
        // time.
        if (savedInstanceState == null)
            launchCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putString(extraPhotoUrlKey, photoUrl);
    }
}
