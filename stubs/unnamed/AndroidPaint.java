// Stand-in for the VTM-like map engine (not served): a paint backed by android.graphics.Paint.
package unnamed;

public class AndroidPaint implements org.oscim.backend.canvas.Paint {
    public final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
}
