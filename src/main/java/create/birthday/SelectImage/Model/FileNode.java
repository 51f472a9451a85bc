package create.birthday.SelectImage.Model;

import java.io.Serializable;

/**
 * One photo file. name is the string the image loaders take (the file path), and parent is the
 * node that holds the photo in the folder grid, which for a node made from a file is itself.
 */
public class FileNode implements Serializable {
    public String path;
    public String name;
    public FileNode parent;

    public FileNode(String path) {
        this.path = path;
        this.name = path;
        this.parent = this;
    }

    /**
     * Two nodes are the same photo when their paths match.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof FileNode && path.equals(((FileNode) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
