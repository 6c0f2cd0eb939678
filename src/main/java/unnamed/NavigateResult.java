/*
 * Holds a route distance, truncated to whole units by NavigateManager.
 */
package unnamed;

public class NavigateResult {
    public int distance;
}
