/*
 * File helpers for downloads: getFileNameFromUrl takes the file name from a link, and unzip
 * extracts an archive into a folder, refusing any entry whose path resolves outside that folder
 * and returning the first entry's path, or null on any error.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadFileUtils {
    /**
     * 根据下载链接获取文件名
     *
     * @param url 下载链接
     * @return 文件名
     */
    public static String getFileNameFromUrl(String url) {

        if (StringChecks.isEmpty(url)) {
            return null;
        }
        int qMarkPos = url.lastIndexOf('?');
        int slashPos = url.lastIndexOf("/");
        // Example: a/b/c.apk?x=1 gives c.apk, while a/b?x=/y has its last slash after the '?', so
        // a random UUID name is returned.
        if (qMarkPos > 0 && slashPos >= qMarkPos) {
            // 链接问号参数中带/，特殊情况
            return UUID.randomUUID().toString();
        }
        return url.substring(slashPos + 1, qMarkPos < 0 ? url.length() : qMarkPos);
    }

    public static File unzip(String zipFilePath, String descDir, FileCallback callback) {
        File pathFile = null;
        // Entry names are appended to descDir, so it needs a trailing slash.
        if (!descDir.endsWith("/")) {
            descDir += "/";
        }
        try (ZipFile zfile = new ZipFile(zipFilePath)) {
            byte[] buffer = new byte[1024];
            int len;
            int count = 0;
            String basePath = new File(descDir).getCanonicalPath();
            Enumeration<? extends ZipEntry> zList = zfile.entries();
            ZipEntry ze;
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                File f = new File(descDir + ze.getName());
                // Canonical paths are compared, so a name such as ../x that leaves the folder
                // throws and ends the whole extraction.
                if (!isInside(basePath, f)) {
                    throw new IOException("zip entry outside of target folder: " + ze.getName());
                }
                // The callback sees every entry, directories included, before anything is written
                // for it.
                if (callback != null) {
                    callback.onFile(f);
                }
                // Only the first entry's path is recorded and returned.
                if (count == 0) {
                    count++;
                    pathFile = new File(f.getPath());
                }
                if (ze.isDirectory()) {
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    continue;
                } else {
                    // Parent folders are created because an archive may list a file before its
                    // folder entry, or omit the folder entry.
                    File file = f.getParentFile();
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                     InputStream is = new BufferedInputStream(zfile.getInputStream(ze))) {
                    while ((len = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including the outside-folder check, makes the result null; files
            // extracted before the failure stay on disk.
            pathFile = null;
            e.printStackTrace();
        }
        return pathFile;
    }

    private static boolean isInside(String basePath, File f) throws IOException {
        String path = f.getCanonicalPath();
        // The separator is appended so that /data/out does not match /data/outside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }
}
