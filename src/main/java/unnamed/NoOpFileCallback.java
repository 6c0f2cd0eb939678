/*
 * FileCallback for MacDatabase.unzip that ignores every file it is told about.
 */
package unnamed;

import java.io.File;

class NoOpFileCallback implements FileCallback {
    final MacDatabase database;

    NoOpFileCallback(MacDatabase database) {
        this.database = database;
    }

    @Override
    public void onFile(File f) {
    }
}
