// Stand-in for the VTM-like map engine (not served): a fill and stroke style, made by StyleBuilder.
package unnamed;

import java.io.Serializable;

public class Style implements Serializable {
    public final double alpha;
    public final int fillColor;
    public final float strokeWidth;

    Style(StyleBuilder builder) {
        alpha = builder.alpha;
        fillColor = builder.fillColor;
        strokeWidth = builder.strokeWidth;
    }

    public static StyleBuilder builder() {
        return new StyleBuilder();
    }
}
