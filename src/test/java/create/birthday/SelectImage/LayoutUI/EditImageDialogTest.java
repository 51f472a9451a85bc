/*
 * Robolectric tests of the photo edit dialog opened from VideoActivity's image list. The main test
 * cancels an edit, then adds a frame, stickers, an effect, coloured and snap text. It saves the
 * result and samples pixels of the saved file at points measured from the live views. openEditor
 * fills the static selectedImages with three coloured JPEGs and shows the editor before each test.
 * find, tap and tapItem act on the view that openDialog stores, so openDialog must run first.
 * Other tests cover StickerView's controls, each offered font and the colour picker's dot snapping
 * and lightness slider.
 */
package create.birthday.SelectImage.LayoutUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.TestMedia;
import create.birthday.colorpicker.ColorPickerView;
import create.birthday.colorpicker.builder.ColorPickerDialogBuilder;
import create.birthday.withmusic.R;
import create.birthday.withmusic.sticker.StickerView;
import create.birthday.withmusic.util.AppDirs;
import create.birthday.withmusic.view.TextOverlayView;

@RunWith(RobolectricTestRunner.class)
public class EditImageDialogTest {
    private VideoActivity activity;
    /**
     * Root view of the open edit dialog fragment; it is null until openDialog runs.
     */
    private View dialog;

    @Before
    public void openEditor() throws Exception {
        PhotoAdapter.selectedImages = new ArrayList<FileNode>();
        for (int i = 0; i < 3; i++) {
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            PhotoAdapter.selectedImages.add(new FileNode(TestMedia.writeJpeg(photo, TestMedia.COLORS[i], 64, 48).getPath()));
        }
        // visible() attaches and lays out the window, so views have real sizes; centre and the
        // wheel touch points depend on them.
        activity = Robolectric.buildActivity(VideoActivity.class).setup().visible().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T find(int id) {
        return dialog.findViewById(id);
    }

    private void tap(int id) {
        find(id).performClick();
        idle();
    }

    private static void tapItem(View list, int position) {
        ((RecyclerView) list).scrollToPosition(position);
        idle();
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps photo position in the editor's image list: the edit dialog opens on it. */
    private void openDialog(int position) {
        tapItem(activity.findViewById(R.id.recyclerviewImageEdit), position);
        // The dialog fragment is looked up by the empty tag, and its root view becomes the scope
        // of find.
        dialog = activity.getFragmentManager().findFragmentByTag("").getView();
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are in the view's own space. Down and event times are 0, and no meta state
        // is set.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Where a view's centre lands in the captured photo. */
    private static int[] centre(View view) {
        // Starts at the view's own midpoint and adds each ancestor's position up to
        // frameSavedLayout. getX includes translation, so a dragged sticker counts where it now
        // is. Example: a 100 x 40 view at (20, 30) in a parent at (10, 0) gives (80, 50). The view
        // must lie inside frameSavedLayout.
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        for (View v = view; v.getId() != R.id.frameSavedLayout; v = (View) v.getParent()) {
            x += v.getX();
            y += v.getY();
        }
        return new int[]{x, y};
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute differences of the red, green and blue channels and needs the total
        // under 90. For example (0, 255, 0) against (20, 230, 10) gives 55 and passes. The failure
        // message shows the actual pixel in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 90);
    }

    @Test
    public void editedPhotoIsSavedAndTakesItsPlaceInTheList() throws Exception {
        String photo2 = VideoActivity.imageUris.get(1).toString();
        File appDir = new File(Environment.getExternalStorageDirectory(), AppDirs.appFolder);
        openDialog(1);
        // A frame is chosen and then cancelled: the list entry must keep its old URI, and no app
        // folder may be created.
        tapItem(find(R.id.recyclerPhotoFrame), 4);
        tap(R.id.btnCancle);
        assertEquals(photo2, VideoActivity.imageUris.get(1).toString());
        assertFalse(appDir.exists());

        openDialog(1);
        ImageView preview = find(R.id.imgEditPrievr);
        // After the cancel, the reopened preview at (9, 9) must match the photo's own colour.
        assertNear(Color.GREEN, ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(9, 9));
        tapItem(find(R.id.recyclerPhotoFrame), 4);
        tap(R.id.llPhotoeditSticker);
        ViewGroup stickers = find(R.id.fl_Sticker);
        tapItem(find(R.id.recyclerPhotoEdiEmojie), 0);
        ((ViewGroup) stickers.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, stickers.getChildCount());
        tapItem(find(R.id.recyclerPhotoEdiEmojie), 39);
        ViewGroup sticker = (ViewGroup) stickers.getChildAt(0);
        // The drag's end point is not asserted; the sticker's final place is read later through
        // centre.
        touch(sticker, MotionEvent.ACTION_DOWN, 60, 60);
        touch(sticker, MotionEvent.ACTION_MOVE, -30, 135);
        tap(R.id.llPhotoeditEffect);
        tapItem(find(R.id.recyclerPhotoEditThmeme), 10);

        tap(R.id.llPhotoeditText);
        AlertDialog textDialog = getLatestAlertDialog();
        ((EditText) textDialog.findViewById(R.id.textOverlayText)).setText("Happy");
        ((Spinner) textDialog.findViewById(R.id.textOverlayFont)).setSelection(2);
        // The colour button dismisses the text dialog and hands the text and font to chooseColor,
        // which opens the picker.
        textDialog.findViewById(R.id.textOverlayColor).performClick();
        idle();
        AlertDialog picker = getLatestAlertDialog();
        ColorPickerView wheel = picker.findViewById(R.id.colorPickerWheel);
        // r is 0.48 of the wheel's smaller side, just inside the rim. The touch offset (-r/2,
        // -0.866r) is (r·cos 240°, r·sin 240°) from the centre.
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) * 0.48f;
        // 240 degrees on the rim: blue.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f - r / 2, wheel.getHeight() / 2f - r * 0.866f);
        // The colour is read before OK so the text's colour can be compared with it exactly.
        int picked = wheel.getSelectedColor();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The picker reopened the text dialog with the picked colour; its OK adds the text as the
        // second sticker.
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ViewGroup text = (ViewGroup) stickers.getChildAt(1);
        TextView happy = (TextView) text.getChildAt(0);
        assertEquals(Typeface.SERIF, happy.getTypeface());
        assertEquals(picked, happy.getCurrentTextColor());
        // Clicking the text sticker must show its remove control again.
        text.performClick();
        assertEquals(View.VISIBLE, text.getChildAt(1).getVisibility());

        tap(R.id.llPhotoeditSnapText);
        EditText snap = (EditText) ((ViewGroup) find(R.id.snaptext_layout)).getChildAt(0);
        snap.setText("Party");
        idle();
        // The positions are measured before Done, while the dialog's views are still shown; after
        // Done the preview is hidden.
        int[] stickerAt = centre(sticker), stickerRemove = centre(sticker.getChildAt(1));
        int[] textAt = centre(happy), textRemove = centre(text.getChildAt(1)), snapAt = centre(snap);
        tap(R.id.btnDone);

        // The saved copy lives directly in the app folder and replaces entry 1 of the list.
        File saved = new File(VideoActivity.imageUris.get(1).toString());
        assertEquals(appDir, saved.getParentFile());
        assertFalse(preview.isShown());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        int w = out.getWidth();
        assertNear(0xFF2DE5B3, out.getPixel(w - 2, 80));  // frame fra5 at the border
        assertNear(0xFFE52DD1, out.getPixel(stickerAt[0], stickerAt[1]));  // sticker emoji40
        assertNear(0xFF08FB27, out.getPixel(w - 60, 100));  // green under effect s10
        assertNear(0xFF047D13, out.getPixel(w - 60, snapAt[1]));  // the snap text's shade
        // Glyph positions differ between fonts, so the test counts strongly blue, weakly green
        // pixels along the text's row; any such pixel means the coloured text was drawn.
        int blue = 0;
        for (int x = 0; x < w; x++) {
            blue += Color.blue(out.getPixel(x, textAt[1])) > 200 && Color.green(out.getPixel(x, textAt[1])) < 120 ? 1 : 0;
        }
        assertTrue(blue > 0);
        // No remove icons nor sticker border: what lies under them shows.
        assertNear(0xFF08FB27, out.getPixel(stickerRemove[0], stickerRemove[1]));
        assertNear(0xFF08FB27, out.getPixel(stickerAt[0], stickerAt[1] - 49));
        assertNear(0xFF2DE5B3, out.getPixel(textRemove[0], textRemove[1]));
    }

    @Test
    public void removedStickerLeavesItsLayoutAndTouchShowsItsControls() {
        // A one-element array lets the lambda count removals, because a local captured in a lambda
        // must stay effectively final.
        final int[] removed = {0};
        FrameLayout layout = new FrameLayout(activity);
        StickerView sticker = new StickerView(activity, () -> removed[0]++);
        layout.addView(sticker);
        View remove = sticker.getChildAt(1);
        // Hidden controls are GONE; a touch on the sticker must make the remove control visible
        // again.
        sticker.setControlItemsHidden(true);
        assertEquals(View.GONE, remove.getVisibility());
        touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Remove must detach the sticker from its parent and call the callback exactly once.
        assertEquals(0, layout.getChildCount());
        assertEquals(1, removed[0]);
    }

    @Test
    public void everyOfferedFontGivesTheTextItsTypeface() {
        openDialog(0);
        ViewGroup stickers = find(R.id.fl_Sticker);
        String[] fonts = activity.getResources().getStringArray(R.array.text_overlay_fonts);
        for (int i = 0; i < fonts.length; i++) {
            // Each pass opens a new text dialog, and each OK appends one sticker, so sticker i
            // holds the text set in font i.
            new TextOverlayView(activity, "Hi", activity.textStyleListener).show();
            AlertDialog text = getLatestAlertDialog();
            ((Spinner) text.findViewById(R.id.textOverlayFont)).setSelection(i);
            text.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            Typeface font = ((TextView) ((ViewGroup) stickers.getChildAt(i)).getChildAt(0)).getTypeface();
            // Sans serif is the default family; a name addStyledText does not know keeps it too.
            assertEquals(fonts[i], fonts[i].matches("Normal|Sans serif"), font == Typeface.DEFAULT);
        }
    }

    @Test
    public void touchPicksTheNearestDotAndTheSliderSetsItsLightness() {
        final int[] got = new int[3];
        // got[0] records each selected colour. got[1] is set on OK only when the first colour of
        // the list equals the chosen colour, and is 0 otherwise.
        ColorPickerDialogBuilder.with(activity).initialColor(Color.WHITE).density(12).enableSliders(true)
                .setOnColorSelectedListener(color -> got[0] = color)
                .setPositiveButton("ok", (d, color, all) -> got[1] = all[0] == color ? color : 0).build().show();
        idle();
        AlertDialog picker = getLatestAlertDialog();
        ColorPickerView wheel = picker.findViewById(R.id.colorPickerWheel);
        // Near the rim at 0 degrees, a little off the red dot.
        float x = wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) * 0.48f;
        // ACTION_UP 3 px off the 0° axis must still snap to the red dot.
        touch(wheel, MotionEvent.ACTION_UP, x, wheel.getHeight() / 2f + 3);
        assertEquals(Color.RED, got[0]);
        ((SeekBar) picker.findViewById(R.id.colorPickerLightness)).setProgress(50);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Progress 50 must give an HSV value of 0.5 at full saturation and hue 0.
        assertEquals(Color.HSVToColor(new float[]{0, 1, 0.5f}), got[1]);
    }
}
