package unnamed;

import java.io.File;

class NoOpFileCallback implements FileCallback {
    final MacDatabase database;

    NoOpFileCallback(MacDatabase database1) {
        this.database = database1;
    }

    @Override
    public void onFile(File f) {
    }
}
