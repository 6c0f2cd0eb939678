/*
 * Serializable district model holding its own id, the id of its City and its name, all read-only.
 */
package com.lorvadex.apisdk.model;

import java.io.Serializable;

/**
 * A district of a city.
 */
public class Zones implements Serializable {

    private int id;
    private int cityId;
    private String name;

    public int getId() {
        return id;
    }

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }
}
