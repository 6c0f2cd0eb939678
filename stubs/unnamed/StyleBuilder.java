// Stand-in for the VTM-like map engine (not served): a reusable style builder; build() copies its values.
package unnamed;

public class StyleBuilder {
    double alpha = 1;
    int fillColor;
    float strokeWidth = 1;

    public StyleBuilder alpha(double alpha) {
        this.alpha = alpha;
        return this;
    }

    public StyleBuilder fillColor(int color) {
        fillColor = color;
        return this;
    }

    public StyleBuilder strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public Style build() {
        return new Style(this);
    }
}
