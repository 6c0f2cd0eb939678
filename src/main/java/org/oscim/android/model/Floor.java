package org.oscim.android.model;

/**
 * A floor listed in the first line of a floor file.
 */
public class Floor {
    public String name;
    public boolean ispark;
    public int sfno;
}
