/*
 * Exercises the video editor under Robolectric with three generated JPEGs whose widths, 30, 40 and
 * 50 px, let shown() map the preview back to index 0, 1 or 2. The photos and starting slide reach
 * the activity through the static fields PhotoAdapter.selectedImages and SlideshowState.position,
 * which must be set before it is built. assertLit checks a tab by comparing every panel's
 * visibility and every icon, label and underline colour against the one chosen tab. The slideshow
 * advances in real time off the main thread, so runFor sleeps in 50 ms steps and drains the main
 * looper between them.
 */
package create.birthday.SelectImage.LayoutUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.SlideshowState;
import create.birthday.TestMedia;
import create.birthday.withmusic.R;

/** The editor screen: preview slideshow, time per photo, theme frames, colour filters, tabs. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    private VideoActivity activity;

    /** Three photos told apart by width (30, 40, 50 px), picked as SelectImage hands them on. */
    @Before
    public void openEditor() throws Exception {
        List<FileNode> photos = new ArrayList<FileNode>();
        for (int i = 0; i < 3; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            // Width 30 + 10 * i gives 30, 40, 50 px at height 20, so each photo is known by width
            // alone.
            photos.add(new FileNode(TestMedia.writeJpeg(f, TestMedia.COLORS[i], 30 + 10 * i, 20).getPath()));
        }
        // Both statics are read when the activity is built, so they must be set first; position 0
        // starts the preview on the first photo.
        PhotoAdapter.selectedImages = photos;
        SlideshowState.position = 0;
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        idle();
    }

    @Test
    public void editorOpensThemeAndFilterCoverPreviewAndBackClearsTrack() {
        // The editor opens on photo 0 with the Edit tab lit.
        assertEquals(0, shown());
        assertLit(R.id.llImageEdit, R.id.imgEdit, R.id.tvEdit, R.id.imgEditLine);
        RecyclerView images = activity.findViewById(R.id.recyclerviewImageEdit);
        // One child view per picked photo.
        assertEquals(3, images.getChildCount());

        activity.findViewById(R.id.llIconOverlay).performClick();
        tapItem(R.id.recyclerviewTheme, 2);
        // Theme item 2 puts fra3 over the whole preview.
        assertShows(R.id.imgEditorAllFrame, R.drawable.fra3);
        activity.findViewById(R.id.llIconFrame).performClick();
        idle();
        tapItem(R.id.recyclerviewColorEffct, 3);
        // Filter item 3 puts s4 in the separate colour layer, so theme and filter can show
        // together.
        assertShows(R.id.imgEditorAllFrameColor, R.drawable.s4);

        VideoActivity.selectedAudioPath = "/sdcard/song.mp3";
        // Back must clear the static audio path as well as finish.
        activity.onBackPressed();
        assertNull(VideoActivity.selectedAudioPath);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTabShowsItsPanelAloneAndLightsItsOwnIconLabelAndLine() {
        // Columns: the view clicked, then the panel, icon, label and underline it must light.
        int[][] tabs = {
                {R.id.llIconMusic, R.id.llMusicPlayer, R.id.imgMusic, R.id.tvMusic, R.id.imgMusicLine},
                {R.id.llIconOverlay, R.id.lltheme, R.id.imgTheme, R.id.tvTheme, R.id.imgThemeLine},
                {R.id.llIconFrame, R.id.llColorFilter, R.id.imgFilter, R.id.tvFilter, R.id.imgFilterLine},
                {R.id.llIconTimer, R.id.llSlideImage, R.id.imgTime, R.id.tvTimer, R.id.imgTimeLine},
                {R.id.llIconEdit, R.id.llImageEdit, R.id.imgEdit, R.id.tvEdit, R.id.imgEditLine}};
        // Tabs are clicked in turn from whatever the last one left, so each click must switch off
        // the tab lit before.
        for (int[] tab : tabs) {
            activity.findViewById(tab[0]).performClick();
            idle();
            assertLit(tab[1], tab[2], tab[3], tab[4]);
        }
    }

    @Test
    public void threeSecondsChosenKeepsEachPhotoThreeSecondsAndPauseHoldsIt() throws Exception {
        activity.findViewById(R.id.llIconTimer).performClick();
        // button3 sets three seconds a photo, and the label reports it.
        activity.findViewById(R.id.button3).performClick();
        assertTrue(text(R.id.tvTimerSecond).endsWith(": 3 sec"));

        activity.findViewById(R.id.imgPlay).performClick();
        // At 2.4 s photo 0 still shows; by 3.4 s photo 1 does, so the switch fell between the two,
        // as a 3 s slide requires.
        runFor(2400);
        assertEquals(0, shown());
        runFor(1000);
        assertEquals(1, shown());
        // A second tap pauses: the icon turns back to play and photo 1 holds for a further 3 s.
        activity.findViewById(R.id.imgPlay).performClick();
        assertIcon(R.drawable.ic_play_circle_outline_black_24dp);
        runFor(3000);
        assertEquals(1, shown());
    }

    @Test
    public void slideshowShowsEachPhotoTwoSecondsThenStopsAndPlayStartsAgain() throws Exception {
        activity.findViewById(R.id.imgPlay).performClick();
        assertIcon(R.drawable.ic_pause_circle_outline_black_24dp);
        // At the default two seconds a photo: photo 0 at 0.3 s, 1 at 2.3 s, 2 at 4.3 s.
        runFor(300);
        assertEquals(0, shown());
        runFor(2000);
        assertEquals(1, shown());
        runFor(2000);
        assertEquals(2, shown());
        // On reaching the last photo the icon has already turned back to play.
        assertIcon(R.drawable.ic_play_circle_outline_black_24dp);
        runFor(2400);
        assertEquals(2, shown());
        // After the end the preview stays on photo 2 while the shared position is reset to 0.
        assertEquals(0, SlideshowState.position);

        // Play after the end starts again from photo 0.
        activity.findViewById(R.id.imgPlay).performClick();
        runFor(300);
        assertEquals(0, shown());
        assertIcon(R.drawable.ic_pause_circle_outline_black_24dp);
        // Stopped and started within one photo: one slideshow goes on, one photo on.
        activity.findViewById(R.id.imgPlay).performClick();
        activity.findViewById(R.id.imgPlay).performClick();
        runFor(2300);
        assertEquals(1, shown());
        // Leaves the slideshow stopped when the test ends.
        activity.findViewById(R.id.imgPlay).performClick();
    }

    private void assertLit(int panel, int icon, int label, int line) {
        // Colour of the lit tab; every other icon and label must be in the icons colour.
        int on = activity.getResources().getColor(R.color.icons_selector);
        int off = activity.getResources().getColor(R.color.icons);
        int[] panels = {R.id.llImageEdit, R.id.llMusicPlayer, R.id.lltheme, R.id.llColorFilter, R.id.llSlideImage};
        int[] icons = {R.id.imgEdit, R.id.imgMusic, R.id.imgTheme, R.id.imgFilter, R.id.imgTime};
        int[] labels = {R.id.tvEdit, R.id.tvMusic, R.id.tvTheme, R.id.tvFilter, R.id.tvTimer};
        int[] lines = {R.id.imgEditLine, R.id.imgMusicLine, R.id.imgThemeLine, R.id.imgFilterLine, R.id.imgTimeLine};
        for (int i = 0; i < 5; i++) {
            // isShown is true only if the view and all its ancestors are visible, so exactly the
            // chosen panel may pass.
            assertEquals(panels[i] == panel, activity.findViewById(panels[i]).isShown());
            int color = icons[i] == icon ? on : off;
            // Filters are compared by value, colour and SRC_ATOP mode both.
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) activity.findViewById(icons[i])).getColorFilter());
            assertEquals(labels[i] == label ? on : off, ((TextView) activity.findViewById(labels[i])).getCurrentTextColor());
            ColorDrawable bar = (ColorDrawable) activity.findViewById(lines[i]).getBackground();
            // An unlit underline takes the line colour, not the icons colour.
            assertEquals(lines[i] == line ? on : activity.getResources().getColor(R.color.line), bar.getColor());
        }
    }

    private void tapItem(int list, int position) {
        // Drains the looper first so the list's items are bound and the view holder exists.
        idle();
        RecyclerView recycler = activity.findViewById(list);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void assertShows(int view, int drawable) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(view)).getDrawable();
        BitmapDrawable expected = (BitmapDrawable) activity.getResources().getDrawable(drawable);
        // sameAs compares pixels, since the two drawables are separate objects.
        assertTrue(shown.getBitmap().sameAs(expected.getBitmap()));
    }

    private void assertIcon(int drawable) {
        assertShows(R.id.imgPlay, drawable);
    }

    /** Which photo the preview shows, by its width. */
    private int shown() {
        ImageView preview = activity.findViewById(R.id.imgPreview);
        // For example a 40 px wide photo gives (40 - 30) / 10 = 1.
        return (((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() - 30) / 10;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets real time pass for the slideshow thread, running what it posts to the main thread. */
    private void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Real sleeps let the slideshow thread's clock run; idling after each passes on what
            // it posted.
            Thread.sleep(50);
            idle();
        }
    }

    private void idle() {
        // Runs only tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
