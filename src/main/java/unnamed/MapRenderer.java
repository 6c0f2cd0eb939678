/*
 * Adapts GLSurfaceView.Renderer callbacks to BaseRenderer. The GL10 and EGLConfig arguments are
 * discarded, and only the surface size is forwarded.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer extends BaseRenderer implements GLSurfaceView.Renderer {

    public MapRenderer(InputDispatcher mapView) {
        super(mapView);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame();
    }
}
