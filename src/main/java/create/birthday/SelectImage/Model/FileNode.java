package create.birthday.SelectImage.Model;

import java.io.Serializable;

/**
 * One photo file, known by its path.
 */
public class FileNode implements Serializable {
    public String path;

    public FileNode(String path) {
        this.path = path;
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
