/*
 * Holds a position and scale for the LocationIndicator renderer created in the constructor.
 * setPosition() projects latitude and longitude to map x/y through MercatorProjection, divides scale
 * by the ground resolution at that latitude, and starts the indicator's animation.
 */
package unnamed;

public class CompassOverlay extends Layer {
    private final int frameDelay = 30;
    final CompassSensor compass;
    final ScreenPosition center = new ScreenPosition();
    double scale;

    public CompassOverlay(InputDispatcher mapView, CompassSensor compass) {
        super(mapView);
        renderer = new LocationIndicator(this, mapView);
        this.compass = compass;
    }

    public void setPosition(double latitude, double longitude, double scale) {
        center.x = MercatorProjection.longitudeToX(longitude);
        center.y = MercatorProjection.latitudeToY(latitude);
        // Dividing by the ground resolution at scale 1.0 turns the given scale into units of map
        // scale at this latitude.
        this.scale = scale / MercatorProjection.groundResolution(latitude, 1.0);
        ((LocationIndicator) renderer).animate(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so repeated calls don't touch the animation
        // or the compass count.
        if (enabled == isEnabled())
            return;
        super.setEnabled(enabled);
        if (!enabled) {
            ((LocationIndicator) renderer).animate(false);
        }
        compass.setEnabled(enabled);
    }

}
