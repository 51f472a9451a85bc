package create.birthday.SelectImage.Model;

/**
 * One page of the photo pager: the folder whose photos the page's grid shows.
 */
public class ImageSquare {
    public PhotoFolder folder;

    public ImageSquare(PhotoFolder folder) {
        this.folder = folder;
    }
}
