// Stand-in for the Wi-Fi fingerprint positioning library (not served): a position on a floor; as a neighbour it carries its signal distance, later its weight.
package jxl.LocalLocateCore.server;

public class PointDouble {
    public String Floor;
    public double Xcor;
    public double Ycor;
    public double Distance;

    public PointDouble() {
    }

    public PointDouble(String floor, double x, double y) {
        this.Floor = floor;
        this.Xcor = x;
        this.Ycor = y;
    }
}
