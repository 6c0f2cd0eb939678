/*
 * Serializable holder of public parking fields; the constructor leaves carPosNum null and
 * startDate empty, and other fields keep Java defaults.
 */
package com.lorvadex.parking.model;

import java.io.Serializable;

public class ParkInfo implements Serializable {
    public String bname;
    public String bid;
    public String carPosNum;
    public int sfno;
    public double x;
    public double y;
    public String floorName;
    public String time;
    public long startTime;
    public String startDate;

    public ParkInfo() {
        carPosNum = null;
        startDate = "";
    }
}
