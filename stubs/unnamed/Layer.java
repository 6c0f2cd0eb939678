// Stand-in for the VTM-like map engine (not served): a map layer (≈ VTM Layer).
package unnamed;

public class Layer {
    protected final InputDispatcher map;
    protected Object renderer;
    private boolean enabled = true;

    public Layer(InputDispatcher map) {
        this.map = map;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
