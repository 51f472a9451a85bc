/*
 * Lists the video folder once, when the screen is created, and hands the .mp4 paths to
 * VideoGalleryAdapter. AppDirs.updateRootPath runs before AppDirs.rootPath is read. The list is
 * filled before the adapter is set, so the adapter has every path from its first draw.
 */
package create.birthday.SelectImage.LayoutUI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import create.birthday.SelectImage.adapter.VideoGalleryAdapter;
import create.birthday.withmusic.R;
import create.birthday.withmusic.util.AppDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The made videos: every .mp4 in the video folder, newest first, listed with VideoGalleryAdapter
 * (share, delete).
 */
public class VideoShowActivity extends AppCompatActivity {
    private ArrayList<String> videoPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoshow_act);

        AppDirs.updateRootPath();
        File[] files = new File(AppDirs.rootPath, AppDirs.videoFolder).listFiles();
        // listFiles gives null when the folder is missing or can't be read. The list then stays
        // empty and the screen shows no videos.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a puts the larger modification time first, so a file
                    // changed at 2000 ms comes before one changed at 1000 ms.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    videoPaths.add(file.getAbsolutePath());
                }
            }
        }

        ListView videoList = (ListView) findViewById(R.id.lvVideos);
        videoList.setAdapter(new VideoGalleryAdapter(this, videoPaths));
    }
}
