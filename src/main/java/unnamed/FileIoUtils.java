package unnamed;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * File helpers over commons-io.
 */
public class FileIoUtils {

    public static byte[] readBytes(File file) throws IOException {
        return FileUtils.readFileToByteArray(file);
    }

    /**
     * Deletes a file or a whole directory; false when nothing was deleted.
     */
    public static boolean deletePath(String path) {
        return FileUtils.deleteQuietly(new File(path));
    }
}
