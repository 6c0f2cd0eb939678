/*
 * Singleton holding the current park, persisted through CacheStore under "build", plus a linear
 * lookup of a floor by name.
 */
package unnamed;

import com.lorvadex.apisdk.model.Park;

import java.util.ArrayList;
import java.util.List;

import org.oscim.android.model.Floor;

public class ParkManager {

    private static ParkManager instance = new ParkManager();

    public static ParkManager getInstance() {
        return instance;
    }

    private ParkManager() {
        parks = new ArrayList<Park>();
    }

    private Park park = null;
    private List<Park> parks;

    public void setPark(Park p) {
        this.park = p;
        CacheStore.put("build", p);
    }

    public Park getPark() {
        // The cached value overwrites the field on every call, so the cache, not the field, is the
        // source of truth.
        park = (Park) CacheStore.get("build");
        return park;
    }

    public Floor findFloor(String floorno, List<Floor> floors) {
        for (Floor f : floors) {
            // The first floor whose name equals floorno is returned; null when none match.
            if (floorno.equals(f.name)) {
                return f;
            }
        }
        return null;
    }

}
