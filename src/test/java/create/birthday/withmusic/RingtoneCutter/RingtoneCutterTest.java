/*
 * Follows background music from the video editor's Add Audio button through the storage
 * permission, the audio picker, the ringtone editor's cut to a fixed file, and back to playback
 * and removal, and also tests Mp3Cutter's frame walk and the editor's input errors. State passes
 * between the screens through statics: RingtoneInfo.fileName names the last cut,
 * VideoActivity.selectedAudioPath the chosen track, PhotoAdapter.selectedImages the editor's
 * photos. setUp and tearDown therefore reset these and delete the cut file around every test. Each
 * test starts from a fresh copy of the ten-second sine10s.mp3 resource in external storage.
 */
package create.birthday.withmusic.RingtoneCutter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import create.birthday.SelectImage.LayoutUI.VideoActivity;
import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.adapter.PhotoAdapter;
import create.birthday.TestMedia;
import create.birthday.withmusic.R;

@RunWith(RobolectricTestRunner.class)
public class RingtoneCutterTest {
    /**
     * The cut of sine.mp3 is expected at this path.
     */
    private final File cut = new File("/sdcard/media/audio/ringtones/sine_cut.mp3");
    private File track;

    @Before
    public void setUp() throws Exception {
        cut.delete();
        // An empty name means no cut has been made.
        RingtoneInfo.fileName = "";
        track = new File(Environment.getExternalStorageDirectory(), "sine.mp3");
        // Read from the test classpath and copied over any earlier copy, since tests overwrite the
        // track.
        try (InputStream in = getClass().getResourceAsStream("/sine10s.mp3")) {
            Files.copy(in, track.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void tearDown() {
        cut.delete();
        VideoActivity.selectedAudioPath = null;
    }

    private ActivityController<VideoActivity> openEditor() throws Exception {
        // Registered so addAudio's insert has a provider to land in.
        TestMedia.registerMediaStore();
        PhotoAdapter.selectedImages = new ArrayList<FileNode>();
        for (int i = 0; i < 3; i++) {
            File jpeg = TestMedia.writeJpeg(new File(track.getParent(), i + ".jpg"), TestMedia.COLORS[i], 64, 48);
            PhotoAdapter.selectedImages.add(new FileNode(jpeg.getPath()));
        }
        return Robolectric.buildActivity(VideoActivity.class).setup();
    }

    @Test
    public void musicIsPickedCutLoadedPlayedAndRemoved() throws Exception {
        ActivityController<VideoActivity> controller = openEditor();
        VideoActivity video = controller.get();
        video.findViewById(R.id.llIconMusic).performClick();
        TextView addAudio = video.findViewById(R.id.btnAddAudio);
        // Without the read permission the first tap asks for it.
        addAudio.performClick();
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        assertEquals(read, shadowOf(video).getLastRequestedPermission().requestedPermissions[0]);
        // Only the permission dialog opens, not the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(video).getNextStartedActivity().getAction());
        assertNull(shadowOf(video).getNextStartedActivity());

        shadowOf(video.getApplication()).grantPermissions(read);
        // Once granted, the same tap opens a picker over the store's audio.
        addAudio.performClick();
        Intent pick = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The result carries the MediaStore row Uri, as a real picker returns.
        shadowOf(video).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(TestMedia.addAudio(video, track)));

        Intent edit = shadowOf(video).getNextStartedActivity();
        // Choosing a track opens the ringtone editor next.
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class, edit).setup().get();
        assertEquals("sine.mp3", text(editor, R.id.tvRingtoneName));
        assertEquals("Length: 10.0 s", text(editor, R.id.tvRingtoneLength));
        // Cuts the span from 2 s to 6 s.
        save(editor, "2", "6");
        assertTrue(editor.isFinishing());
        assertEquals("sine_cut", RingtoneInfo.fileName);
        assertEquals(cut.getPath(), VideoActivity.selectedAudioPath);
        // Frames of 1152 / 44100 s starting in [2 s, 6 s): 3.997 s.
        assertEquals(153, new Mp3Cutter(cut).getFrameCount());

        // The shadow player plays only sources with registered media info; the cut is given 4000
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video, Uri.parse(cut.getPath())), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer made; the last one is the player for the cut.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Pausing and resuming makes the editor take up the finished cut.
        controller.pause().resume();
        assertEquals("sine_cut.mp3", text(video, R.id.tvAudioMusic));
        assertEquals("Remove", addAudio.getText().toString());
        MediaPlayer player = players.get(players.size() - 1);
        SeekBar seek = video.findViewById(R.id.seekAudio);

        View play = video.findViewById(R.id.imgPlayAudio);
        play.performClick();
        assertTrue(player.isPlaying());
        // Moves the main-looper clock 2.1 s, so the elapsed label reads 00:02.
        shadowOf(video.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", text(video, R.id.tvDuration));
        // While playing the seek bar lags by up to a second; once paused it must match exactly.
        assertEquals(player.getCurrentPosition(), seek.getProgress(), 1000);
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(player.getCurrentPosition(), seek.getProgress());

        // The button now reads Remove: the tap must release the player, clear the labels, hide the
        // seek bar and clear the static path.
        addAudio.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("Add Audio", addAudio.getText().toString());
        assertEquals("", text(video, R.id.tvAudioMusic));
        assertEquals(View.GONE, video.findViewById(R.id.music_seek_bar).getVisibility());
        assertNull(VideoActivity.selectedAudioPath);
    }

    /** A track left uncut still lets Done start; a cut that fails to load is dropped, and play still answers. */
    @Test
    public void uncutTrackStillStartsDoneAndCutThatFailsToLoadIsDropped() throws Exception {
        ActivityController<VideoActivity> controller = openEditor();
        VideoActivity video = controller.get();
        // Granted beforehand so the first tap goes straight to the picker.
        shadowOf(video.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        video.findViewById(R.id.llIconMusic).performClick();
        video.findViewById(R.id.btnAddAudio).performClick();
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(TestMedia.addAudio(video, track)));
        // Backing out of the editor saves no cut, so fileName stays empty.
        Robolectric.buildActivity(RingtoneEditActivity.class, shadowOf(video).getNextStartedActivity())
                .setup().get().onBackPressed();
        controller.pause().resume();
        // Queued AsyncTasks never run, so the progress dialog that Done shows stays open to be
        // checked.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });
        video.findViewById(R.id.imgDone).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A file at the cut's path and its name set make resume try to load it; no media info is
        // registered here, and loading must fail.
        Files.copy(track.toPath(), cut.toPath());
        RingtoneInfo.fileName = "sine_cut";
        controller.pause().resume();
        assertEquals("Music load failed...Try Agian !!", ShadowToast.getTextOfLatestToast());
        assertNull(VideoActivity.selectedAudioPath);
        // Play must still respond after the dropped track.
        video.findViewById(R.id.imgPlayAudio).performClick();
        // The preview's play icon takes the slideshow over, then stops it.
        video.findViewById(R.id.imgPlay).performClick();
        video.findViewById(R.id.imgPlay).performClick();
    }

    private static void save(RingtoneEditActivity editor, String start, String end) {
        ((EditText) editor.findViewById(R.id.etRingtoneStart)).setText(start);
        ((EditText) editor.findViewById(R.id.etRingtoneEnd)).setText(end);
        editor.findViewById(R.id.btnRingtoneSave).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The walk skips an ID3v2 tag holding a sync-like header and the encoder's Info frame, and
     * times MPEG-2 frames (576 samples, 72 * bitrate / rate bytes); a cut-short last frame is left out.
     */
    @Test
    public void frameWalkFollowsTheHeaders() throws Exception {
        byte[] mp3 = Files.readAllBytes(track.toPath());
        // Counted by walking frame headers from the file start.
        int frames = new Mp3Cutter(track).getFrameCount();
        // Bytes 0x4C-0x4D are the low half of the Info frame's count of audio frames.
        assertEquals((mp3[0x4c] & 0xff) << 8 | (mp3[0x4d] & 0xff), frames);
        // The tag goes before the whole track; the count must not change, so bytes inside the tag
        // must not be taken for a frame.
        byte[] tag = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 6, (byte) 0xff, (byte) 0xfb, 0x40, (byte) 0xc0, 0, 0};
        assertEquals(frames, new Mp3Cutter(write(tag, mp3)).getFrameCount());

        // 72 * 64000 / 22050 is 208.98, so a frame is 208 bytes.
        byte[] frame = new byte[208]; // MPEG-2 Layer III, 64 kbit/s, 22050 Hz, mono
        System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xf3, (byte) 0x80, (byte) 0xc0}, 0, frame, 0, 4);
        // Three whole frames and one cut to 100 bytes: only the three count.
        Mp3Cutter mpeg2 = new Mp3Cutter(write(frame, frame, frame, Arrays.copyOf(frame, 100)));
        assertEquals(3, mpeg2.getFrameCount());
        // 3 * 576 / 22050 is about 0.0784 s.
        assertEquals(3 * 576 / 22050.0, mpeg2.getDuration(), 1e-9);
    }

    private File write(byte[]... parts) throws IOException {
        // One file beside the track, overwritten on each call.
        File file = new File(track.getParent(), "test.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (byte[] part : parts) {
                out.write(part);
            }
        }
        return file;
    }

    @Test
    public void badTimesOrAnUnreadableTrackWriteNothingAndSayWhy() throws Exception {
        // Opened without an intent, the editor takes its track from the static path.
        VideoActivity.selectedAudioPath = track.getPath();
        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class).setup().get();
        // An end before the start is refused.
        save(editor, "5", "3");
        assertEquals("The end must be after the start.", text(editor, R.id.tvRingtoneMessage));
        // Both times lie past the ten-second track.
        save(editor, "20", "30");
        assertEquals("There is no audio between the start and the end.", text(editor, R.id.tvRingtoneMessage));

        // The track is replaced by text, so it no longer parses as MP3.
        Files.write(track.toPath(), "not audio".getBytes());
        editor = Robolectric.buildActivity(RingtoneEditActivity.class).setup().get();
        assertEquals("This track can't be read as MP3.", text(editor, R.id.tvRingtoneMessage));
        // Saving then writes no cut file and leaves fileName empty.
        save(editor, "0", "1");
        assertFalse(cut.exists());
        assertEquals("", RingtoneInfo.fileName);
    }
}
