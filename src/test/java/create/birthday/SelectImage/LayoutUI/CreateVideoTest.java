/*
 * End-to-end tests of video creation. The editor's Done button writes numbered frames to the app's
 * temp folder and encodes them with the chosen track through ffmpeg. The gallery activity then
 * lists, shares and deletes the video. Two more tests call AppDirs directly. The tests call the
 * host's ffmpeg and ffprobe through run, so both tools must be on the PATH. The Scanner shadow
 * makes each media scan complete at once, inside the calling code.
 */
package create.birthday.SelectImage.LayoutUI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.*;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.TestMedia;
import create.birthday.withmusic.R;
import create.birthday.withmusic.util.AppDirs;

/** Done -> ffmpeg video -> VideoShowActivity lists, shares, deletes it; then AppDirs' rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateVideoTest.Scanner.class)
public class CreateVideoTest {
    /**
     * Robolectric's external storage root; saveFrameStartsNewSequenceAndDeleteFolderRemovesAll
     * checks that AppDirs.rootPath follows it.
     */
    private final File ext = Environment.getExternalStorageDirectory();
    private final File temp = new File(ext, AppDirs.appFolder + "/" + AppDirs.tempFolder);

    @Test
    public void doneMakesVideoWithTrackThatIsListedSharedAndDeleted() throws Exception {
        // selectedImages is static, so each test replaces it before building the editor. Three 64
        // x 48 JPEGs in distinct colours become the pictures of the video.
        PhotoAdapter.selectedImages = new ArrayList<FileNode>();
        for (int i = 0; i < 3; i++) PhotoAdapter.selectedImages.add(new FileNode(TestMedia.writeJpeg(
                new File(ext, "DCIM/p" + i + ".jpg"), TestMedia.COLORS[i], 64, 48).getPath()));
        File track = new File(ext, "cut.mp3");
        // Files.copy throws if cut.mp3 already exists, so the test depends on fresh external
        // storage for each run.
        Files.copy(getClass().getResourceAsStream("/sine10s.mp3"), track.toPath());
        VideoActivity editor = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The cut track, loaded as restoreRingtone does.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoActivity.selectedAudioPath = track.getPath();
        editor.loadMusic(Uri.parse(track.getPath()), false);
        tap(editor, R.id.imgTheme, R.id.recyclerviewTheme, 2);
        tap(editor, R.id.imgFilter, R.id.recyclerviewColorEffct, 1);

        // AsyncTask work then runs on the calling thread, so the encoding has finished by the time
        // performClick returns and the files can be checked straight after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.imgDone).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Three photos must leave four temp files, and image_0 must equal image_1 byte for byte.
        assertEquals(4, temp.list().length);
        assertArrayEquals(Files.readAllBytes(new File(temp, "image_0.jpg").toPath()),
                Files.readAllBytes(new File(temp, "image_1.jpg").toPath()));
        File video = new File(ext, AppDirs.videoFolder).listFiles()[0];
        // csv=p=0 prints unlabelled lines: one per stream ("video,320,240", then "audio"), then
        // the container duration in seconds.
        String[] probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "csv=p=0", video.getPath()).split("\n");
        assertArrayEquals(new String[]{"video,320,240", "audio"}, new String[]{probe[0], probe[1]});
        double seconds = Double.parseDouble(probe[2]);
        // The video lasts about 8 s although the track lasts 10 s.
        assertEquals(8, seconds, 0.1);

        idle();
        // The shadow retriever cannot read the real file, so the probed duration is registered in
        // milliseconds. The cast truncates the fraction, so 7.9604 s becomes "7960".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + (long) (seconds * 1000));
        // This confirm answers the dialog that Done left showing. Only after it is the temp folder
        // gone and the editor finishing.
        confirm();
        assertFalse(temp.exists());
        assertTrue(editor.isFinishing());
        // The intent the editor started is replayed to build the gallery, so any extras it carries
        // reach VideoShowActivity.
        VideoShowActivity gallery = Robolectric.buildActivity(VideoShowActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        idle();
        ListView list = gallery.findViewById(R.id.lvVideos);
        View row = list.getChildAt(0);
        assertEquals(video.getName(), ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        // The registered duration shows as minutes:seconds truncated to whole seconds, which is
        // why a length just under 8 s reads "00:07".
        assertEquals("00:07", ((TextView) row.findViewById(R.id.txtDuration)).getText().toString());

        row.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        row.findViewById(R.id.imgDelete).performClick();
        // Delete asks first. Confirming removes the file, empties the adapter and shows the
        // empty-list toast.
        confirm();
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    /** saveFrame follows the storage root, starts a new sequence at 0 and makes the video folder. */
    @Test
    public void saveFrameStartsNewSequenceAndDeleteFolderRemovesAll() {
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int n = 0; n < 5; n++) AppDirs.saveFrame(frame, n);
        // Saving index 0 again after indexes 0 to 4 starts a new sequence: the next assertion
        // requires only image_0.jpg to remain.
        AppDirs.saveFrame(frame, 0);
        assertEquals(ext.getAbsolutePath(), AppDirs.rootPath);
        assertArrayEquals(new String[]{"image_0.jpg"}, temp.list());
        assertTrue(new File(ext, AppDirs.videoFolder).isDirectory());
        // A nested non-empty folder checks that deleteFolder removes whole trees.
        new File(temp, "a/b").mkdirs();
        AppDirs.deleteFolder(AppDirs.appFolder);
        assertFalse(new File(ext, AppDirs.appFolder).exists());
        // An absent folder must be ignored without an exception.
        AppDirs.deleteFolder("missing");
    }

    /** The track starts at audioStartSeconds; the pictures set the length, also with a short track. */
    @Test
    public void trackStartsAtOffsetAndVideoKeepsItsLength() throws Exception {
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int n = 0; n < 3; n++) AppDirs.saveFrame(frame, n);
        File track = new File(ext, "late.mp3"); // 3 s of silence, then 1 s of tone
        // Inside a lavfi filter argument the commas of if() and gte() are escaped with
        // backslashes; unescaped, they would split the filter options.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "aevalsrc=if(gte(t\\,3)\\,sin(2*PI*440*t)\\,0):d=4", track.getPath());
        File out = new File(ext, "out.mp4");
        // With these arguments the expected length is 6 s, although the track has only 1 s of tone
        // after 3 s of silence, so the track must not cut the video short.
        AppDirs.createVideoWithAudio(temp + "/image_%d.jpg", 2, 3, track.getPath(), out.getPath());
        String length = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath());
        assertEquals(6, Double.parseDouble(length), 0.1);
        // volumedetect reads only the first second of the output. If the 3 s offset were not
        // applied, that second would be silence and max_volume would be far below -10 dB.
        String loudest = run("ffmpeg", "-i", out.getPath(), "-t", "1", "-af", "volumedetect", "-f", "null", "-")
                .replaceAll("(?s).*max_volume: (\\S+) dB.*", "$1");
        assertTrue(loudest, Double.parseDouble(loudest) > -10);
    }

    /** The device's media scanner: reports each scanned file. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            // Only paths[0] is reported, and it is reported synchronously, so whatever the caller
            // does in onScanCompleted runs inside scanFile.
            listener.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    /**
     * The tab click and idle let the RecyclerView bind its rows. findViewHolderForAdapterPosition
     * returns null for an item that is not laid out, so the position must be visible without
     * scrolling.
     */
    private static void tap(VideoActivity a, int tab, int list, int position) {
        a.findViewById(tab).performClick();
        idle();
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The yes / OK button of the SweetAlertDialog shown last. */
    private static void confirm() {
        // The button is found by the SweetAlert library's confirm_button id on the dialog shown
        // last.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including posted UI updates and
        // AsyncTask callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * stderr is merged into stdout because ffmpeg writes its reports there, volumedetect's
     * included. All output is read before waitFor, so a full pipe cannot stall the process. The
     * text is returned whatever the exit code.
     */
    private static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }
}
