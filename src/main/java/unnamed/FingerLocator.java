/*
 * Locates a WiFi fingerprint query on a building floor, using tab-separated GBK tables extracted
 * from encrypted .pkg files into tmpDir. importData reads the mac list into macIds and every
 * sampling row into samples. locate picks a floor by estimating against samples, loads that
 * floor's rows into floorFingers and estimates against those. Part _0 of a floor loads on the
 * calling thread and parts _1 to _3 on a PartLoader thread appending to the same list.
 * loadedPackages and extractedPackages, shared with PartLoader, mark extraction as started and
 * finished, so each package is extracted once per import.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import jxl.LocalLocateCore.server.Acore;
import jxl.LocalLocateCore.server.FingerInfo;
import jxl.LocalLocateCore.server.PointDouble;

public class FingerLocator {

    /**
     * Loader of the floor loaded last and its thread; loadFloor stops it if it still runs when
     * another floor loads.
     */
    PartLoader loader;
    Acore core;
    public HashMap<String, Integer> macIds;
    private String loadedFloor;
    /**
     * Synchronized because PartLoader appends from its own thread while locate may already be
     * estimating from it; created once and cleared for each new floor.
     */
    List<FingerInfo> floorFingers;
    /**
     * Rows of list3 for every floor; decideFloor estimates against them to pick the floor.
     */
    private List<FingerInfo> samples;
    /**
     * Volatile since threads from updateFloorAsync write it while locate reads it.
     */
    volatile String currentFloor;
    private String lastFloor;
    /**
     * The five latest non-null floor guesses, oldest first; lastFloor changes only when all five
     * agree.
     */
    private String[] floorHistory;
    /**
     * Keyed by package name: loadedPackages means a thread has begun extracting it,
     * extractedPackages that extraction has ended.
     */
    public Hashtable<String, Boolean> loadedPackages;
    public Hashtable<String, Boolean> extractedPackages;
    private String dataDir;
    private final String defaultDir;
    private final String firstListName;
    private final String thirdListName;
    private final String pkgExt;
    private final String datExt;
    private boolean debugLog;
    String tmpDir;
    private Thread loadThread;

    public FingerLocator() {
        this.loader = null;
        this.core = new Acore();
        this.macIds = new HashMap<String, Integer>();
        this.loadedFloor = null;
        this.floorFingers = null;
        this.samples = new ArrayList<FingerInfo>();
        this.currentFloor = null;
        this.lastFloor = null;
        this.floorHistory = new String[5];
        this.loadedPackages = new Hashtable<String, Boolean>();
        this.extractedPackages = new Hashtable<String, Boolean>();
        this.dataDir = null;
        this.defaultDir = Environment.getExternalStorageDirectory() + "/OfflineLocate/defaultBuilding";
        this.firstListName = "list1";
        this.thirdListName = "list3";
        this.pkgExt = ".pkg";
        this.datExt = ".dat";
        this.debugLog = false;
        this.tmpDir = null;
        this.loadThread = null;
    }

    public void clearTmpDir() {
        FileUtil.deletePath(this.tmpDir);
    }

    /**
     * Creates rootDir/tmp if missing; every package is extracted there and every .dat path is
     * built from tmpDir, so this comes before any import.
     */
    public void setTmpDir(String rootDir) {
        File tmp = new File(rootDir + "/tmp");
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        this.tmpDir = rootDir + "/tmp";
    }

    public boolean loadDefaultBuilding() {
        boolean ret = true;
        if (this.importData(this.defaultDir))
            ret = true;
        else
            ret = false;
        return ret;
    }

    /**
     * Reads data only when dir differs from the current dataDir. With the same dir it returns true
     * without reading anything. The tmp directory is cleared either way, and with it the package
     * flags and the loaded floor; another dir also drops the floor decided so far.
     */
    public boolean importData(String dir) {
        boolean ret = true;

        // Emptying tmpDir removes the extracted .dat files, so the package flags are cleared with
        // it; otherwise loaders would treat packages as extracted and find no file.
        FileUtil.deletePath(this.tmpDir);
        this.loadedPackages.clear();
        this.extractedPackages.clear();
        this.loadedFloor = null;

        if (this.dataDir == null || !dir.equals(this.dataDir)) {
            this.dataDir = dir;
            this.currentFloor = null;
            this.lastFloor = null;
            this.floorHistory = new String[5];

            this.log("导入MacList前");
            boolean m = this.importMacList(this.dataDir);
            this.log("导入MacList后");
            this.log("导入Sampling前");
            boolean l = this.importSampling(this.dataDir);
            this.log("导入Sampling后");
            this.log("触发导入其他数据 前");
            this.log("触发导入其他数据 后");
            // Success needs both lists; dataDir is already updated on failure, so a retry with the
            // same dir returns true without reading.
            if (m && l)
                ret = true;
            else
                ret = false;
        }
        return ret;
    }

    /**
     * Returns the building of the first row in floorFingers sharing at least three AP ids with the
     * query, else null; floorFingers must be loaded first. A query with ids {1,2,3} and a row with
     * {2,3,4} share two, so that row is passed over.
     */
    public String findBuilding(FingerInfo query) {
        for (int i = 0; i < this.floorFingers.size(); i++) {
            FingerInfo f = this.floorFingers.get(i);
            int sameID = 0;
            for (Integer q : query.WifiHashMap.keySet())
                if (f.WifiHashMap.containsKey(q))
                    ++sameID;
            if (sameID > 2) {
                return f.Building;
            }
        }
        return null;
    }

    /**
     * On the first call, or while no floor is known, the floor is decided on this thread; later
     * calls start a background decision and use whatever floor is set at that moment, so a floor
     * change appears a call or more later.
     */
    public PointDouble locate(FingerInfo query) {
        if (this.currentFloor == null || this.currentFloor.length() == 0)
            this.currentFloor = this.decideFloor(query);
        else
            this.updateFloorAsync(query);
        // Read once, since a background update may change currentFloor while the floor loads.
        String floor = this.currentFloor;
        this.log("定位楼层 = " + floor);
        if (floor != null && floor.length() != 0) {
            boolean isLoaded = this.isFloorLoaded(floor);
            this.log("判断是否有该层数据 = " + isLoaded);
            if (!isLoaded) {
                this.log("不存在该楼层数据,先进行读取");
                // On failure loadedFloor keeps its old value, so the next call for this floor
                // tries the load again.
                if (!this.loadFloor(this.dataDir, floor)) {
                    this.log("读取新楼层数据失败");
                    return null;
                }

                this.log("读取新楼层数据成功");
                this.loadedFloor = floor;
            }
            return this.estimatePosition(query, this.floorFingers);
        } else
            return null;
    }

    /**
     * Extracts list1.pkg into tmpDir, reads list1.dat and deletes the .dat. Returns false if the
     * package or the extracted file is missing; a parse error ends reading early but still returns
     * true with the lines read so far.
     */
    private boolean importMacList(String dir) {
        boolean ret = true;

        String pkg = dir + "/" + this.firstListName + this.pkgExt;
        String dat = this.tmpDir + "/" + this.firstListName + this.datExt;
        File ff = new File(pkg);
        if (ff.isFile() && ff.exists()) {
            this.loadedPackages.put(this.firstListName, true);
            ZipExtractor.extractZip(pkg, this.tmpDir, this.core.i);
            this.extractedPackages.put(this.firstListName, true);
            // Cleared only once the package exists, so a missing package keeps the previous mac
            // ids.
            this.macIds.clear();
            File f = new File(dat);

            if (f.isFile() && f.exists()) {
                try (FileInputStream fileIn = new FileInputStream(f);
                     DataInputStream dataIn = new DataInputStream(fileIn);
                     BufferedReader reader = new BufferedReader(
                            new InputStreamReader(dataIn, "GBK"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] fields = line.split("\t");
                        // Column 1 is the key and column 0 its id: a line "12\tx" maps "x" to 12,
                        // and a repeated key keeps the last id.
                        this.macIds.put(fields[1], Integer.parseInt(fields[0]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FileUtil.deleteFile(dat);
            } else {
                this.log("macList文件夹打开失败");
                ret = false;
            }
        } else
            ret = false;
        return ret;
    }

    /**
     * Same flow as importMacList for list3, replacing samples; each row's Id is its 1-based line
     * number.
     */
    private boolean importSampling(String dir) {
        FingerInfo finger = null;
        boolean ret = true;

        String pkg = dir + "/" + this.thirdListName + this.pkgExt;
        String dat = this.tmpDir + "/" + this.thirdListName + this.datExt;
        File ff = new File(pkg);
        if (ff.isFile() && ff.exists()) {
            this.loadedPackages.put(this.thirdListName, true);
            ZipExtractor.extractZip(pkg, tmpDir, this.core.i);
            this.extractedPackages.put(this.thirdListName, true);
            this.samples.clear();
            File f = new File(dat);
            if (f.isFile() && f.exists()) {
                try (FileInputStream fileIn = new FileInputStream(f);
                     DataInputStream dataIn = new DataInputStream(fileIn);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(dataIn, "GBK"))) {
                    String line;
                    int i = 1;
                    while ((line = reader.readLine()) != null) {
                        finger = new FingerInfo();
                        String[] fields = line.split("\t");
                        // Column 0 is not read; columns 1 to 5 give building, floor, x, y and
                        // ApNo, and the remaining columns come in pairs.
                        finger.Id = i++;
                        finger.Building = fields[1];
                        finger.Floor = fields[2];
                        finger.Xcor = Double.parseDouble(fields[3]);
                        finger.Ycor = Double.parseDouble(fields[4]);
                        finger.ApNo = Integer.parseInt(fields[5]);

                        int k = 6;
                        // Java evaluates the arguments left to right, so fields[k] is the AP id
                        // and fields[k+1] its value; an odd number of trailing fields throws on
                        // the second index and the catch ends the import.
                        while (k < fields.length) {
                            finger.WifiHashMap.put(
                                    Integer.parseInt(fields[k++]), Integer.parseInt(fields[k++]));
                        }
                        this.samples.add(finger);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FileUtil.deleteFile(dat);
            } else
                ret = false;
        } else
            ret = false;

        return ret;
    }

    /**
     * Stops a still-running loader of the previous floor, empties floorFingers, loads part _0 here
     * and starts a PartLoader for parts _1 to _3; the result reflects part _0 alone.
     */
    private boolean loadFloor(String dir, String floor) {
        if (this.loader != null)
            if (loadThread != null && loadThread.isAlive()) {
                this.loader.stop();
            }
        if (this.floorFingers != null)
            this.floorFingers.clear();
        else
            this.floorFingers = Collections.synchronizedList(new ArrayList<FingerInfo>());
        boolean ret = this.loadFloorPart(dir, floor + "_0");
        this.log("导入该层其它part数据");
        this.loader = new PartLoader(this, dir, floor);
        this.loadThread = new Thread(this.loader);
        this.loadThread.start();
        return ret;
    }

    /**
     * floor is a part key, the floor name plus _0. The .dat stays in tmpDir, so reloading the same
     * part in the same import takes the already-extracted branch and reads it again.
     */
    private boolean loadFloorPart(String dir, String floor) {
        FingerInfo finger = null;
        boolean ret = false;

        String pkgPath = dir + "/" + floor + ".pkg";
        String datPath = this.tmpDir + "/" + floor + ".dat";
        // put returns the previous flag, so only one thread sees null and extracts.
        if (loadedPackages.put(floor, true) == null) {
            log(floor + "还未解压缩");
            File ff = new File(pkgPath);
            if (ff.isFile() && ff.exists()) {

                ZipExtractor.extractZip(pkgPath, this.tmpDir, this.core.i);
                extractedPackages.put(floor, true);
            } else {
                // Counted as finished, so a thread waiting on it goes on and finds no .dat.
                extractedPackages.put(floor, true);
                return ret;
            }
        } else if (!extractedPackages.containsKey(floor)) {
            log(floor + "正在解压缩");
            // Waits in 100 ms steps until the extracting thread marks the package finished; an
            // interrupt is printed and waiting goes on.
            while (!extractedPackages.containsKey(floor)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            log(floor + "已有解压缩后文件");
        }

        File f = new File(datPath);
        if (f.isFile() && f.exists()) {
            try (FileInputStream fileIn = new FileInputStream(f);
                 DataInputStream dataIn = new DataInputStream(fileIn);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(dataIn, "GBK"))) {
                String line;
                int i = 1;
                while ((line = reader.readLine()) != null) {
                    finger = new FingerInfo();
                    String[] fields = line.split("\t");
                    finger.Id = i++;
                    finger.Building = fields[1];
                    finger.Floor = fields[2];
                    finger.Xcor = Double.parseDouble(fields[3]);
                    finger.Ycor = Double.parseDouble(fields[4]);
                    finger.ApNo = Integer.parseInt(fields[5]);
                    int k = 6;
                    while (k < fields.length) {
                        finger.WifiHashMap.put(
                                Integer.parseInt(fields[k++]), Integer.parseInt(fields[k++]));
                    }
                    this.floorFingers.add(finger);
                }

                // Reached only when every line parsed; a bad line leaves ret false, while rows
                // added before it stay in floorFingers.
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * A new thread per call; decideFloor is synchronized, so these run one at a time, each writing
     * its result to currentFloor.
     */
    private void updateFloorAsync(final FingerInfo query) {
        new Thread(new Runnable() {
            public void run() {
                currentFloor = FingerLocator.this.decideFloor(query);
            }
        }).start();
    }

    /**
     * The first non-null guess fills the history and becomes lastFloor at once; after that each
     * guess shifts in, and lastFloor switches only when all five agree. With history A,A,A,A,A,
     * guesses B,B,B,B still return A and a fifth B returns B. A null guess returns lastFloor, null
     * before any guess, and leaves the history alone.
     */
    private synchronized String decideFloor(FingerInfo query) {
        PointDouble p = this.estimatePosition(query, this.samples);
        String floor = p.Floor;
        if (floor == null) {
            floor = this.lastFloor;
        } else if (this.floorHistory[0] == null) {
            for (int i = 0; i < this.floorHistory.length; ++i) {
                this.floorHistory[i] = floor;
            }

            this.lastFloor = floor;
        } else {
            int i;
            for (i = 0; i < this.floorHistory.length - 1; ++i) {
                this.floorHistory[i] = this.floorHistory[i + 1];
            }

            this.floorHistory[this.floorHistory.length - 1] = floor;

            boolean isStable = true;
            for (i = 1; i < this.floorHistory.length; ++i) {
                if (!this.floorHistory[0].equals(this.floorHistory[i])) {
                    isStable = false;
                    break;
                }
            }

            if (isStable) {
                this.lastFloor = this.floorHistory[0];
            }

            floor = this.lastFloor;
        }
        return floor;
    }

    private boolean isFloorLoaded(String floor) {
        return floor.equals(this.loadedFloor);
    }

    /**
     * Scores each row of the query's building against the query; rows whose shared AP count
     * exceeds core.a get an averaged distance from the first condition that holds and are offered
     * to the neighbour array, and rows meeting no condition are skipped. query.Building must not
     * be null. Returns the floor taken from the neighbours plus a position.
     */
    private PointDouble estimatePosition(FingerInfo query, List<FingerInfo> fingers) {
        this.log("指纹数据量" + fingers.size());
        int apNumberDist = 0;
        double wifiDist = 0.0D;
        String bdName = query.Building;
        PointDouble[] nbrPointArray = new PointDouble[this.core.f];

        int i;
        for (i = 0; i < this.core.f; ++i) {
            nbrPointArray[i] = new PointDouble();
            nbrPointArray[i].Distance = this.core.e;
        }

        for (i = 0; i < fingers.size(); ++i) {
            FingerInfo row = fingers.get(i);
            if (bdName.equals(row.Building)) {
                MatchScore matchScore = this.core.a(row.WifiHashMap, query.WifiHashMap);
                apNumberDist = matchScore.apCount;
                wifiDist = matchScore.distance;
                if (apNumberDist > this.core.a) {

                    int ap2 = row.ApNo;
                    int ap1 = query.ApNo;
                    double aveDis;
                    if (this.core.jxlCondition1(apNumberDist, ap2, ap1)) {
                        if (this.core.jxlCondition11(apNumberDist, ap2, ap1)) {
                            aveDis = this.core.jxlAveDis11(ap2, ap1,
                                    wifiDist, apNumberDist);
                        } else {
                            aveDis = this.core.jxlAveDis12(
                                    wifiDist, apNumberDist);
                        }
                        this.core.updateNeighborP(aveDis, row, nbrPointArray);
                    } else if (this.core.jxlCondition2(apNumberDist, ap2, ap1)) {
                        aveDis = this.core.jxlAveDis2(wifiDist, apNumberDist);
                        this.core.updateNeighborP(aveDis, row, nbrPointArray);
                    } else if (this.core.jxlCondition3(apNumberDist, ap2, ap1)) {
                        aveDis = this.core.jxlAveDis3(wifiDist, apNumberDist);
                        this.core.updateNeighborP(aveDis, row, nbrPointArray);
                    }
                }
            }
        }

        String decideFloor = this.core.decideFloor(nbrPointArray);
        int validDistCount = this.core.resetNbrPointsWeight(nbrPointArray);
        // Unless more than core.a neighbours stay valid, both coordinates keep core.c.
        double locationX = this.core.c;
        double locationY = this.core.c;
        if (validDistCount > this.core.a) {
            PointDouble po = this.core.Interloc(nbrPointArray, validDistCount);
            double minDis = this.core.b;
            double ix = po.Xcor;
            double iy = po.Ycor;

            // Moves the interpolated point onto the closest fingerprint of the building; minDis
            // starts at core.b, so only a row closer than that replaces the defaults.
            for (i = 0; i < fingers.size(); ++i) {
                if (bdName.equals(fingers.get(i).Building)) {
                    double disIn = this.core.rssiDistance(ix, iy,
                            fingers.get(i).Xcor, fingers.get(i).Ycor);
                    if (disIn < minDis) {
                        minDis = disIn;
                        locationX = fingers.get(i).Xcor;
                        locationY = fingers.get(i).Ycor;
                    }
                }
            }
        }

        return new PointDouble(decideFloor, locationX, locationY);
    }

    final void log(String msg) {
        if (this.debugLog) {
            Log.w("RRR", msg);
        }
    }
}
