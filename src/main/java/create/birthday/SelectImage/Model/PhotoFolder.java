package create.birthday.SelectImage.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos. coverPath is the path of the photo shown as its thumbnail, displayName the
 * name shown for it, and folderName is empty for the folder of all photos.
 */
public class PhotoFolder {
    public String coverPath;
    public String displayName;
    public String folderName;
    public List<FileNode> images = new ArrayList<>();

    public PhotoFolder(String folderName, String displayName) {
        this.folderName = folderName;
        this.displayName = displayName;
    }
}
