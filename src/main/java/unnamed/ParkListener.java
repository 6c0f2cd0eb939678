/*
 * Receives one page of parks with its page number and total page count, or a failure notice.
 */
package unnamed;

import com.lorvadex.apisdk.model.Park;

import java.util.List;

public interface ParkListener {
    void onParksLoaded(List<Park> parks, int pageNumber, int pageCount);

    void onParksFailed();
}
