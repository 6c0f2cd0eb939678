// Stand-in data for the app's API, GIS and file servers, which can't be had here: loads the plain-text seed
// data under stubs/server/data (or the folder named by -Dparking.stub.data) for server.StubServer.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class StubData {
    static class City { int id; String name; List<Zone> zones = new ArrayList<>(); }
    static class Zone { int id, cityId; String name; }
    static class Park { int id, city, zone, type; String bid, name, address; List<Map<String, Object>> floors = new ArrayList<>(); }
    static class Ad { String bid, sfno, roomNo, title; }
    /** A feature line of a floor file (bid;sfno;name;roomno;descr;ispark;typeid;WKT) with its geometry. */
    static class Feature { int gid; String[] f; Geometry g; }

    final File dir = new File(System.getProperty("parking.stub.data", "stubs/server/data"));
    final List<City> cities = new ArrayList<>();
    final List<Park> parks = new ArrayList<>();
    final List<Ad> ads = new ArrayList<>();
    /** Keyed "bid/ID_sfno" (the served path and the zip entry name): gzipped floor file, and its features. */
    final Map<String, byte[]> floorFiles = new LinkedHashMap<>();
    final Map<String, List<Feature>> features = new HashMap<>();
    /** City id -> offline package: a zip of the gzipped floor files of the city's parks. */
    final Map<Integer, byte[]> cityZips = new TreeMap<>();

    StubData() throws Exception {
        for (String[] r : rows("cities.txt")) {
            City c = new City();
            c.id = Integer.parseInt(r[0]);
            c.name = r[1];
            for (String z : r[2].split(",")) {
                Zone zone = new Zone();
                zone.id = Integer.parseInt(z.split(":")[0]);
                zone.cityId = c.id;
                zone.name = z.split(":")[1];
                c.zones.add(zone);
            }
            cities.add(c);
        }
        for (String[] r : rows("ads.txt")) {
            Ad a = new Ad();
            a.bid = r[0];
            a.sfno = r[1];
            a.roomNo = r[2];
            a.title = r[3];
            ads.add(a);
        }
        WKTReader wkt = new WKTReader();
        for (String[] r : rows("parks.txt")) {
            Park p = new Park();
            p.id = Integer.parseInt(r[0]);
            p.bid = r[1];
            p.name = r[2];
            p.city = Integer.parseInt(r[3]);
            p.zone = Integer.parseInt(r[4]);
            p.type = Integer.parseInt(r[5]);
            p.address = r[6];
            parks.add(p);
            File[] files = new File(dir, "floors/" + p.bid).listFiles();
            if (files == null) continue;
            Arrays.sort(files);
            for (File file : files) {
                byte[] text = Files.readAllBytes(file.toPath());
                String[] lines = new String(text, StandardCharsets.UTF_8).split("\n");
                if (p.floors.isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(lines[0]).getAsJsonObject().getAsJsonArray("floors")) {
                        JsonObject o = e.getAsJsonObject();
                        Map<String, Object> floor = new LinkedHashMap<>();
                        floor.put("id", o.get("sfno").getAsInt());
                        floor.put("parkId", p.id);
                        floor.put("sfno", o.get("sfno").getAsInt());
                        floor.put("name", o.get("name").getAsString());
                        p.floors.add(floor);
                    }
                }
                List<Feature> list = new ArrayList<>();
                for (int i = 1; i < lines.length; i++) {
                    Feature ft = new Feature();
                    ft.gid = i;
                    ft.f = lines[i].split(";", -1);
                    ft.g = wkt.read(ft.f[7]);
                    list.add(ft);
                }
                String key = p.bid + "/" + file.getName();
                features.put(key, list);
                ByteArrayOutputStream gz = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                    out.write(text);
                }
                floorFiles.put(key, gz.toByteArray());
            }
        }
        for (City c : cities) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            boolean any = false;
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (Park p : parks) {
                    for (Map.Entry<String, byte[]> e : floorFiles.entrySet()) {
                        if (p.city == c.id && e.getKey().startsWith(p.bid + "/")) {
                            out.putNextEntry(new ZipEntry(e.getKey()));
                            out.write(e.getValue());
                            any = true;
                        }
                    }
                }
            }
            if (any) cityZips.put(c.id, zip.toByteArray());
        }
    }

    /** The non-comment lines of a data file, split at ';' keeping empty fields. */
    private List<String[]> rows(String name) throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split(";", -1));
        }
        return rows;
    }
}
