package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvadex.apisdk.model.Floor;
import com.lorvadex.apisdk.model.Page;
import com.lorvadex.apisdk.model.Park;
import com.lorvadex.apisdk.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.LongConsumer;

import org.apache.commons.io.IOUtils;

/**
 * Fetches the floor map files of a park from the files host, one park after another.
 * Layout: offline city packages unpack into <storage>/<cityId> (so "<storage>/1" holds city 1's
 * maps), floors fetched on demand go to <storage>/0; a floor file is <dir>/<bid>/ID_<sfno>.
 */
public class MapDownloadManager {

    private static final MapDownloadManager instance = new MapDownloadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    private String root;

    public static MapDownloadManager getInstance() {
        return instance;
    }

    public String getStoragePath(Context context) {
        return new File(context.getFilesDir(), "maps").getPath();
    }

    public void init(Context context) {
        root = getStoragePath(context);
    }

    /**
     * The folder holding <bid>/: the city package that has the park, else the on-demand folder.
     */
    public String getMapPath(String bid) {
        String[] dirs = new File(root).list();
        if (dirs != null) {
            for (String dir : dirs) {
                if (new File(root, dir + File.separator + bid).isDirectory()) {
                    return root + File.separator + dir;
                }
            }
        }
        return root + File.separator + "0";
    }

    /**
     * Queues the download of every floor file the park lacks and returns 0; the listener gets
     * onAdded, onProgress and then onCompleted, onFailed or onPaused on the download thread. A
     * download of the park already under way just takes the new listener.
     */
    public synchronized int startNewsDownload(String bid, String name, DownloadListener<DownloadTask> listener) {
        DownloadTask task = tasks.get(bid);
        if (task != null && !task.paused) {
            task.listener = listener;
            return 0;
        }
        final DownloadTask newTask = new DownloadTask(bid, name, listener);
        tasks.put(bid, newTask);
        executor.execute(() -> download(newTask));
        return 0;
    }

    /**
     * Downloads stop before their next file.
     */
    public synchronized void pauseAll() {
        for (DownloadTask task : tasks.values()) {
            task.paused = true;
        }
    }

    private void download(final DownloadTask task) {
        task.listener.onAdded(task);
        boolean failed = false;
        try {
            File dir = new File(getMapPath(task.bid), task.bid);
            List<File> files = new ArrayList<File>();
            List<HttpURLConnection> connections = new ArrayList<HttpURLConnection>();
            for (Floor floor : floorsOf(task)) {
                File file = new File(dir, "ID_" + floor.getSfno());
                if (!file.exists()) {
                    HttpURLConnection connection = open("/maps/floor/" + task.bid + "/ID_" + floor.getSfno());
                    task.totalSize += Math.max(0, connection.getContentLength());
                    files.add(file);
                    connections.add(connection);
                }
            }
            long done = 0;
            for (int i = 0; i < files.size() && !task.paused; i++) {
                done = save(connections.get(i).getInputStream(), files.get(i), done, downloaded -> {
                    if (task.totalSize > 0) {
                        task.listener.onProgress(task, downloaded, task.totalSize);
                    }
                });
            }
        } catch (Exception e) {
            failed = true;
        }
        synchronized (this) {
            if (tasks.get(task.bid) == task) {
                tasks.remove(task.bid);
            }
        }
        if (failed) {
            task.listener.onFailed(task);
        } else if (task.paused) {
            task.listener.onPaused(task);
        } else {
            task.listener.onCompleted(task);
        }
    }

    /**
     * The floors of the park: from the park chosen in the park list when it holds floors, else
     * looked up by name on the API server.
     */
    private List<Floor> floorsOf(DownloadTask task) throws IOException {
        Park park = ParkManager.getInstance().getPark();
        if (park != null && task.bid.equals(park.getBid()) && !park.getFloors().isEmpty()) {
            return park.getFloors();
        }
        String url = System.getProperty("parking.api.host", "http://203.0.113.5:12975")
                + "/parking-admin/rest/v1/parks?pageNo=1&pageSize=10&name=" + URLEncoder.encode(task.name, "UTF-8");
        Response<Page<Park>> response = new Gson().fromJson(readText(url),
                new TypeToken<Response<Page<Park>>>() {}.getType());
        for (Park p : response.t.getList()) {
            if (task.bid.equals(p.getBid())) {
                return p.getFloors();
            }
        }
        throw new IOException("park " + task.bid + " not found");
    }

    /**
     * Opens a GET; a url starting with "/" is on the files host.
     */
    static HttpURLConnection open(String url) throws IOException {
        if (url.startsWith("/")) {
            url = System.getProperty("parking.files.host", "http://files.example") + url;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    static String readText(String url) throws IOException {
        InputStream in = open(url).getInputStream();
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Copies the stream into dest (through a temporary file, so dest only ever exists whole),
     * reporting offset + bytes copied so far; returns that sum.
     */
    static long save(InputStream in, File dest, long offset, LongConsumer progress) throws IOException {
        dest.getParentFile().mkdirs();
        File tmp = new File(dest.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                offset += n;
                progress.accept(offset);
            }
        } finally {
            out.close();
            in.close();
        }
        if (!tmp.renameTo(dest)) {
            throw new IOException("cannot write " + dest);
        }
        return offset;
    }
}
