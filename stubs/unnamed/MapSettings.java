// Stand-in for the VTM-like map engine (not served): map options.
package unnamed;

public class MapSettings {
    boolean labelsVisible = true;
    boolean extrusionVisible = true;

    public void setLabelsVisible(boolean visible) {
        labelsVisible = visible;
    }

    public void setExtrusionVisible(boolean visible) {
        extrusionVisible = visible;
    }
}
