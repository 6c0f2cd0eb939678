/*
 * Plain row holder filled by MacDatabase.readRecord from one tb_mad row.
 */
package unnamed;

public class MacBuildingRecord {
    public String bid;
    public String name;
    public int sfno;
    public String floor;
    public double lat;
    public double lng;
}
