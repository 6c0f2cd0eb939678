// Stand-in for the Wi-Fi fingerprint positioning library (not served): its K-nearest-neighbour matcher.
package jxl.LocalLocateCore.server;

import java.util.HashMap;
import java.util.Map;

import unnamed.MatchScore;

/**
 * Compares a scan with sampled fingerprints by the access points both hear and the difference of
 * their signal levels (dB), keeps the K nearest samples, picks the floor most of them lie on and
 * places the fix at their weighted mean.
 */
public class Acore {
    /** Password of the AES-encrypted .pkg zips. */
    public String i = "LGY@fp2016";
    /** Number of nearest samples kept (K). */
    public int f = 4;
    /** Distance of an empty neighbour slot; real signal distances stay far below it. */
    public double e = 1000;
    /** A sample must share more than this many access points, a fix needs more neighbours. */
    public int a = 2;
    /** Coordinate reported without a fix (negative means none). */
    public double c = -1;
    /** Start value when looking for the nearest sampled point. */
    public double b = Double.MAX_VALUE;

    /** dB counted for an access point heard on one side only, and per step of weaker overlap. */
    private static final double PENALTY = 10;

    /**
     * Number of access points both hear, and the sum of their level differences.
     */
    public MatchScore a(HashMap<Integer, Integer> sample, HashMap<Integer, Integer> query) {
        int common = 0;
        double sum = 0;
        for (Map.Entry<Integer, Integer> q : query.entrySet()) {
            Integer s = sample.get(q.getKey());
            if (s != null) {
                common++;
                sum += Math.abs(s - q.getValue());
            }
        }
        return new MatchScore(common, sum);
    }

    /** Most access points of both sides are shared. */
    public boolean jxlCondition1(int common, int apSample, int apQuery) {
        return common * 2 > Math.max(apSample, apQuery);
    }

    /** Some access points are heard on one side only. */
    public boolean jxlCondition11(int common, int apSample, int apQuery) {
        return common < apSample || common < apQuery;
    }

    /** Most access points of the smaller side are shared. */
    public boolean jxlCondition2(int common, int apSample, int apQuery) {
        return common * 2 > Math.min(apSample, apQuery);
    }

    /** At least a third of the smaller side is shared. */
    public boolean jxlCondition3(int common, int apSample, int apQuery) {
        return common * 3 >= Math.min(apSample, apQuery);
    }

    /** Mean difference over every access point either side hears, one-sided ones at PENALTY. */
    public double jxlAveDis11(int apSample, int apQuery, double dist, int common) {
        return (dist + PENALTY * (apSample + apQuery - 2 * common)) / (apSample + apQuery - common);
    }

    /** Mean difference over the shared access points. */
    public double jxlAveDis12(double dist, int common) {
        return dist / common;
    }

    public double jxlAveDis2(double dist, int common) {
        return dist / common + PENALTY;
    }

    public double jxlAveDis3(double dist, int common) {
        return dist / common + 2 * PENALTY;
    }

    /**
     * Puts the sample in place of the farthest neighbour when it is nearer.
     */
    public void updateNeighborP(double dist, FingerInfo sample, PointDouble[] nbrs) {
        int worst = 0;
        for (int k = 1; k < nbrs.length; k++) {
            if (nbrs[k].Distance > nbrs[worst].Distance) {
                worst = k;
            }
        }
        if (dist < nbrs[worst].Distance) {
            nbrs[worst] = new PointDouble(sample.Floor, sample.Xcor, sample.Ycor);
            nbrs[worst].Distance = dist;
        }
    }

    /**
     * The floor most neighbours lie on, a tie going to the floor of the nearest; null without any.
     */
    public String decideFloor(PointDouble[] nbrs) {
        Map<String, Integer> votes = new HashMap<String, Integer>();
        for (PointDouble p : nbrs) {
            if (p.Distance < e) {
                Integer v = votes.get(p.Floor);
                votes.put(p.Floor, v == null ? 1 : v + 1);
            }
        }
        String floor = null;
        int most = 0;
        double nearest = e;
        for (PointDouble p : nbrs) {
            if (p.Distance < e) {
                int v = votes.get(p.Floor);
                if (v > most || v == most && p.Distance < nearest) {
                    floor = p.Floor;
                    most = v;
                    nearest = p.Distance;
                }
            }
        }
        return floor;
    }

    /**
     * Replaces each neighbour's distance by its weight 1 / (1 + distance), 0 for an empty slot,
     * and returns the number of neighbours found.
     */
    public int resetNbrPointsWeight(PointDouble[] nbrs) {
        int n = 0;
        for (PointDouble p : nbrs) {
            if (p.Distance < e) {
                p.Distance = 1 / (1 + p.Distance);
                n++;
            } else {
                p.Distance = 0;
            }
        }
        return n;
    }

    /**
     * Weighted mean position of the n neighbours found (empty slots weigh 0).
     */
    public PointDouble Interloc(PointDouble[] nbrs, int n) {
        double w = 0, x = 0, y = 0;
        for (PointDouble p : nbrs) {
            w += p.Distance;
            x += p.Distance * p.Xcor;
            y += p.Distance * p.Ycor;
        }
        return new PointDouble(null, x / w, y / w);
    }

    /** Plain distance between two positions (in their own units). */
    public double rssiDistance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }
}
