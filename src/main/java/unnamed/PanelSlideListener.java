package unnamed;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Panel callbacks of the map screens: slide, collapsed, expanded, anchored and hidden.
 */
public interface PanelSlideListener extends SlidingUpPanelLayout.PanelSlideListener {
}
