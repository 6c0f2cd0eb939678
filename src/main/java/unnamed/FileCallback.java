package unnamed;

import java.io.File;

/**
 * Told about each file an unzip writes.
 */
public interface FileCallback {
    void onFile(File f);
}
