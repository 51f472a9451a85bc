package create.birthday.SelectImage.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos. bucketName is the path of the photo shown as its thumbnail, folderPath the
 * name shown for it, and folderName is empty for the folder of all photos.
 */
public class PhotoFolder {
    public String bucketName;
    public String folderPath;
    public String folderName;
    public List<FileNode> images = new ArrayList<>();

    public PhotoFolder(String folderName, String folderPath) {
        this.folderName = folderName;
        this.folderPath = folderPath;
    }
}
