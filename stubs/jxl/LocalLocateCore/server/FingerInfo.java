// Stand-in for the Wi-Fi fingerprint positioning library (not served): one fingerprint, a sampled point or a live scan.
package jxl.LocalLocateCore.server;

import java.util.HashMap;

public class FingerInfo {
    public int Id;
    public String Building;
    public String Floor;
    /** Latitude of the sampled point (the app reads a fix's X as latitude). */
    public double Xcor;
    /** Longitude of the sampled point. */
    public double Ycor;
    /** Number of access points heard. */
    public int ApNo;
    /** Access-point id (from list1) to signal level in dBm. */
    public HashMap<Integer, Integer> WifiHashMap = new HashMap<Integer, Integer>();
}
