// Stand-in for the VTM-like map engine (not served): the map (≈ VTM Map). It holds the position,
// the layers, the animator and the projection; the view subclass schedules the frames.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class InputDispatcher {
    private final MapPosition position = new MapPosition();
    private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
    private final MapAnimator animator = new MapAnimator(this);
    private final MapSettings settings = new MapSettings();
    private final Projection projection = new Projection();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean clear;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void updateMap(boolean redraw);

    public abstract void render();

    public abstract void beginFrame();

    public abstract void doneFrame(boolean done);

    public abstract boolean postDelayed(Runnable runnable, long delay);

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /**
     * Tells the layers that listen for map events about the frame: a clear requested by clearMap(),
     * else an update.
     */
    protected void prepareFrame() {
        MapEvent event = clear ? MapEvent.CLEAR : MapEvent.UPDATE;
        clear = false;
        for (Layer layer : layers)
            if (layer instanceof MapUpdateListener)
                ((MapUpdateListener) layer).onMapEvent(event, position);
    }

    /**
     * Requests that the layers be cleared before the next frame.
     */
    public void clearMap() {
        clear = true;
    }

    /**
     * Positions are applied at once, so there is no running animation to stop.
     */
    public void setUpdateEnabled(boolean enabled) {
    }

    public MapSettings getMapSettings() {
        return settings;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public List<Layer> layers() {
        return layers;
    }

    public MapAnimator getAnimator() {
        return animator;
    }

    public MapAnimator animator() {
        return animator;
    }

    public MapPosition getMapPosition() {
        return position;
    }

    public Projection getProjection() {
        return projection;
    }

    /**
     * Web Mercator around the map centre: the world is 256 * 2^zoom pixels wide and the centre
     * sits in the middle of the view.
     */
    public class Projection {
        public void toScreen(GeoPoint point, ScreenPosition out) {
            double size = 256 * Math.pow(2, position.zoom);
            out.x = (MercatorProjection.longitudeToX(point.getLongitude()) - MercatorProjection.longitudeToX(position.longitude)) * size + getWidth() / 2.0;
            out.y = (MercatorProjection.latitudeToY(point.getLatitude()) - MercatorProjection.latitudeToY(position.latitude)) * size + getHeight() / 2.0;
        }

        public GeoPoint fromScreen(float x, float y) {
            double size = 256 * Math.pow(2, position.zoom);
            double mx = MercatorProjection.longitudeToX(position.longitude) + (x - getWidth() / 2.0) / size;
            double my = MercatorProjection.latitudeToY(position.latitude) + (y - getHeight() / 2.0) / size;
            return new GeoPoint(MercatorProjection.yToLatitude(my), MercatorProjection.xToLongitude(mx));
        }
    }
}
