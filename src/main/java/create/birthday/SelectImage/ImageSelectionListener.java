package create.birthday.SelectImage;

import create.birthday.SelectImage.Model.FileNode;
import create.birthday.SelectImage.adapter.ImageGridAdapter;

import java.util.List;

/**
 * Receives the taps of every pager page's grid and keeps the one selection they all mark.
 */
public interface ImageSelectionListener extends ImageGridAdapter.GridCallback {

    /** The photos picked so far, in the order picked. */
    List<FileNode> getSelectedImages();
}
