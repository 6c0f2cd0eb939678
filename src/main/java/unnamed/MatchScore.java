/*
 * Holds the shared AP count and distance from one fingerprint comparison; both default to zero.
 */
package unnamed;

public class MatchScore {
    public int apCount;
    public double distance;

    public MatchScore() {
        this.apCount = 0;
        this.distance = 0.0D;
    }

    public MatchScore(int apCount, double distance) {
        this.apCount = apCount;
        this.distance = distance;
    }
}
