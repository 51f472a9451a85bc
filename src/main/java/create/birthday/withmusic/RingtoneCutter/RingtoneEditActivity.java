package create.birthday.withmusic.RingtoneCutter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import create.birthday.SelectImage.LayoutUI.VideoActivity;
import create.birthday.withmusic.R;

/**
 * Cuts the track picked in VideoActivity (its selectedAudioPath) between a start and an end in
 * seconds. Save writes the MP3 frames between them to /sdcard/media/audio/ringtones/NAME.mp3,
 * sets RingtoneInfo.fileName to NAME for VideoActivity's onResume to load, makes the cut the
 * chosen track, and finishes.
 */
public class RingtoneEditActivity extends AppCompatActivity {

    /** The folder VideoActivity.restoreRingtone loads the cut from. */
    static final String RINGTONE_DIR = "/sdcard/media/audio/ringtones";

    private Mp3Cutter cutter;
    private String cutName;
    private EditText startText, endText;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtoneedit_act);
        TextView nameText = (TextView) findViewById(R.id.tvRingtoneName);
        TextView lengthText = (TextView) findViewById(R.id.tvRingtoneLength);
        startText = (EditText) findViewById(R.id.etRingtoneStart);
        endText = (EditText) findViewById(R.id.etRingtoneEnd);
        messageText = (TextView) findViewById(R.id.tvRingtoneMessage);

        String path = VideoActivity.selectedAudioPath;
        File track = new File(path == null ? "" : path);
        String name = track.getName();
        nameText.setText(name);
        int dot = name.lastIndexOf('.');
        cutName = (dot > 0 ? name.substring(0, dot) : name) + "_cut";
        try {
            cutter = new Mp3Cutter(track);
        } catch (IOException e) {
            cutter = null;
        }
        if (cutter == null || cutter.getFrameCount() == 0) {
            cutter = null;
            messageText.setText("This track can't be read as MP3.");
        } else {
            // The whole track is the starting selection.
            String length = String.format(Locale.US, "%.1f", cutter.getDuration());
            lengthText.setText("Length: " + length + " s");
            startText.setText("0");
            endText.setText(length);
        }

        findViewById(R.id.btnRingtoneSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Writes the cut and hands its name to VideoActivity. An unreadable track, times that are
     * not numbers, an end not after the start or no audio between them are shown in the
     * message line, and nothing is written.
     */
    private void save() {
        if (cutter == null) {
            messageText.setText("This track can't be read as MP3.");
            return;
        }
        double start, end;
        try {
            start = Double.parseDouble(startText.getText().toString());
            end = Double.parseDouble(endText.getText().toString());
        } catch (NumberFormatException e) {
            messageText.setText("Enter the start and the end in seconds.");
            return;
        }
        if (end <= start) {
            messageText.setText("The end must be after the start.");
            return;
        }
        File dir = new File(RINGTONE_DIR);
        dir.mkdirs();
        File cut = new File(dir, cutName + ".mp3");
        try {
            if (cutter.cut(start, end, cut) == 0) {
                messageText.setText("There is no audio between the start and the end.");
                return;
            }
        } catch (IOException e) {
            messageText.setText("The cut could not be saved.");
            return;
        }
        RingtoneInfo.fileName = cutName;
        // The cut, not the whole track, is the one the video is made with.
        VideoActivity.selectedAudioPath = cut.getPath();
        finish();
    }
}
