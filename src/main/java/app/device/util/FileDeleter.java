package app.device.util;

import java.io.File;
import java.io.IOException;

/**
 * Deletes a file, or a directory with everything under it.
 */
public class FileDeleter {

    private final File file;

    public FileDeleter(File file) {
        this.file = file;
    }

    /** True when nothing is left at the path; IOException when a listed entry cannot be read. */
    public boolean delete() throws IOException {
        return deleteTree(file);
    }

    private static boolean deleteTree(File target) throws IOException {
        if (!target.exists()) {
            return true;
        }
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children == null) {
                throw new IOException("cannot list " + target);
            }
            for (File child : children) {
                deleteTree(child);
            }
        }
        return target.delete() || !target.exists();
    }
}
