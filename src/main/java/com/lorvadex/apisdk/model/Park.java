/*
 * Serializable model of a car park with its id, name, address, picture address and floors; only
 * bid and name can be changed after loading.
 */
package com.lorvadex.apisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A car park (building). A park still under construction has no floors.
 */
public class Park implements Serializable {

    private String bid;
    private String name;
    private String address;
    private String imgurl;
    private List<Floor> floors;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getImgurl() {
        return imgurl;
    }

    public List<Floor> getFloors() {
        // A park without floors gets an empty list here, created once and kept, so callers can
        // iterate or add to it without a null check.
        if (floors == null) {
            floors = new ArrayList<Floor>();
        }
        return floors;
    }
}
