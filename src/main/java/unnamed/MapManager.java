package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * Offline city map packages: the list the server offers, and the packages added for download
 * (kept in CacheStore under "maptasks"). A package unpacks into the city's folder of
 * MapDownloadManager, where the indoor map finds its floor files.
 */
public class MapManager {

    private static final String KEY = "maptasks";
    private final Context context;
    private final List<OfflineMap> tasks;
    private final Set<Integer> running = Collections.synchronizedSet(new HashSet<Integer>());

    public MapManager(Context context) {
        this.context = context.getApplicationContext();
        List<OfflineMap> saved = CacheStore.get(KEY);
        tasks = saved != null ? saved : new ArrayList<OfflineMap>();
    }

    /**
     * The packages added for download, downloaded or not; the live list, never null.
     */
    public List<OfflineMap> getTasks() {
        return tasks;
    }

    /**
     * Reads /maps/offline/list.json on a worker thread; the added packages learn the server's
     * version from it, so hasUpdate() tells whether a newer one is offered.
     */
    public void loadCityList(final CityListCallback callback) {
        new Thread(() -> {
            List<OfflineMap> maps;
            try {
                maps = new Gson().fromJson(MapDownloadManager.readText("/maps/offline/list.json"),
                        new TypeToken<List<OfflineMap>>() {}.getType());
            } catch (Exception e) {
                callback.onError();
                return;
            }
            for (OfflineMap map : maps) {
                for (OfflineMap task : tasks) {
                    if (task.getCityId() == map.getCityId()) {
                        task.setVersion(map.getVersion());
                        task.setUrl(map.getUrl());
                        task.setTotalSize(map.getTotalSize());
                    }
                }
            }
            callback.onCitiesLoaded(maps);
        }).start();
    }

    /**
     * Downloads the package (unless it is up to date or already downloading) and unpacks it; the
     * listener hears of it on a worker thread. map takes the place of the added package of its city.
     */
    public void startDownload(final OfflineMap map, final DownloadListener<OfflineMap> listener) {
        if (!map.hasUpdate() || !running.add(map.getCityId())) {
            return;
        }
        synchronized (tasks) {
            int i = 0;
            while (i < tasks.size() && tasks.get(i).getCityId() != map.getCityId()) {
                i++;
            }
            if (i < tasks.size()) {
                tasks.set(i, map);
            } else {
                tasks.add(map);
            }
        }
        new Thread(() -> {
            listener.onAdded(map);
            try {
                HttpURLConnection connection = MapDownloadManager.open(map.getUrl());
                if (connection.getContentLength() > 0) {
                    map.setTotalSize(connection.getContentLength());
                }
                File zip = new File(context.getCacheDir(), map.getCityId() + ".zip");
                MapDownloadManager.save(connection.getInputStream(), zip, 0, downloaded -> {
                    if (map.getTotalSize() > 0) {
                        listener.onProgress(map, downloaded, map.getTotalSize());
                    }
                });
                unzip(zip, new File(MapDownloadManager.getInstance().getStoragePath(context), String.valueOf(map.getCityId())));
                zip.delete();
                map.setDownloadedVersion(map.getVersion());
                CacheStore.put(KEY, new ArrayList<OfflineMap>(tasks));
                listener.onCompleted(map);
            } catch (IOException e) {
                listener.onFailed(map);
            } finally {
                running.remove(map.getCityId());
            }
        }).start();
    }

    private static void unzip(File zip, File dir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    FileUtils.copyToFile(in, new File(dir, entry.getName()));
                }
            }
        } finally {
            in.close();
        }
    }
}
