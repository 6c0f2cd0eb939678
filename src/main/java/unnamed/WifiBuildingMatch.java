/*
 * A mutable holder pairing a building's bid and name with a floor's sfno and label.
 */
package unnamed;

public class WifiBuildingMatch {
    public String bid;
    public String name;
    public int sfno;
    public String floor;
}
