// Stand-in for the Wi-Fi fingerprint positioning library (not served): the building a scan matched.
package jxl.LocalLocateCore.protocol;

public class BuildingInfo {
    /** 0 found, -1 no building matched. */
    public int Status;
    public String BuildingName;

    public BuildingInfo(int status, String name) {
        this.Status = status;
        this.BuildingName = name;
    }
}
