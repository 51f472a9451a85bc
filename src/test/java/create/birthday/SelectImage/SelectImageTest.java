/*
 * Checks the screen that arranges picked photos: it gets three photos through the extra_photos_url
 * extra, and the tests drive reordering, a switch between square and original-shape grids, removal
 * by tap, and onward and back navigation. The order the screen keeps lives in the static
 * PhotoAdapter.selectedImages, so assertOrder checks it, and the grid's item count, against
 * indexes into p, the files in the order written. The photos are 40, 60 and 80 px wide and 40
 * high, so a square cell has aspect 1 while an original one shows 1, 1.5 or 2.
 */
package create.birthday.SelectImage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import create.birthday.TestMedia;
import create.birthday.SelectImage.LayoutUI.SelectImage;
import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.adapter.OriginalPhotoAdapter;
import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.SelectImage.helper.ItemTouchCallback;
import create.birthday.withmusic.R;

@RunWith(RobolectricTestRunner.class)
public class SelectImageTest {

    /**
     * Index i is the photo written i-th, the numbering assertOrder uses.
     */
    private final List<FileNode> p = new ArrayList<>();
    private SelectImage activity;
    private RecyclerView grid;

    /** Opens SelectImage as the start screen does, with three photos, and lays out its grid. */
    private void open() throws Exception {
        for (int i = 0; i < 3; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), "p" + i + ".jpg");
            p.add(new FileNode(TestMedia.writeJpeg(f, TestMedia.COLORS[i], 40 + 20 * i, 40).getPath()));
        }
        // A copy is sent, so p keeps the starting order however the screen reorders.
        Intent intent = new Intent().putExtra("extra_photos_url", new ArrayList<>(p));
        activity = Robolectric.buildActivity(SelectImage.class, intent).setup().get();
        grid = activity.findViewById(R.id.recyclerview_selected_photos);
        // Idle so the grid is laid out and its view holders exist.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView.ViewHolder cell(int pos) {
        return grid.findViewHolderForAdapterPosition(pos);
    }

    /** Width over height of the photo's view in cell pos. */
    private float aspect(int pos) {
        android.view.View image = cell(pos).itemView.findViewById(R.id.imgPhoto);
        // Float division keeps ratios such as 1.5 that int division would cut.
        return image.getWidth() / (float) image.getHeight();
    }

    private void assertOrder(int... order) {
        List<FileNode> expected = new ArrayList<>();
        for (int i : order) expected.add(p.get(i));
        assertEquals(expected, PhotoAdapter.selectedImages);
        // The grid must hold exactly the listed photos, not only have the same static list.
        assertEquals(order.length, grid.getAdapter().getItemCount());
    }

    @Test
    public void reorderSwitchRemoveAndGoOn() throws Exception {
        open();
        assertEquals(3, grid.getChildCount());
        // Cell 2 holds the 80 by 40 photo, yet in the square grid its view is square.
        assertEquals(1f, aspect(2), 0.01f);

        // A long press hands the cell to the ItemTouchHelper, which calls onMove as it passes.
        assertTrue(cell(0).itemView.performLongClick());
        // Moving cell 0 to cell 2 sends p0 to the end: 0,1,2 becomes 1,2,0.
        new ItemTouchCallback((PhotoAdapter) grid.getAdapter()).onMove(grid, cell(0), cell(2));
        assertOrder(1, 2, 0);

        activity.findViewById(R.id.tvOriginal).performClick();
        assertTrue(grid.getAdapter() instanceof OriginalPhotoAdapter);
        idle();
        // The switch keeps the order.
        assertOrder(1, 2, 0);
        // Cell 1 now holds p2, 80 by 40, shown at its own ratio of 2.
        assertEquals(2f, aspect(1), 0.05f);
        activity.findViewById(R.id.tvSquare).performClick();
        // Compares the exact class, not instanceof, to tell the square adapter from the original
        // one.
        assertEquals(PhotoAdapter.class, grid.getAdapter().getClass());
        idle();
        assertOrder(1, 2, 0);

        // Cell 1 holds p2, so tapping it leaves 1,0.
        cell(1).itemView.performClick();
        assertOrder(1, 0);

        // Both the count badge and the layout row must open VideoActivity.
        for (int id : new int[]{R.id.imgImageCount, R.id.llImagelayout}) {
            activity.findViewById(id).performClick();
            assertEquals("create.birthday.SelectImage.LayoutUI.VideoActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.left_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    /** A move shifts the photos between by one, either way, and a drag in steps ends as a jump. */
    @Test
    public void moveShiftsThePhotosBetween() throws Exception {
        open();
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        // p2 goes to the front and the two it passes shift right: 2,0,1.
        adapter.onItemMove(2, 0);
        assertOrder(2, 0, 1);
        adapter.onItemMove(0, 1);
        // Two one-step moves carry p0 back from 1 to 2 and, with the first, restore 0,1,2.
        adapter.onItemMove(1, 2);
        assertOrder(0, 1, 2);
    }

    /** A tap removes the photo in that cell now, after earlier removals and moves; an Original
     * cell removes too, and its long press starts no drag. */
    @Test
    public void tapRemovesThePhotoShownThere() throws Exception {
        open();
        // Removes p0, leaving 1,2.
        cell(0).itemView.performClick();
        idle();
        ((PhotoAdapter) grid.getAdapter()).onItemMove(1, 0);
        idle();
        // The tap must remove p2, the photo in the cell now, not the one cell 0 held first.
        cell(0).itemView.performClick();
        assertOrder(1);

        activity.findViewById(R.id.tvOriginal).performClick();
        idle();
        // false means no long-click handler took the press, so no drag starts.
        assertFalse(cell(0).itemView.performLongClick());
        cell(0).itemView.performClick();
        // Empty order and a grid with no items.
        assertOrder();
    }
}
