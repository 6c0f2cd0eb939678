// Stand-in for the VTM-like map engine (not served): the resource loader (≈ VTM AssetAdapter).
package unnamed;

import java.io.InputStream;

public abstract class ResourceLoader {
    private static ResourceLoader loader;

    public static void register(ResourceLoader resourceLoader) {
        loader = resourceLoader;
    }

    public static InputStream open(String name) {
        return loader.openResource(name);
    }

    public abstract InputStream openResource(String name);
}
