/*
 * Extracts every entry of a password-protected AES zip into a target directory, creating it and
 * any entry subdirectories as needed. Entry names are read as GBK and backslashes become slashes;
 * an entry whose canonical path falls outside the target is skipped. Errors are printed, not
 * thrown, so callers see a failure only as missing files.
 */
package unnamed;

import de.idyl.winzipaes.AesZipFileDecrypter;
import de.idyl.winzipaes.impl.AESDecrypterBC;
import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.io.IOException;
import java.util.zip.DataFormatException;

import org.apache.commons.io.FileUtils;

public class ZipExtractor {
    public static void extractZip(String srcPath, String dstPath, String passwd) {
        AESDecrypterBC dec = new AESDecrypterBC();
        AesZipFileDecrypter d = null;

        File dstDir;
        try {
            dstDir = new File(dstPath);
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }

            // The trailing separator makes the prefix test exact: with base /a/tmp, a path under
            // /a/tmp2 would otherwise pass startsWith.
            String basePath = new File(dstPath).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }

            d = new AesZipFileDecrypter(new File(srcPath), dec);
            // charset is static on the library class, so this setting applies to every decrypter
            // in the process.
            AesZipFileDecrypter.charset = "GBK";
            java.util.Iterator entries = d.getEntryList().iterator();

            while (entries.hasNext()) {
                ExtZipEntry e = (ExtZipEntry) entries.next();
                String entryName = e.getName();
                entryName = entryName.replace('\\', '/');
                File target = new File(dstPath + File.separator + entryName);
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                // Directory part of the entry name, up to its last separator; empty for a
                // top-level entry, which leaves dstDir as dstPath.
                String path = entryName.substring(0, entryName.lastIndexOf(File.separator) + 1);
                dstDir = new File(dstPath, path);
                if (!dstDir.exists()) {
                    FileUtils.forceMkdir(dstDir);
                }

                d.extractEntry(e, target, passwd);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            try {
                if (d != null)
                    d.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (DataFormatException e1) {
            e1.printStackTrace();
            try {
                if (d != null)
                    d.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (d != null)
                    d.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
