/*
 * Loads parts _1, _2 and _3 of a floor on a background thread, appending their rows to the owner's
 * floorFingers after the owner has loaded part _0. It uses the owner's package flags, so a part
 * that another thread is extracting is waited for rather than extracted again, and reads .dat
 * files from the owner's tmpDir. stop() clears a volatile flag that the reading loop checks, so a
 * loader for an old floor quits between lines.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import jxl.LocalLocateCore.server.FingerInfo;

class PartLoader implements Runnable {

    private volatile boolean running;
    String dirPath;
    String floorKey;
    final FingerLocator owner;

    public PartLoader(FingerLocator owner, String dirPath, String floorKey) {
        this.owner = owner;
        running = true;
        this.dirPath = dirPath;
        this.floorKey = floorKey;
    }

    public void stop() {
        this.running = false;
    }

    /**
     * Parts run in order, and a missing or failed part does not stop the next one; the stop flag
     * is checked only while reading lines, so a stopped loader still extracts or waits for the
     * remaining packages.
     */
    public void run() {
        this.loadPart(this.dirPath, floorKey + "_1");
        this.loadPart(this.dirPath, floorKey + "_2");
        this.loadPart(this.dirPath, floorKey + "_3");
    }

    private boolean loadPart(String dir, String floor) {
        int i = 1;

        FingerInfo finger = null;
        boolean ret = false;

        String pkgPath = dir + "/" + floor + ".pkg";
        String datPath = this.owner.tmpDir + "/" + floor + ".dat";
        // Uses the same started/finished handshake as FingerLocator.loadFloorPart, so both threads
        // never extract the same package twice: put returns the previous flag, so only one sees null.
        if (owner.loadedPackages.put(floor, true) == null) {
            owner.log(floor + "还未解压缩");
            File pkgFile = new File(pkgPath);
            if (pkgFile.isFile() && pkgFile.exists()) {

                ZipExtractor.extractZip(pkgPath, this.owner.tmpDir, this.owner.core.i);
                owner.extractedPackages.put(floor, true);
            } else {
                // Counted as finished, so a thread waiting on it goes on and finds no .dat.
                owner.extractedPackages.put(floor, true);
                return ret;
            }
        } else if (!owner.extractedPackages.containsKey(floor)) {
            owner.log(floor + "正在解压缩");
            while (!owner.extractedPackages.containsKey(floor)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Unlike the owner's loop, an interrupt here restores the flag and abandons
                    // this part.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return ret;
                }
            }
        } else {
            owner.log(floor + "已有解压缩后文件");
        }

        File datFile = new File(datPath);
        if (datFile.isFile() && datFile.exists()) {
            try (FileInputStream fileIn = new FileInputStream(datFile);
                 DataInputStream dataIn = new DataInputStream(fileIn);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(dataIn, "GBK"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Checked before each line, so rows read before stop() stay in floorFingers.
                    if (!this.running)
                        break;
                    finger = new FingerInfo();
                    String[] fields = line.split("\t");
                    // i restarts at 1 in every part, as in the owner's part _0, so Ids repeat
                    // across the parts of a floor.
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
                    this.owner.floorFingers.add(finger);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A bad line ends this part with false; rows already added stay.
                return ret;
            }
            owner.log(floor + "载入完成");
            ret = true;
        }
        return ret;
    }
}
