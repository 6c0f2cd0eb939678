/*
 * Navigation outcome: either arrival, or a found route carrying its distance.
 */
package unnamed;

public interface NavigateCallback {
    void onArrived();

    void onRouteFound(NavigateResult result);
}
