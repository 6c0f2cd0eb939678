/*
 * Singleton over the offline SQLite fingerprint database and its download. init fixes the storage
 * directory and opens mac.db if it exists; the query methods reopen it on demand, so they still
 * work after a later download creates the file. downloadMap runs DownloadRunnable on a new thread,
 * which calls checkUpdate and downloadFile. downloadFile writes the package through
 * openDownloadFile, which records the target in the downloadFile field, then unzips it in place.
 * init must run first, because storage paths are built from storageDir.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于AP的指纹数据离线库，用于查询建筑物数据。<br/>
 */
public class MacDatabase {

    private String TAG = MacDatabase.class.getName();
    /**
     * 外部存储目录路径
     */
    private static String storageDir = null;
    /**
     * 单例对象
     */
    private static MacDatabase instance = new MacDatabase();
    /**
     * 数据库对象
     */
    private SQLiteDatabase database;

    /**
     * 数据库是否可用
     */
    boolean available;

    /**
     * 数据库文件
     */
    private File dbFile;

    private MacDatabase() {
    }

    public static MacDatabase getInstance() {
        return instance;
    }

    /**
     * 初始化数据库，调用其他方法前先调用此方法
     *
     * @param context 用于获取程序安装目录，如果存在外部存储，则使用外部存储目录。
     */
    public void init(Context context) {
        String packageName = File.separator + context.getPackageName();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + packageName;
        } else {
            // Fallback path: <data directory>/data/<package>.
            storageDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + packageName;
        }
        // 确定数据库文件是否存在
        dbFile = new File(storageDir + "/mac", "mac.db");
        if (dbFile.exists()) {
            available = true;
            database = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        } else {
            // Without the file, queries return null until a download creates it, and
            // DownloadRunnable downloads without a version check.
            available = false;
        }
    }

    /**
     * 获取存储目录，存放数据库等数据，需要在调用init方法之后才能调用此方法。
     *
     * @return 包含安装路径，如：/sdcard/packagename，如果外部存储设备不可用，则使用手机内部存储。
     */
    public static String getStorageDir() {
        return storageDir;
    }

    /**
     * 判断数据库是否可用
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * 下载最新版指纹库
     *
     * @param callback 下载结果回调
     */
    public void downloadMap(DownloadCallback callback) {
        // Host comes from the parking.files.host system property, with a built-in fallback; the
        // package lives under /maps/mac/mac.zip.
        download(System.getProperty("parking.files.host", "http://files.example") + "/maps/mac/mac.zip", callback);
    }

    /**
     * 在后台线程下载指纹库，数据库可用时先检测是否有更新。
     *
     * @param url      下载地址
     * @param callback 下载结果回调
     */
    private void download(final String url, final DownloadCallback callback) {
        // Each call starts its own thread; callbacks run on that thread, not the caller's.
        new Thread(new DownloadRunnable(this, url, callback)).start();
    }

    /**
     * 根据建筑id查询建筑信息
     *
     * @param bid 建筑id
     */
    public MacBuildingRecord queryBuilding(String bid) {
        MacBuildingRecord r = null;
        // A null or empty bid returns null without touching the database.
        if (!TextUtils.isEmpty(bid)) {
            // Opened here too, since init() finds no database before the first download
            if (database == null || !database.isOpen()) {
                if (dbFile == null || !dbFile.exists()) {
                    // 不存在指纹库
                    return null;
                }
                database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            }
            // Looks up tb_mad by id; only the first matching row is read, and no match returns
            // null.
            Cursor cursor = database.query("tb_mad", null, "id=?", new String[]{bid}, null,
                    null, null);
            if (cursor.moveToNext()) {
                r = readRecord(cursor);
            }
            cursor.close();
        }
        return r;
    }

    /**
     * 根据wifi扫描结果中的mac列表，查询建筑信息
     *
     * @param scanResults mac列表
     */
    public WifiBuildingMatch queryBuildingByWifi(List<ScanResult> scanResults) {
        // An empty scan list returns null; a null list throws NullPointerException.
        if (scanResults.size() <= 0) {
            return null;
        }
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.setLength(0);
        sbuilder.append("SELECT bid,name,sfno,floor,count(sfno) as counts from tb_mac where mac in ");
        String[] macs = new String[scanResults.size()];
        int i = 0;
        // One placeholder per result: three results give (?,?,?) and one gives (?), matching the
        // macs array passed as bind arguments.
        for (ScanResult r : scanResults) {
            if (i == 0) {
                sbuilder.append("(");
            }
            if (i == scanResults.size() - 1) {
                sbuilder.append("?)");
            } else {
                sbuilder.append("?,");
            }
            // A null BSSID is bound as the text null.
            macs[i] = String.valueOf(r.BSSID);
            i++;
        }
        // Counts matching MACs per building and floor, highest first, so the first row is the
        // best-matching building and floor.
        sbuilder.append(" GROUP BY bid,sfno ORDER BY counts DESC");

        if (database == null || !database.isOpen()) {
            if (dbFile != null && dbFile.exists()) {
                // Unlike queryBuilding, opening the file here also marks the database available.
                available = true;
                database = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                        SQLiteDatabase.OPEN_READWRITE);
            } else {
                // 不存在指纹 库
                return null;
            }
        }
        Cursor cursor = database.rawQuery(sbuilder.toString(), macs);
        WifiBuildingMatch bi = new WifiBuildingMatch();
        // Only the top row is read; with no matching MAC the result is a WifiBuildingMatch with
        // unset fields, not null.
        if (cursor.moveToNext()) {
            bi.bid = cursor.getString(cursor.getColumnIndex("bid"));
            bi.name = cursor.getString(cursor.getColumnIndex("name"));
            bi.sfno = cursor.getInt(cursor.getColumnIndex("sfno"));
            bi.floor = cursor.getString(cursor.getColumnIndex("floor"));
        }
        cursor.close();
        return bi;
    }

    private MacBuildingRecord readRecord(Cursor cursor) {
        MacBuildingRecord r = new MacBuildingRecord();
        r.bid = cursor.getString(cursor.getColumnIndex("bid"));
        r.name = cursor.getString(cursor.getColumnIndex("name"));
        r.sfno = cursor.getInt(cursor.getColumnIndex("sfno"));
        r.floor = cursor.getString(cursor.getColumnIndex("floor"));
        // lat and lng are stored as text and parsed, so a non-numeric value throws
        // NumberFormatException.
        r.lng = Double.valueOf(cursor.getString(cursor.getColumnIndex("lng")));
        r.lat = Double.valueOf(cursor.getString(cursor.getColumnIndex("lat")));
        return r;
    }

    /**
     * 查询离线库版本
     */
    private int queryVersion() {
        // Defaults to 1 when the version table has no row with id 1. DownloadRunnable reaches this
        // only when available is true, and available is set only where the database is opened.
        int v = 1;
        Cursor cursor = database.query("version", null, "id=?", new String[]{"1"}, null, null, null);
        if (cursor.moveToNext()) {
            v = cursor.getInt(cursor.getColumnIndex("ver"));
        }
        cursor.close();
        return v;
    }

    /**
     * 检测离线库是否有更新
     */
    final boolean checkUpdate() throws IOException, JSONException {
        HttpURLConnection connection = this.openConnection(System.getProperty("parking.files.host", "http://files.example") + "/maps/mac/update.json");
        // 获取版本号
        String s;
        try {
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            s = StreamUtils.readString(inputStream);
        } finally {
            // Disconnects even when reading fails; the exception still reaches DownloadRunnable.
            connection.disconnect();
        }
        JSONObject json = new JSONObject(s);
        // optInt gives 0 when version is missing or not numeric, so such a reply is never newer
        // than a non-negative local version. Example: remote 3 and local 2 give true, and
        // DownloadRunnable downloads.
        int newVersion = json.optInt("version");
        int version = queryVersion();
        return newVersion > version;
    }

    /**
     * 下载文件，并解压到下载目录
     */
    final void downloadFile(String url, DownloadCallback callback) throws IOException {
        // 1K的数据缓冲
        byte[] bs = new byte[1024];
        int length;
        // Opened first, so the target is recorded in the downloadFile field that the unzip step
        // reads below.
        RandomAccessFile raFile = this.openDownloadFile(url);
        HttpURLConnection httpUrl = this.openConnection(url);
        try {
            httpUrl.connect();
            InputStream input = httpUrl.getInputStream();
            // Copies the body in chunks of up to 1024 bytes until read returns -1.
            while ((length = input.read(bs)) != -1) {
                raFile.write(bs, 0, length);
            }
        } finally {
            // The file and connection are released even when the copy fails; the exception then
            // skips unzip and onSuccess.
            raFile.close();
            httpUrl.disconnect();
        }
        this.unzip(this.downloadFile);
        // Called once unzip returns; unzip passes no result back.
        callback.onSuccess();
    }

    private RandomAccessFile openDownloadFile(String url) throws IOException {
        File destFile;
        RandomAccessFile raFile;
        // 从下载链接中获取文件名
        String fileName = DownloadFileUtils.getFileNameFromUrl(url);
        // Written directly under storageDir, so init must have set it.
        destFile = new File(storageDir, fileName);
        // The unzip step in downloadFile reads this field.
        this.downloadFile = destFile;
        // 先创建父目录
        boolean isCreated = true;
        // mkdirs runs only when the parent is not yet a directory; a false result becomes the
        // IOException below.
        if (!destFile.getParentFile().isDirectory()) {
            isCreated = destFile.getParentFile().mkdirs();
        }
        if (isCreated) {
            raFile = new RandomAccessFile(destFile, "rw");
            // 清空旧文件，避免较长的旧包尾部残留在新包之后
            raFile.setLength(0);
        } else {
            throw new IOException("cannot create download folder");
        }
        return raFile;
    }

    /**
     * 建立连接
     *
     * @param url 下载地址
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection httpUrl;
        httpUrl = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 10 seconds with SocketTimeoutException.
        httpUrl.setConnectTimeout(10000);
        httpUrl.setReadTimeout(10000);
        return httpUrl;
    }

    /**
     * Target of the latest openDownloadFile call; null until a download starts.
     */
    private File downloadFile;

    /**
     * 解压
     */
    void unzip(File pkgFile) {
        String zipFn = pkgFile.getPath();
        // Extracts into the package's own directory: <dir>/<name>.zip unpacks into <dir>.
        String targetFileName = zipFn.substring(0, zipFn.lastIndexOf("/"));
        File destFile = DownloadFileUtils.unzip(zipFn, targetFileName, new NoOpFileCallback(this));
        // The zip is kept unless DownloadFileUtils.unzip returns an existing file.
        if (destFile != null && destFile.exists()) {
            // 删除zip包
            pkgFile.delete();
        }
    }

}
