/*
 * Merges redraw requests for a MapView. updateMap() posts renderTask only when none is scheduled;
 * requests arriving meanwhile just set pendingRedraw. When a frame ends, doneFrame() clears
 * scheduled and, if its argument is true or a request was pending, schedules one more pass through
 * render(). All three flags change only while holding the renderTask lock.
 */
package unnamed;

import android.util.Log;

import org.oscim.android.MapView;

public class MapViewUpdater extends InputDispatcher {
    final MapView mapView;

    private boolean scheduled;
    private boolean pendingRedraw;
    private boolean paused;

    /**
     * Prepares map state for the frame and then asks the GL view to draw it.
     */
    private final Runnable renderTask = new Runnable() {
        @Override
        public void run() {
            prepareFrame();
            mapView.requestRender();
        }
    };

    public MapViewUpdater(MapView view) {
        mapView = view;
    }

    @Override
    public int getWidth() {
        return mapView.getWidth();
    }

    @Override
    public int getHeight() {
        return mapView.getHeight();
    }

    @Override
    public void updateMap(boolean redraw) {
        // The lock is shared with doneFrame(), so a request can't slip between scheduled being
        // cleared and checked. While paused, requests are dropped rather than queued.
        synchronized (renderTask) {
            if (!paused) {
                if (!scheduled) {
                    scheduled = true;
                    mapView.post(renderTask);
                } else {
                    pendingRedraw = true;
                }
            }
        }
    }

    @Override
    public void render() {
        if (!paused)
            updateMap(false);
    }

    @Override
    public void beginFrame() {
    }

    @Override
    public void doneFrame(boolean done) {
        synchronized (renderTask) {
            scheduled = false;
            if (done || pendingRedraw) {
                pendingRedraw = false;
                render();
            }
        }
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delay) {
        return mapView.postDelayed(runnable, delay);
    }

    public void setPaused(boolean paused) {
        Log.d("", "pause... {}" + paused);
        this.paused = paused;
    }

}
