// SKELETON (compile-only placeholder): replace with the real class.
package create.birthday.withmusic.util;
import android.graphics.Bitmap; import java.io.File;
public class AppDirs { public static String rootPath, appFolder, tempFolder, videoFolder;
 public static void saveFrame(Bitmap b, int n) {}
 public static void createVideoWithAudio(String in, int sec, int start, String audio, String out) {}
 public static void deleteDirectory(File f) {}
 public static void deleteFolder(String f) {} }
