/*
 * Receives the loaded city list, or a failure notice that carries no details.
 */
package unnamed;

import com.lorvadex.apisdk.model.City;

import java.util.List;

public interface CityListener {
    void onCitiesLoaded(List<City> citys);

    void onCitiesFailed();
}
