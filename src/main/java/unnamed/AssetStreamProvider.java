/*
 * Supplies resource streams from the app's bundled Android assets: install registers one instance
 * with ResourceLoader, and openResource opens the named asset, printing the stack trace and
 * returning null if opening fails.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamProvider extends ResourceLoader {

    Context context;

    public static void install(Context context) {
        ResourceLoader.register(new AssetStreamProvider(context));
    }

    private AssetStreamProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public InputStream openResource(String resourceName) {
        try {
            return context.getAssets().open(resourceName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
