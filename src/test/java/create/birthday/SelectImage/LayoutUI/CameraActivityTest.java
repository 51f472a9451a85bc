/*
 * Robolectric tests of CameraActivity's capture round trip. The activity starts an image-capture
 * intent that carries an output file, then either returns that file's path as a result or deletes
 * the file and finishes with no result. The third test saves state right after launch and builds a
 * fresh activity from that bundle. The fresh activity must decide from the file alone, without
 * starting the camera again. setUp registers TestMedia's media store before each test, before any
 * activity is built.
 */
package create.birthday.SelectImage.LayoutUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import create.birthday.SelectImage.Utilies.MediaPathUtils;
import create.birthday.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        TestMedia.registerMediaStore();
    }

    /** Starts the activity as the picker does; returns the file the camera is asked to write. */
    private File launch(CameraActivity activity) {
        // setup() has already run onCreate, so the capture intent is the first activity started.
        // getNextStartedActivity also takes it off the queue, so a second launch call on the same
        // activity would get null.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI is turned back into a file path so the test can write the photo itself
        // and check whether the file exists.
        return new File(MediaPathUtils.getPathFromUri(activity, output));
    }

    @Test
    public void takenPhotoIsReturnedAsItsFilePath() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        File photo = launch(activity);
        // The file already exists before any capture result arrives, which is why the cancel path
        // has to delete it.
        assertTrue(photo.exists());

        TestMedia.writeJpeg(photo, Color.RED, 40, 30);
        // The data intent is null, as with a camera that writes to EXTRA_OUTPUT. The activity has
        // to take the path from the file it chose, not from returned data.
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The path is returned as a plain string under the "extra_photo_url" extra, not as a URI.
        assertEquals(photo.getAbsolutePath(), shadow.getResultIntent().getStringExtra("extra_photo_url"));
    }

    @Test
    public void cancelledCaptureDeletesTheFileAndReturnsNothing() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        File photo = launch(activity);

        // A cancelled capture must finish the activity, remove the pre-created file and set no
        // result intent.
        shadowOf(activity).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertFalse(photo.exists());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** After recreation the saved row is checked: a real image is kept, an empty file discarded. */
    @Test
    public void recreatedActivityKeepsValidPhotoAndDiscardsEmptyFile() throws Exception {
        ActivityController<CameraActivity> first = Robolectric.buildActivity(CameraActivity.class).setup();
        File photo = launch(first.get());
        Bundle saved = new Bundle();
        // State is saved before the JPEG is written, as if the camera finished while the activity
        // was gone. The file's content is then checked only on restore.
        first.saveInstanceState(saved);
        TestMedia.writeJpeg(photo, Color.BLUE, 40, 30);

        // create(saved) restores from the bundle. No new capture is started, and because the file
        // now holds a decodable image, the result is set at once.
        CameraActivity kept = Robolectric.buildActivity(CameraActivity.class).create(saved).get();
        assertNull(shadowOf(kept).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(kept).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(kept).getResultIntent().getStringExtra("extra_photo_url"));

        ActivityController<CameraActivity> second = Robolectric.buildActivity(CameraActivity.class).setup();
        // This second file is never written after launch, so it stays as it was created. On
        // restore it is deleted and no result is set.
        File empty = launch(second.get());
        saved = new Bundle();
        second.saveInstanceState(saved);

        CameraActivity discarded = Robolectric.buildActivity(CameraActivity.class).create(saved).get();
        assertTrue(discarded.isFinishing());
        assertFalse(empty.exists());
        assertNull(shadowOf(discarded).getResultIntent());
    }
}
