/*
 * Holds one geographic feature as a serializable bean of plain getters and setters: GeoJSON text,
 * coordinates, room and type identifiers, and a list of nearby features. getDesc is the only
 * method with logic, and it joins the names of the nearby entries. The nested NearByEntity repeats
 * most of the outer fields but keeps ispark as a boolean instead of a string.
 */
package com.lorvadex.apisdk.gis.bean;

import java.io.Serializable;
import java.util.List;

public class GeoBean implements Serializable {

    private String st_asgeojson;
    private String symbol;
    private String shape_area;
    /**
     * A String here, while NearByEntity stores its own ispark as a boolean.
     */
    private String ispark;
    private int sfno;
    private String roomno;
    private String shape_leng;
    private String geojson;
    private String name;
    private String typeid;
    private int gid;
    private String descr;
    private String bid;
    private double y;
    private double x;
    /**
     * Stays null until setNearBy is called, and getDesc iterates over it without checking for
     * null.
     */
    private List<NearByEntity> nearBy;

    public void setSt_asgeojson(String st_asgeojson) {
        this.st_asgeojson = st_asgeojson;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setIspark(String ispark) {
        this.ispark = ispark;
    }

    public void setSfno(int sfno) {
        this.sfno = sfno;
    }

    public void setNearBy(List<NearByEntity> nearBy) {
        this.nearBy = nearBy;
    }

    public void setShape_area(String shape_area) {
        this.shape_area = shape_area;
    }

    public void setGeojson(String geojson) {
        this.geojson = geojson;
    }

    public void setShape_leng(String shape_leng) {
        this.shape_leng = shape_leng;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public String getSt_asgeojson() {
        return st_asgeojson;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getIspark() {
        return ispark;
    }

    public int getSfno() {
        return sfno;
    }

    public List<NearByEntity> getNearBy() {
        return nearBy;
    }

    public String getShape_area() {
        return shape_area;
    }

    public String getGeojson() {
        return geojson;
    }

    public String getShape_leng() {
        return shape_leng;
    }

    public String getRoomno() {
        return roomno;
    }

    public String getName() {
        return name;
    }

    public String getTypeid() {
        return typeid;
    }

    public int getGid() {
        return gid;
    }

    public String getDescr() {
        return descr;
    }

    public String getBid() {
        return bid;
    }

    public double getY() {
        return y;
    }

    public double getX() {
        return x;
    }

    /**
     * Walks nearBy in order and appends each entry's name followed by three spaces, with the 车位号:
     * label first when isPark is true. For example, a park entry named A1 followed by a non-park
     * entry B gives "车位号:A1   B   ", keeping the trailing spaces. An empty list returns an empty
     * string.
     */
    public String getDesc() {
        List<NearByEntity> nearBy = getNearBy();
        StringBuilder sb = new StringBuilder();
        for (NearByEntity nearByEntity : nearBy) {
            if (nearByEntity.isPark()) {
                sb.append("车位号:");
            }
            // A null name appends the text "null", because string concatenation converts it.
            sb.append(nearByEntity.getName() + "   ");
        }
        return sb.toString();
    }

    /**
     * This inner class is not static, so every instance holds a reference to its enclosing
     * GeoBean, and serializing it serializes that outer object too.
     */
    public class NearByEntity implements Serializable {

        /**
         * Package-private and false by default; isPark returns it, and getDesc uses it to decide
         * whether the label is added.
         */
        boolean ispark;
        private String shape_area;
        private String shape_leng;
        private String symbol;
        private String roomno;
        private String typeid;
        private String name;
        private int gid;
        private int sfno;
        private String descr;
        private String bid;
        private double y;
        private double x;

        public void setShape_area(String shape_area) {
            this.shape_area = shape_area;
        }

        public void setShape_leng(String shape_leng) {
            this.shape_leng = shape_leng;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setRoomno(String roomno) {
            this.roomno = roomno;
        }

        public void setIspark(boolean ispark) {
            this.ispark = ispark;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setSfno(int sfno) {
            this.sfno = sfno;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setX(double x) {
            this.x = x;
        }

        public String getShape_area() {
            return shape_area;
        }

        public String getShape_leng() {
            return shape_leng;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getRoomno() {
            return roomno;
        }

        public boolean isPark() {
            return ispark;
        }

        public String getTypeid() {
            return typeid;
        }

        public String getName() {
            return name;
        }

        public int getGid() {
            return gid;
        }

        public int getSfno() {
            return sfno;
        }

        public String getDescr() {
            return descr;
        }

        public String getBid() {
            return bid;
        }

        public double getY() {
            return y;
        }

        public double getX() {
            return x;
        }
    }
}
