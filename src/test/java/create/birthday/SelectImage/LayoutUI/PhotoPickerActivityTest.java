/*
 * Drives the photo picker under Robolectric against a MediaStore holding three real JPEGs,
 * checking folder grouping, picking and unpicking in the grid, a camera round trip, the selected
 * strip, the Next hand-off and the storage permission gate. setUp must register the store, add the
 * photos and grant storage before it builds the picker, because the picker reads the store as it
 * starts; idle then lets queued main-thread work settle. cell looks inside the RecyclerView that
 * is the view of the ViewPager's current fragment, so the folder page on show decides what a
 * position means. picked counts the strip adapter, which the tests treat as the picker's record of
 * chosen photos.
 */
package create.birthday.SelectImage.LayoutUI;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.Model.PhotoFolder;
import create.birthday.SelectImage.Utilies.MediaPathUtils;
import create.birthday.SelectImage.adapter.FolderAdapter;
import create.birthday.SelectImage.adapter.ImagePagerAdapter;
import create.birthday.TestMedia;
import create.birthday.withmusic.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    /**
     * The pair that setUp grants and that the last test expects to be requested, in this order.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Kept so tests can compare FileNodes built from these paths; the order they were added sets
     * the order of the all-photos list.
     */
    private File a1, b1, a2;
    private PhotoPickerActivity picker;

    /** 3 photos in 2 folders, added Trip, Party, Trip; then the app starts. */
    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        // Registered before any insert, so the addPhoto calls below land in a provider.
        TestMedia.registerMediaStore();
        File root = Environment.getExternalStorageDirectory();
        // A plain Activity serves only as the Context for the inserts, since the picker must not
        // exist yet.
        Activity host = Robolectric.setupActivity(Activity.class);
        // Adding Trip, Party, Trip gives bucket order Trip then Party, and all-photos order a1,
        // b1, a2.
        a1 = TestMedia.addPhoto(host, new File(root, "Trip"), "a1.jpg", Color.RED);
        b1 = TestMedia.addPhoto(host, new File(root, "Party"), "b1.jpg", Color.GREEN);
        a2 = TestMedia.addPhoto(host, new File(root, "Trip"), "a2.jpg", Color.BLUE);
        // Granted on the application before the picker is built, so its start-up check passes and
        // it reads at once; foldersAreReadOnceStorageIsGranted denies instead.
        shadowOf(host.getApplication()).grantPermissions(READ, WRITE);
        picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        idle();
    }

    private void idle() {
        // idleFor also runs main-looper tasks posted with a delay of up to one second, not only
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView list(int id) {
        return (RecyclerView) picker.findViewById(id);
    }

    private View row(int listId, int position) {
        // findViewHolderForAdapterPosition gives null for a position not yet bound, so callers
        // idle first or this throws.
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A cell of the grid of the page shown. */
    private View cell(int position) {
        ViewPager pager = (ViewPager) picker.findViewById(R.id.vpPhotos);
        RecyclerView grid = (RecyclerView) ((ImagePagerAdapter) pager.getAdapter())
                .getFragment(pager.getCurrentItem()).getView();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String bubble(int position) {
        // Child 1 of the cell is taken to be the label showing the pick's order number.
        return ((TextView) ((ViewGroup) cell(position)).getChildAt(1)).getText().toString();
    }

    private int picked() {
        return list(R.id.rvSelected).getAdapter().getItemCount();
    }

    @Test
    public void pickTwoTakeOneDeleteOneAndGoNext() throws Exception {
        // With nothing picked, Next starts no activity and only shows a toast.
        picker.findViewById(R.id.btnNext).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals("Pick at least one photo", ShadowToast.getTextOfLatestToast());

        // Three rows: all photos, Trip, Party.
        assertEquals(3, list(R.id.rvFolders).getAdapter().getItemCount());
        // all photos: camera cell, a1, b1, a2
        cell(3).performClick();
        // a2 is tapped first, so it gets number 1: numbers follow tap order, not grid position.
        assertEquals("1", bubble(3));
        cell(1).performClick();
        assertEquals("2", bubble(1));
        // Selection marks are set through posted work, so the looper is drained before reading
        // isSelected.
        idle();
        assertTrue(cell(1).isSelected() && cell(3).isSelected());
        assertFalse(cell(2).isSelected());
        assertEquals(2, picked());

        // Cell 0 on the all-photos page is the camera cell, which starts CameraActivity for a
        // result.
        cell(0).performClick();
        Intent toCamera = shadowOf(picker).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // CameraActivity itself starts a capture intent whose EXTRA_OUTPUT Uri says where the
        // photo must go.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the JPEG where a camera app would, turning the output Uri into a path
        // first.
        File shot = TestMedia.writeJpeg(new File(MediaPathUtils.getPathFromUri(camera, output)), Color.YELLOW, 40, 30);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera's own result code and intent are relayed to the picker, completing the round
        // trip.
        shadowOf(picker).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        assertEquals(3, picked());
        // The new photo comes after a1, b1, a2 on the all-photos page (camera cell at 0), so it is
        // cell 4, and it arrives already picked.
        assertTrue(cell(4).isSelected());

        // Strip row 0 is a2, the first pick, so deleting it unmarks cell 3 and leaves a1 picked.
        row(R.id.rvSelected, 0).findViewById(R.id.imgDelete).performClick();
        idle();
        assertEquals(2, picked());
        assertFalse(cell(3).isSelected());
        assertTrue(cell(1).isSelected());

        picker.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectImage.class.getName(), next.getComponent().getClassName());
        // Next hands SelectImage the picks in picking order, a1 then the shot, under
        // extra_photos_url.
        assertEquals(asList(new FileNode(a1.getPath()), new FileNode(shot.getPath())),
                next.getSerializableExtra("extra_photos_url"));
    }

    /** All photos first with the camera cell; then buckets in the order met, each its own photos. */
    @Test
    public void photosAreGroupedByBucket() {
        FolderAdapter folders = (FolderAdapter) list(R.id.rvFolders).getAdapter();
        PhotoFolder all = folders.getItem(0), trip = folders.getItem(1), party = folders.getItem(2);
        // The all-photos entry is told apart by an empty folderName.
        assertEquals("", all.folderName);
        assertEquals(asList(new FileNode(a1.getPath()), new FileNode(b1.getPath()), new FileNode(a2.getPath())), all.images);
        assertEquals("Trip", trip.displayName);
        assertEquals(asList(new FileNode(a1.getPath()), new FileNode(a2.getPath())), trip.images);
        assertEquals(asList(new FileNode(b1.getPath())), party.images);
        // Party's cover is its only photo.
        assertEquals(b1.getPath(), party.coverPath);

        // Tapping the Trip row switches the pager to Trip's page.
        row(R.id.rvFolders, 1).performClick();
        idle();
        // Trip's page: its two photos, no camera cell
        assertEquals(2, ((RecyclerView) cell(0).getParent()).getAdapter().getItemCount());
        // An empty list leaves the adapter with zero rows.
        folders.setItems(asList());
        assertEquals(0, folders.getItemCount());
    }

    /** A second tap unpicks; a pick shows on every page; a strip delete unmarks it everywhere. */
    @Test
    public void marksFollowTheSelectionAcrossPages() {
        // On Trip's page cell 0 is a1 and cell 1 is a2.
        row(R.id.rvFolders, 1).performClick();
        idle();
        cell(1).performClick();
        cell(1).performClick();
        idle();
        assertFalse(cell(1).isSelected());
        assertEquals(0, picked());

        // a2 is picked on Trip's page, then the all-photos page must show it marked as its cell 3.
        cell(1).performClick();
        row(R.id.rvFolders, 0).performClick();
        idle();
        assertTrue(cell(3).isSelected());

        row(R.id.rvSelected, 0).findViewById(R.id.imgDelete).performClick();
        idle();
        assertFalse(cell(3).isSelected());
        // The strip delete must also unmark a2 on Trip's page, not only on the page shown when
        // deleting.
        row(R.id.rvFolders, 1).performClick();
        idle();
        assertFalse(cell(1).isSelected());
    }

    /** Without storage the picker asks for it and reads nothing; refused it stays empty, granted it lists. */
    @Test
    public void foldersAreReadOnceStorageIsGranted() {
        // Permissions are denied and a fresh picker built, so its start-up check fails and it
        // asks.
        shadowOf(picker.getApplication()).denyPermissions(READ, WRITE);
        picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        assertEquals(asList(READ, WRITE), asList(request.requestedPermissions));
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // The refusal is delivered by hand; the picker must then list no folders.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        idle();
        assertEquals(0, list(R.id.rvFolders).getAdapter().getItemCount());

        // Granting on the application first makes any check the picker repeats agree with the
        // granted result delivered next.
        shadowOf(picker.getApplication()).grantPermissions(READ, WRITE);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{granted, granted});
        idle();
        assertEquals(3, list(R.id.rvFolders).getAdapter().getItemCount());
        // The all-photos page has the camera cell plus the three photos.
        assertEquals(4, ((RecyclerView) cell(0).getParent()).getAdapter().getItemCount());
    }
}
