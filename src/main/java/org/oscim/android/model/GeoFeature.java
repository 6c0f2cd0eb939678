package org.oscim.android.model;

import java.io.Serializable;

import unnamed.GeoPoint;
import unnamed.PolygonDrawable;

/**
 * One feature of a floor map (a room, a parking space, a facility), read from a line of the floor
 * file; geoPoint is the centroid of its polygon.
 */
public class GeoFeature implements Serializable {
    public String bid;
    public long zoom;
    public int sfno;
    public String name;
    public boolean ispark;
    public String roomno;
    public String description;
    public int typeid;
    public PolygonDrawable polygonDrawable;
    public GeoPoint geoPoint;
}
