// Stand-in for the file server's Wi-Fi fingerprint database (not served): builds mac.zip from the plain-text
// samples under stubs/server/data/mac (or <parking.stub.data>/mac). mac.db is written with Android's SQLite,
// so buildMacZip() must run inside the Robolectric sandbox.
package server;

import android.database.sqlite.SQLiteDatabase;

import de.idyl.winzipaes.AesZipFileEncrypter;
import de.idyl.winzipaes.impl.AESEncrypterBC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.LocalLocateCore.server.Acore;

/**
 * mac.zip holds mac/mac.db (tb_mac: the access points heard on each floor; tb_mad: the QR codes on
 * pillars; version) and per building mac/&lt;bid&gt;/list1.pkg (access-point ids), list3.pkg (all
 * samples) and &lt;floor&gt;_0..3.pkg (the floor's samples, dealt out in turn). Each .pkg is an AES zip,
 * with the positioning library's password, of one GBK .dat file named like it. A sample line reads
 * n, bid, floor, lat, lon, number of access points, then id and level of each, tab-separated.
 */
public class MacData {
    static final int VERSION = 1;

    public static int version() {
        return VERSION;
    }

    public static byte[] buildMacZip() throws Exception {
        File dir = new File(System.getProperty("parking.stub.data", "stubs/server/data"), "mac");
        List<String[]> floors = rows(new File(dir, "buildings.txt"));
        List<String[]> samples = rows(new File(dir, "samples.txt"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, "mac/mac.db", macDb(floors, samples, rows(new File(dir, "qrcodes.txt"))));

        Map<String, List<String[]>> byBid = new LinkedHashMap<>();
        for (String[] s : samples) {
            byBid.computeIfAbsent(s[0], k -> new ArrayList<>()).add(s);
        }
        String password = new Acore().i;
        for (Map.Entry<String, List<String[]>> b : byBid.entrySet()) {
            Map<String, Integer> ids = new LinkedHashMap<>();
            StringBuilder all = new StringBuilder();
            Map<String, StringBuilder[]> parts = new LinkedHashMap<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            int n = 0;
            for (String[] s : b.getValue()) {
                String[] signals = s[4].split(",");
                StringBuilder line = new StringBuilder();
                line.append(++n).append('\t').append(s[0]).append('\t').append(s[1]).append('\t')
                        .append(s[2]).append('\t').append(s[3]).append('\t').append(signals.length);
                for (String signal : signals) {
                    String[] mv = signal.split("=");
                    Integer id = ids.get(mv[0]);
                    if (id == null) {
                        id = ids.size() + 1;
                        ids.put(mv[0], id);
                    }
                    line.append('\t').append(id).append('\t').append(mv[1]);
                }
                line.append('\n');
                all.append(line);
                StringBuilder[] p = parts.computeIfAbsent(s[1], k -> new StringBuilder[] {
                        new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()});
                int k = counts.merge(s[1], 1, Integer::sum) - 1;
                p[k % 4].append(line);
            }
            StringBuilder list1 = new StringBuilder();
            for (Map.Entry<String, Integer> id : ids.entrySet()) {
                list1.append(id.getValue()).append('\t').append(id.getKey()).append('\n');
            }
            String base = "mac/" + b.getKey() + "/";
            put(zip, base + "list1.pkg", pkg("list1", list1, password));
            put(zip, base + "list3.pkg", pkg("list3", all, password));
            for (Map.Entry<String, StringBuilder[]> p : parts.entrySet()) {
                for (int k = 0; k < 4; k++) {
                    String name = p.getKey() + "_" + k;
                    put(zip, base + name + ".pkg", pkg(name, p.getValue()[k], password));
                }
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static byte[] macDb(List<String[]> floors, List<String[]> samples, List<String[]> qrcodes)
            throws Exception {
        File file = File.createTempFile("mac", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tb_mac(mac TEXT, bid TEXT, name TEXT, sfno INTEGER, floor TEXT)");
        db.execSQL("CREATE TABLE tb_mad(id TEXT, bid TEXT, name TEXT, sfno INTEGER, floor TEXT, lng TEXT, lat TEXT)");
        db.execSQL("CREATE TABLE version(id INTEGER, ver INTEGER)");
        db.execSQL("INSERT INTO version VALUES(1, ?)", new Object[] {VERSION});
        for (String[] f : floors) {
            Set<String> macs = new LinkedHashSet<>();
            for (String[] s : samples) {
                if (s[0].equals(f[0]) && s[1].equals(f[3])) {
                    for (String signal : s[4].split(",")) {
                        macs.add(signal.split("=")[0]);
                    }
                }
            }
            for (String mac : macs) {
                db.execSQL("INSERT INTO tb_mac VALUES(?, ?, ?, ?, ?)", new Object[] {mac, f[0], f[1], f[2], f[3]});
            }
            for (String[] q : qrcodes) {
                if (q[1].equals(f[0]) && q[2].equals(f[3])) {
                    db.execSQL("INSERT INTO tb_mad VALUES(?, ?, ?, ?, ?, ?, ?)",
                            new Object[] {q[0], f[0], f[1], f[2], f[3], q[4], q[3]});
                }
            }
        }
        db.close();
        byte[] data = Files.readAllBytes(file.toPath());
        file.delete();
        return data;
    }

    /** An AES zip holding &lt;name&gt;.dat. */
    private static byte[] pkg(String name, CharSequence text, String password) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AesZipFileEncrypter zip = new AesZipFileEncrypter(out, new AESEncrypterBC());
        zip.add(name + ".dat", new ByteArrayInputStream(text.toString().getBytes("GBK")), password);
        zip.close();
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** The ;-separated lines of a data file, without blank and # comment lines. */
    private static List<String[]> rows(File file) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(";"));
            }
        }
        return rows;
    }
}
