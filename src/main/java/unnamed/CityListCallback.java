package unnamed;

import java.util.List;

/**
 * Receives the offline map packages offered by the server; called on a worker thread.
 */
public interface CityListCallback {

    void onCitiesLoaded(List<OfflineMap> maps);

    void onError();
}
