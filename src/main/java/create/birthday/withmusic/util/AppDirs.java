package create.birthday.withmusic.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's folders on external storage and the file work of building a video: the numbered
 * frames ffmpeg reads, the ffmpeg run with a music track, and removing the frames afterwards.
 * Folder names are relative to rootPath.
 */
public class AppDirs {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolder = "BirthdayVideoMaker";
    public static String tempFolder = "temp";
    public static String videoFolder = appFolder + "/Videos";

    /**
     * Reads the external storage root again. Storage can be remounted while the process lives,
     * so every build (through saveFrame) and the video list start from the current root.
     */
    public static void updateRootPath() {
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Writes frame n as rootPath/appFolder/tempFolder/image_n.jpg, the image_%d.jpg sequence ffmpeg
     * reads. Frame 0 starts a new sequence: frames left by an earlier build are deleted first,
     * since ffmpeg would read on through them. It also makes the video folder, which ffmpeg
     * does not create.
     */
    public static void saveFrame(Bitmap bitmap, int n) {
        updateRootPath();
        File dir = new File(rootPath + "/" + appFolder + "/" + tempFolder);
        if (n == 0) {
            deleteDirectory(dir);
        }
        dir.mkdirs();
        new File(rootPath, videoFolder).mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, "image_" + n + ".jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same ffmpeg command as VideoActivity.runFfmpeg with the track added from
     * audioStartSeconds. The track is padded with silence and cut where the pictures end, so
     * the video keeps its length whether the track is shorter or longer. Waits until ffmpeg ends.
     */
    public static void createVideoWithAudio(String inputPattern, int secondsPerPhoto, int audioStartSeconds,
                                            String audioPath, String output) {
        String[] commands = new String[]{
                "/data/data/create.birthday.withmusic/ffmpeg",
                "-framerate", "1/" + secondsPerPhoto,
                "-i", inputPattern,
                "-ss", String.valueOf(audioStartSeconds),
                "-i", audioPath,
                "-c:v", "libx264",
                "-pix_fmt", "yuv420p",
                "-r", "30",
                "-vf", "scale=320:240",
                "-c:a", "aac",
                "-af", "apad",
                "-shortest",
                output
        };
        try {
            Process process = new ProcessBuilder(commands).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                Log.v("LOGTAG", "---" + line + "---");
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the folder with everything in it; a missing folder is left as it is. */
    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        dir.delete();
    }

    /** Deletes the folder at path, relative to rootPath, with everything in it. */
    public static void deleteFolder(String path) {
        deleteDirectory(new File(rootPath, path));
    }
}
