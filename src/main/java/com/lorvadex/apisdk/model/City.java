/*
 * Server model of a city: its numeric id, its name and the list of Zones districts that belong to
 * it.
 */
package com.lorvadex.apisdk.model;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable {

    private int id;
    private String name;
    private List<Zones> zones;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Zones> getZones() {
        return zones;
    }
}
