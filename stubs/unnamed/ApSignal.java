// Stand-in for the Wi-Fi fingerprint positioning library (not served): one access point heard in a scan.
package unnamed;

/**
 * Ordered by BSSID, so sorting puts readings of one access point next to each other.
 */
public class ApSignal implements Comparable<ApSignal> {
    public String bssid;
    public int level;
    public String ssid;

    public ApSignal(String bssid, int level, String ssid) {
        this.bssid = bssid;
        this.level = level;
        this.ssid = ssid;
    }

    @Override
    public int compareTo(ApSignal other) {
        return bssid.compareTo(other.bssid);
    }
}
