package unnamed;

public class BuildingInfo2 {
    public String bid;
    public String name;
    public int sfno;
    public String floor;
}
